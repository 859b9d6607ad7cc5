/*
 * Lists music tracks in a RecyclerView and lets a tap pick and play one. Each row shows a name
 * from music_list. A tap plays the file at the same index in music_path through the shared
 * Utils.mediaPlayer, hands that path to the static DemoActivity presenter and resets its video,
 * then records the row in Utils.selected_music and rebinds all rows. Binding draws each icon from
 * that shared state, so music_path needs an entry for every index of music_list.
 */
package com.belverex.photomovie.sample.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belverex.photomovie.sample.DemoActivity;
import com.belverex.photomovie.sample.DemoPresenter;
import com.belverex.photomovie.sample.R;
import com.belverex.photomovie.sample.music_utils.Utils;

import java.util.ArrayList;

public class Music_Adpter_def extends RecyclerView.Adapter<Music_Adpter_def.MyViewHolder>{
    Context context ;
    ArrayList<String> music_list ;
    ArrayList<String> music_path ;
     /**
      * Because this flag is static, every instance of this adapter shares it. It starts false.
      */
     public static boolean isPlaying  ;
    /**
     * Holds the row whose track this adapter last started. Together with isPlaying, it decides
     * whether the selected row shows the pause icon.
     */
    int playing_id = 0;
    public Music_Adpter_def() {

    }
    public Music_Adpter_def(Context ctx, ArrayList<String> list, ArrayList<String> paths_) {
        this.context = ctx;
        this.music_list = list ;
        this.music_path = paths_;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.music_item , viewGroup , false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Only the selected row gets a play-state icon. When that row is selected but not playing,
        // binding also pauses the movie player and shows the activity's play/pause button.
        if (position == Utils.selected_music){
            if (isPlaying && position == playing_id)
            {
                    holder.music_icon.setImageResource(R.drawable.ic_pause_button);
            }
            else {
                holder.music_icon.setImageResource(R.drawable.ic_play_button);
                DemoPresenter.mPhotoMoviePlayer.pause();
                DemoActivity.playPause.setVisibility(View.VISIBLE);
            }
        }else {
            holder.music_icon.setImageResource(R.drawable.ic_sound);
        }
        holder.music_name.setText(""+music_list.get(position));
        // This runs on every bind, including the rebind after each tap, so it resets the
        // activity's play/pause button to the play image whenever the movie player exists.
        if(DemoPresenter.mPhotoMoviePlayer != null)
        DemoActivity.playPause.setImageResource(R.drawable.ic_play);
        holder.music_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected row toggles playback. If the player is idle, the track
                // restarts from a fresh player; otherwise the player is stopped.
                if (position == Utils.selected_music) {
                    if (Utils.mediaPlayer.isPlaying() == false) {

                        // A stopped MediaPlayer cannot simply be started again, so it is released
                        // and a new one is created for the track.
                        Utils.mediaPlayer.release();
                        Utils.mediaPlayer = Utils.playerFor(context, Uri.parse(music_path.get(position)));
                        Utils.mediaPlayer.start();
                        DemoActivity.mDemoPresenter.setMusic(music_path.get(position));
                        DemoActivity.mDemoPresenter.VideoReset();
                        DemoActivity.playPause.setVisibility(View.GONE);
                        playing_id = position;
                        isPlaying = true;
                        Toast.makeText(context, "music_item_if", Toast.LENGTH_SHORT).show();

                    } else {
                        // After this stop, isPlaying is false, so the rebind shows the play icon
                        // on this row and the next tap takes the release-and-recreate branch.
                        Utils.mediaPlayer.stop();
                        isPlaying = false;
                    }
                } else {
                    // For a different row, the current player is stopped and released before the
                    // shared reference is replaced by a player for the new track.
                    Utils.mediaPlayer.stop();
                    Utils.mediaPlayer.release();
                    Utils.mediaPlayer = Utils.playerFor(context, Uri.parse(music_path.get(position)));
                    Utils.mediaPlayer.start();
                    Toast.makeText(context, "nusic_item_else", Toast.LENGTH_SHORT).show();
                    DemoActivity.mDemoPresenter.setMusic(music_path.get(position));
                    DemoActivity.mDemoPresenter.VideoReset();
                    DemoActivity.playPause.setVisibility(View.GONE);
                    playing_id = position;
                    isPlaying = true;
                }
                // The row is recorded even when the tap only stopped playback, so it stays
                // selected. When the presenter exists, it is given the path again and
                // Utils.isDefaultMusic is set true.
                Utils.selected_music = position ;
                if (DemoActivity.mDemoPresenter != null) {
                    DemoActivity.mDemoPresenter.setMusic(music_path.get(position));
                    Utils.isDefaultMusic = true;
                }
                // Every row is rebound, because both the previously selected row and the newly
                // selected row change icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return music_list.size();
    }

    @Override
    public long getItemId(int position) {

        // Ids equal positions, so an item's id changes whenever its position does.
        return position ;
    }

    /**
     * Each inflated row looks up its name, icon and clickable container once, so binding only sets
     * their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView music_name ;
        ImageView music_icon;
        LinearLayout music_item;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            music_item = itemView.findViewById(R.id.music_item_);
            music_icon = itemView.findViewById(R.id.music_icon);
            music_name = itemView.findViewById(R.id.music_name);
        }
    }


}
