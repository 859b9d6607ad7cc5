/*
 * Shows saved videos in a RecyclerView, each row with a name and a Glide thumbnail. Whenever the
 * list is or becomes empty, it switches the static MyCreation_Activity views between the list and
 * an empty-state view. Tapping a thumbnail opens Preview_Activity with the video path, triggers
 * the activity's interstitial and finishes the current activity. The share icon sends the file as
 * a FileProvider URI, and the delete icon asks for confirmation before removing both the file and
 * its list entry.
 */
package com.belverex.photomovie.sample.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belverex.photomovie.sample.R;
import com.belverex.photomovie.sample.VideoInfo;
import com.belverex.photomovie.sample.activityAnim.MyCreation_Activity;
import com.belverex.photomovie.sample.activityAnim.Preview_Activity;

import java.io.File;
import java.util.ArrayList;

public class MyCreation_adapter extends RecyclerView.Adapter<MyCreation_adapter.MyViewHolder> {
    Context context ;
    ArrayList<VideoInfo> video_list;
    /**
     * The list is used as passed and shrinks on deletes, so the caller sees removals. The
     * empty/non-empty switch here requires the activity's static views to exist before
     * construction.
     */
    public MyCreation_adapter(Context ctx, ArrayList<VideoInfo> video_list_myCreation ) {
        context = ctx;
        video_list = video_list_myCreation;
        if (video_list.size()== 0)
        {
            MyCreation_Activity.file_not_found_view.setVisibility(View.VISIBLE);
            MyCreation_Activity.rv_my_creat.setVisibility(View.GONE);
        }
        else
            {
            MyCreation_Activity.rv_my_creat.setVisibility(View.VISIBLE);
            MyCreation_Activity.file_not_found_view.setVisibility(View.GONE);
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item , viewGroup , false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder,final int position) {
        viewHolder.video_name.setText(video_list.get(position).getVideoName());
        // Glide builds the thumbnail straight from the video file path.
        Glide.with(context).load(video_list.get(position).getVideoPath()).into(viewHolder.thumb);
        // Each listener captures the position at bind time. Because a delete calls
        // notifyDataSetChanged, every row is rebound and these captured positions are refreshed.
        viewHolder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Preview_Activity.class);
                i.putExtra("final_video", video_list.get(position).getVideoPath());
                context.startActivity(i);
                // The context must be an Activity, since the transition override and finish both
                // cast it. Finishing means this screen does not stay behind the preview.
                MyCreation_Activity.showFullInterstitial();
                ((Activity)context).overridePendingTransition(R.anim.left_exit, R.anim.left_enter);

                ((Activity)context).finish();

            }
        });

        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                Uri videoUri = FileProvider.getUriForFile(context,
                        "com.belverex.photomovie.provider", new File(video_list.get(position).getVideoPath()));

                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                // The wildcard type lets the chooser offer apps that accept any video format.
                share.setType("video/*");
                context.startActivity(Intent.createChooser(share, "Share..."));
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure want to Delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This uses the position captured when the row was bound.
                        File file = new File(video_list.get(position).getVideoPath());

                        // The entry is removed from the list whether or not the file still existed.
                        if(file.exists()){
                            file.delete();
                        }
                        // remove(int) takes an index, so the entry at the row's bound position is
                        // dropped. For example, confirming on row 2 of 5 leaves 4 entries, and the
                        // old rows 3 and 4 move to 2 and 3.
                        video_list.remove(position);
                        notifyDataSetChanged();

                        // Only the switch to empty is handled here; while entries remain, the list
                        // stays visible.
                        if(video_list.size() ==0){
                            MyCreation_Activity.file_not_found_view.setVisibility(View.VISIBLE);
                            MyCreation_Activity.rv_my_creat.setVisibility(View.GONE);
                        }
                    }
                });

                // Choosing No only dismisses the dialog; nothing is changed.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

    }
    @Override
    public int getItemCount() {
        return video_list.size();
    }

    /**
     * The name, thumbnail, share and delete views are found once per inflated row and reused on
     * every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
     TextView video_name;
      ImageView thumb,share,delete;
      public MyViewHolder(@NonNull View itemView) {
          super(itemView);
          video_name = itemView.findViewById(R.id.tv_video_name);
          thumb = itemView.findViewById(R.id.mThumb);
          share = itemView.findViewById(R.id.ic_share_my_creation);
          delete = itemView.findViewById(R.id.ic_delete_my_creation);
      }
    }
}
