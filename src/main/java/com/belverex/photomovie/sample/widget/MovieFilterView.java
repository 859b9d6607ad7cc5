package com.belverex.photomovie.sample.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belverex.photomovie.sample.R;

import java.util.List;

/**
 * Horizontal list of filters; the tapped one is marked and reported.
 */
public class MovieFilterView extends RecyclerView {
    private int mCheckIndex;

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_space)));
    }

    public void setItemList(final List<FilterItem> items, final FilterCallback callback) {
        setAdapter(new Adapter<FilterHolder>() {
            @Override
            public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FilterHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_movie_option, parent, false));
            }

            @Override
            public void onBindViewHolder(final FilterHolder holder, int position) {
                FilterItem item = items.get(position);
                ((ImageView) holder.itemView.findViewById(R.id.option_icon)).setImageResource(item.imgRes);
                ((TextView) holder.itemView.findViewById(R.id.option_name)).setText(item.name);
                holder.itemView.setBackgroundResource(position == mCheckIndex ? R.color.colorAccent : 0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckIndex = holder.getAdapterPosition();
                        notifyDataSetChanged();
                        callback.onFilterSelect(items.get(mCheckIndex));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public interface FilterCallback {
        void onFilterSelect(FilterItem item);
    }
}
