/*
 * Shows a searchable list of music tracks in a RecyclerView and drives playback and the trim panel
 * from taps on its rows. Playback state lives in the static fields of Utils, which each bind and
 * click reads and replaces, including the one shared MediaPlayer. Widgets on Music_Activity are
 * reached through its static fields. A tap on the icon toggles playback of that track. A tap on
 * the row also opens the cropper with the track's length. Filtering swaps the shown list for the
 * matching subset of the full list and redraws.
 */
package com.belverex.photomovie.sample.music_utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belverex.photomovie.sample.MusicModel;
import com.belverex.photomovie.sample.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Music_Adapter extends RecyclerView.Adapter<Music_Adapter.MyViewHolder> implements Filterable {

    /**
     * Used to inflate rows and create players, and cast to Activity when hiding the keyboard, so
     * it must be an Activity.
     */
    Context context;
    /**
     * musicInfos is the list currently shown and is replaced by filter results. allMusicInfos keeps
     * the full list that every filter pass searches. Both start as the same reference.
     */
    ArrayList<MusicModel> musicInfos,allMusicInfos;
    /**
     * One filter instance serves every getFilter call.
     */
    ItemFilter filter;

    public Music_Adapter(Context ct, ArrayList<MusicModel> musicList) {
        context = ct;
        musicInfos = musicList;
        allMusicInfos =musicList;
        filter = new ItemFilter();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated from music_list_item and not attached yet, since the RecyclerView
        // attaches it itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.music_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Log.d("POSITION_FOR_","" + Utils.selectedMusicFileName);
        Log.d("POSITION_FOR_","" + musicInfos.get(position).getName());
        // When no name is playing, the icon keeps whatever state the layout or the recycled row
        // left it in.
        if (Utils.playing_music_name != null) {

            // Only the row whose name is the playing name shows the waves icon.
            if (Utils.playing_music_name.equals(musicInfos.get(position).getName())) {
                holder.iv_playPause.setImageResource(R.drawable.ic_sound_waves);
                holder.iv_playPause.setVisibility(View.VISIBLE);
            } else {
                holder.iv_playPause.setImageResource(R.drawable.ic_play);
                holder.iv_playPause.setVisibility(View.GONE);
            }
        }

        holder.tv_musicName.setText(musicInfos.get(position).getName());
        holder.tv_musicDuration.setText(musicInfos.get(position).getDuration());

        // The captured position indexes the list as it stood at bind time, which after filtering
        // is the filtered list, so pos_playing_music holds a filtered index.
        holder.iv_playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the row that is playing only stops it; stop leaves the player in
                // the stopped state until it is released on the next start.
                if (Utils.mediaPlayer.isPlaying() && position == Utils.pos_playing_music) {
                    Utils.mediaPlayer.stop();
                    notifyDataSetChanged();
                    Utils.pos_playing_music = position;
                    Music_Activity.cropper_playPause.setImageResource(R.drawable.ic_play);

                } else {
                    // Any other tap releases the shared player and builds a new one from the file
                    // path, resuming at the saved seekPos.
                    Utils.mediaPlayer.stop();
                    Utils.mediaPlayer.release();

                    Utils.mediaPlayer = Utils.playerFor(context, Uri.fromFile(new File(musicInfos.get(position).getPath())));
                    Utils.inputMusicFile = musicInfos.get(position).getPath();
                    // The seek comes before start so playback begins at the saved point.
                    Utils.mediaPlayer.seekTo(Utils.seekPos);
                    Utils.mediaPlayer.start();

                    Utils.pos_playing_music = position;
                    notifyDataSetChanged();
                    Music_Activity.cropper_playPause.setImageResource(R.drawable.ic_pause);
                    Utils.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // At the end of the track the player is paused and only this holder's
                            // icon is reset, without a full redraw.
                            Utils.mediaPlayer.pause();
                            holder.iv_playPause.setImageResource(R.drawable.ic_play);
                        }
                    });

                }
            }
        });


        holder.ll_music_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // A row tap always starts the track from the beginning, unlike the icon tap,
                    // which keeps seekPos.
                    Utils.seekPos =0;
                    Music_Activity.rl_cropper_view.setVisibility(View.VISIBLE);
                    Music_Activity.musicSelected = true;
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured roots. That exception lands in the catch below, before
                    // the old player is released.
                    Uri track = FileProvider.getUriForFile(context, "com.belverex.photomovie.provider", new File(musicInfos.get(position).getPath()));
                    // The old player is released only after the Uri is built, so a path the
                    // provider rejects leaves the current player untouched.
                    Utils.mediaPlayer.stop();
                    Utils.mediaPlayer.release();

                    Utils.mediaPlayer = Utils.playerFor(context, track);

                    Utils.inputMusicFile = musicInfos.get(position).getPath();
                    Utils.pos_playing_music = position;
                    // Setting the playing name here makes the next redraw show the waves icon on
                    // this row only.
                    Utils.playing_music_name = musicInfos.get(position).getName();


                    Music_Activity.cropper_music_name.setText(musicInfos.get(position).getName());
                    Utils.mediaPlayer.start();
                    Utils.mediaPlayer.seekTo(Utils.seekPos);
                    Music_Activity.cropper_playPause.setImageResource(R.drawable.ic_pause);

                    Utils.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Utils.mediaPlayer.pause();
                            holder.iv_playPause.setImageResource(R.drawable.ic_play);
                            Music_Activity.cropper_playPause.setImageResource(R.drawable.ic_play);
                        }
                    });

                    // The cropper range runs from 0 to the track length in milliseconds, and
                    // maxDuration and mEndPOS take the same value as an int; each getDuration call
                    // reads the file's metadata again.
                    Music_Activity.maxDuration = Music_Activity.mEndPOS = getDuration(new File(musicInfos.get(position).getPath())).intValue();
                    Music_Activity.rs_cropper.setRange(0, getDuration(new File(musicInfos.get(position).getPath())));
                    Music_Activity.rs_cropper.setValue(0, getDuration(new File(musicInfos.get(position).getPath())));
                    Music_Activity.rs_cropper.setReserveCount(Music_Activity.MIN_TRIM_DURATION);

                    // The label shows the full length, for example 125000 ms as "02:05".
                    Music_Activity.crop_duration.setText(formateMillisecond_for_duration(getDuration(new File(musicInfos.get(position).getPath()))));
                    Music_Activity.hideKeyboard((Activity) context);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // 180dp is converted to pixels for the current screen, for example 360 px at
                    // density 2.0, and set as the list's bottom margin.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, context.getResources().getDisplayMetrics());
                    layoutParams.setMargins(0,0,0,margin);

                    Music_Activity.rv_music_list.setLayoutParams(layoutParams);


                    notifyDataSetChanged();
                } catch (Exception e) {
                    // Any failure, including an unreadable duration, is only logged, and steps
                    // already done stay as they are.
                    Log.e("MediaPLayer Exception", "" + e);

                }
            }

        });

    }

    /**
     * Minutes come from the total, and seconds are the remainder after those minutes: 125000 ms
     * gives 2 minutes and 125 - 120 = 5 seconds, "02:05". Minutes are not folded into hours, so
     * 3700000 ms gives "61:40".
     */
    public static String formateMillisecond_for_duration(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public int getItemCount() {
        return musicInfos.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }



    /**
     * Row views are looked up once per holder and reused when the row is rebound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView tv_musicName,tv_musicDuration;
        ImageView iv_playPause;
        LinearLayout ll_music_item;


        public MyViewHolder(View itemView) {
            super(itemView);

            tv_musicName = itemView.findViewById(R.id.tv_music_name);
            tv_musicDuration = itemView.findViewById(R.id.tv_music_duration);
            iv_playPause = itemView.findViewById(R.id.iv_play_pause);
            ll_music_item = itemView.findViewById(R.id.ll_music_item);


        }


    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so only
     * the second touches views and musicInfos.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching ignores case, and an empty pattern matches every name because contains("")
            // is true; a null constraint would throw here.
            final String filterPattern = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // The search always runs over the full list, so narrowing or widening a query never
            // depends on the previous result.
            final ArrayList<MusicModel> allMusic = allMusicInfos;
            final int count = allMusic.size();
            final ArrayList<MusicModel> nlist = new ArrayList<>(count);
            final ArrayList<MusicModel> filterList = new ArrayList<>(count);
            MusicModel filterableMusic ;

            for (int i = 0; i < count; i++) {
                filterableMusic = allMusic.get(i);
                if (filterableMusic.getName().toLowerCase().contains(filterPattern)) {
                    filterList.add(allMusic.get(i));
                }
            }
            results.values = filterList;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced, and allMusicInfos keeps the full list for later
            // searches.
            musicInfos = (ArrayList<MusicModel>) results.values;
            // With no match the list is hidden and the empty-result view shown instead.
            if (musicInfos.size() == 0) {
                Music_Activity.no_search_result.setVisibility(View.VISIBLE);
                Music_Activity.rv_music_list.setVisibility(View.GONE);
            } else {
                Music_Activity.no_search_result.setVisibility(View.GONE);
                Music_Activity.rv_music_list.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Returns the duration in milliseconds from the file's metadata.
     */
    private static Long getDuration(File file) throws IOException //for getting duration of the song.
    {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String time;
        try {
            retriever.setDataSource(file.getAbsolutePath());
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            // The retriever is released even when setDataSource throws.
            retriever.release();
        }
        // If the file has no duration tag, time is null and parseLong throws
        // NumberFormatException.
        return Long.parseLong(time);
    }



}
