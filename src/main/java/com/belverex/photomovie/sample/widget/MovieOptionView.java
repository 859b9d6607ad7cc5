/*
 * Base for the horizontal option rows: subclasses supply the checked position and react to a
 * selection, while setItems builds an adapter that binds each item's icon and name and highlights
 * the checked one.
 */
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
 * Horizontal list of icons with names; a tap marks the item and hands it to onSelect.
 */
public abstract class MovieOptionView<T extends OptionItem> extends RecyclerView {

    public MovieOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_space)));
    }

    abstract int getCheckIndex();

    abstract void onSelect(int position, T item);

    /**
     * The adapter reads the given list directly on every bind and count.
     */
    void setItems(final List<T> items) {
        setAdapter(new Adapter<FilterHolder>() {
            @Override
            public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FilterHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_movie_option, parent, false));
            }

            @Override
            public void onBindViewHolder(final FilterHolder holder, int position) {
                T item = items.get(position);
                ((ImageView) holder.itemView.findViewById(R.id.option_icon)).setImageResource(item.imgRes);
                ((TextView) holder.itemView.findViewById(R.id.option_name)).setText(item.name);
                // Resource 0 clears the background, so only the checked position shows the accent
                // colour.
                holder.itemView.setBackgroundResource(position == getCheckIndex() ? R.color.colorAccent : 0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than captured at bind time, so
                        // it stays right after items move.
                        int position = holder.getAdapterPosition();
                        // The redraw happens on a later layout pass, after onSelect has stored the
                        // new check index, so the highlight moves to the tapped item.
                        notifyDataSetChanged();
                        onSelect(position, items.get(position));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }
}
