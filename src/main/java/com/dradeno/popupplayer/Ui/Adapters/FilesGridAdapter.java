/*
 * Binds a list of Video_Data items to RecyclerView rows, inflating a video row or an ad row
 * according to each item's own view type (1 or 2). Video rows are filled from the item and from
 * several stored display preferences, which decide whether the thumbnail, duration, resolution and
 * size appear and how the title's extension is shown. A tap opens VideoPlayActivity for that
 * position with the whole list; while multi-select is on, a tap toggles the row's selection
 * instead, as a long press always does. Selected positions live in a SparseBooleanArray, and every
 * change rebinds all rows and calls the owning VideoListActivity's BottomMenuHandlar so its menu
 * can follow the selection.
 */
package com.dradeno.popupplayer.Ui.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.dradeno.popupplayer.Extra.AdManager;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoListActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoPlayActivity;
import com.dradeno.popupplayer.Utils.Utils;
import com.dradeno.popupplayer.widgets.CustomTextView;
import com.dradeno.popupplayer.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True while at least one row is selected; selectView sets and clears it, and removeSelection
     * resets it.
     */
    public boolean multi_select_flag = false;
    /**
     * Index of the folder group this list belongs to, passed on as the string "group" extra when
     * playback starts.
     */
    int group_pos = 0;
    /**
     * Owning screen, used to start playback for a result and to refresh its bottom menu after each
     * selection change.
     */
    VideoListActivity activity;
    private final Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up after addAll
     * or another notify call.
     */
    private final ArrayList<Video_Data> filesData;
    private final Utils utils;
    private MainActivity mainActivity;
    /**
     * Maps an adapter position to true for each selected row; false entries are deleted rather
     * than stored, so its size is the selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public FilesGridAdapter(VideoListActivity activity, Context context, ArrayList<Video_Data> filesData, int group_pos) {
        mContext = context;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: "+filesData.size());
        if (mContext instanceof MainActivity)
            mainActivity = (MainActivity) mContext;
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 1 or 2 falls through the switch and returns null, so every item
        // must report one of these two types.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        View view;
        // 1 = video row, 2 = ad row
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.row_video_item, parent, false);
                holder = new DataViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.adslayout, parent, false);
                holder = new ViewHolderAdMob(view, mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Video_Data obj = filesData.get(position);
        // Only video rows are bound here; ad rows keep the layout as inflated.
        if(holder.getItemViewType()==1) {
            final Video_Data video = filesData.get(position);
            final String mime_type = video.mime_type;
            // configure view holder

            final DataViewHolder Dataholder = (DataViewHolder) holder;

            // Value 0 of the "thumbnail" preference loads a frame from the file; any other value
            // shows only the default image.
            if(preferences.getThumbnail(mContext, "thumbnail")==0)
            {
                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                Dataholder.default_image.setVisibility(View.GONE);
                try {

                    // The default image stays visible while Glide loads; both listener callbacks
                    // then swap to the thumbnail view, and returning false leaves Glide to update
                    // the target as usual.
                    Dataholder.default_image.setVisibility(View.VISIBLE);
                    Dataholder.thumbnail.setVisibility(View.GONE);
                    // The path is turned into a file Uri so Glide reads the local video file.
                    Uri uri = Uri.fromFile(new File(video.path));
                    Glide.with(mContext).load(uri)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Dataholder.default_image.setVisibility(View.GONE);
                                    Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Dataholder.default_image.setVisibility(View.GONE);
                                    Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }).into(Dataholder.thumbnail);
                } catch (Exception ignored) {
                }
            }
            else
            {
                Dataholder.thumbnail.setVisibility(View.GONE);
                Dataholder.default_image.setVisibility(View.VISIBLE);
            }

            if(preferences.getLength(mContext, "length")==1) {
                Dataholder.duratio.setVisibility(View.VISIBLE);
                // Duration is in milliseconds and getDuration formats it, so 65000 becomes
                // "01:05".
                Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
            }
            else
            {
                Dataholder.duratio.setVisibility(View.GONE);
            }

            if(preferences.getFileExtention(mContext, "file_extention")==2)
            {
                String Ptitle = filesData.get(position).title;
                if (Ptitle.startsWith(".")) {
                    Ptitle = Ptitle.replaceFirst(".", "");
                }
                Dataholder.video_name.setText(Ptitle);
            }
            else
            {
                String Ptitle = filesData.get(position).title;
                // Otherwise the text from the last dot on is cut, so "trip.day1.mp4" shows as
                // "trip.day1", while ".hidden", whose only dot is at index 0, stays as it is.
                if(Ptitle.contains(".") && Ptitle.indexOf(".") > 0)
                    Ptitle = Ptitle.substring(0, Ptitle.lastIndexOf("."));
                Dataholder.video_name.setText(Ptitle);
            }

            if(preferences.getResolution(mContext, "resolution")==3) {
                Dataholder.resolution.setVisibility(View.VISIBLE);
                // Width 1920 and height 1080, for example, show as "1920x1080".
                Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
            }
            else
            {
                Dataholder.resolution.setVisibility(View.GONE);
            }


            Dataholder.date.setText(filesData.get(position).date);

            if(preferences.getSize(mContext, "size")==5) {
                Dataholder.size.setVisibility(View.VISIBLE);
                // The size field is parsed with Long.parseLong, so it must hold a whole byte
                // count; 1536 shows as "1.5 KB".
                Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
            }
            else
            {
                Dataholder.size.setVisibility(View.GONE);
            }

            Dataholder.date.setText(filesData.get(position).date);

            if(preferences.getSize(mContext, "size")==5) {
                Dataholder.size.setVisibility(View.VISIBLE);
                Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
            }
            else
            {
                Dataholder.size.setVisibility(View.GONE);
            }

            // The row is drawn in the accent color when the setting stored under the item's bucket
            // name equals its title. Otherwise the colors are reset, which matters because
            // recycled holders keep the last colors set.
            if(preferences.getSettings(mContext, filesData.get(position).bucket_name).equals(filesData.get(position).title))
            {
                Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                Dataholder.location.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            }
            else
            {
                Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                Dataholder.location.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            }







            Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound; each selection
                    // change calls notifyDataSetChanged, so rows are rebound and the captured
                    // value is refreshed.
                    Log.d("TAG", "onClick: "+position + " >> " + filesData.get(position).getViewType());
                    if(multi_select_flag)
                    {
                        toggleSelection(position);
                    }
                    else {
                        Random rand = new Random();
                        // nextInt(7) yields 0 to 6, so about one tap in seven shows an ad, and
                        // then only when AdManager.isAddFree is false.
                        int adsCondition = rand.nextInt(7);
                        if (adsCondition==1) {
                            if (!AdManager.isAddFree) {
                                new AdManager().DisplayAd(mContext);
                            }
                        }
                        multi_select_flag = false;
                        ArrayList<Video_Data> videoData = new ArrayList<Video_Data>();;
                        for (Video_Data model : filesData){
                            if (model.path!=null){
                                videoData.add(model);
                            }
                        }
                        Bundle bundle = new Bundle();
                        // The full list, ad rows included, goes to the player together with the
                        // tapped position, so that position indexes this same list.
                        bundle.putSerializable("Data", filesData);

                        Intent in = new Intent(mContext, VideoPlayActivity.class);
                        in.putExtra("position", position);
                        in.putExtra("group", String.valueOf(group_pos));
                        in.putExtra("type", "folder");
                        in.putExtras(bundle);
                        // Request code 200 lets the activity recognise the result when the player
                        // returns.
                        activity.startActivityForResult(in,200);
                    }
                }
            });

            // SparseBooleanArray.get returns false for an absent key, so item is never null here;
            // unselected rows get a white background, which clears any highlight left on a
            // recycled holder.
            Boolean item = mSelectedItemsIds.get(position);
            if(item != null)
            {
                if (item) {
                    Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
                } else {
                    Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }
            Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so it does not also fire the click
                    // listener.
                    toggleSelection(position);
                    return true;
                }
            });}
    }
    /**
     * Drops every selection, rebinds all rows and turns multi-select off before the activity
     * updates its bottom menu.
     */
    public void removeSelection()
    {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Stores true or deletes the key, then rebinds all rows. The flag ends true while any row is
     * selected and false once the map is empty, and BottomMenuHandlar is called only after the
     * flag is settled.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();

        if (!multi_select_flag)
            multi_select_flag = true;

        if (getSelectedCount()<=0)
            multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }
    public void toggleSelection(int position) {
        // An absent key reads as false, so the first toggle of a row selects it and the next one
        // deletes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live map, not a copy; a later removeSelection replaces it rather than clearing
     * the one a caller holds.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
    //DataHolder start=========
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        /**
         * duratio shows the formatted length; location only has its color set in this adapter.
         */
        CustomTextView video_name,size,date,duratio,resolution,location;
        private final RelativeLayout selection_bg;
        RoundedImageView thumbnail;
        ImageView default_image;
        private final FrameLayout mainlayout;

        public DataViewHolder(View view) {
            super(view);
            duratio = view.findViewById(R.id._time);
            selection_bg = view.findViewById(R.id.selection_bg);
            mainlayout = view.findViewById(R.id.mainlayout);
            thumbnail = view.findViewById(R.id.video_img);
            default_image=  view.findViewById(R.id.default_img);
            video_name = view.findViewById(R.id.video_name);
            size = view.findViewById(R.id.size);
            date=  view.findViewById(R.id.date);
            location=  view.findViewById(R.id.location);
            resolution=  view.findViewById(R.id.resolution);
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops any remainder: 3725000
     * gives "1:02:05". Anything under an hour uses the minutes:seconds form, so 65000 gives
     * "01:05".
     */
    public static String getDuration(int millis) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        final int totalSeconds = millis / 1000;

        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {

            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();

        } else {

            // A negative millis can leave seconds at -1; for example, -1500 gives totalSeconds -1,
            // and that case returns an empty string.
            if(seconds==-1)
            {
                return mFormatter.format("").toString();
            }
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    /**
     * Opens the file with MediaPlayer only to read its length and releases it at once.
     * MediaPlayer.create returns null when the file can't be opened, which sends the call to the
     * exception path and "0:00". 125000 ms gives "2:05 " with a trailing space.
     */
    private String getVideoLength(String videoPath) {
        try {

            MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(videoPath));
            int duration = mp.getDuration();
            mp.release();
            return String.format("%s:%s ", TimeUnit.MILLISECONDS.toMinutes(duration), DigitPad(TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
        } catch (Exception e) {
            return "0:00";
        }
    }
    /**
     * Left-pads to two characters: 5 becomes "05", and 42 stays "42".
     */
    public String DigitPad(long value) {
        String padded = String.valueOf(value);
        if (padded.length() < 2) {
            padded="0"+padded;
        }
        return padded;
    }
    //AdMobHolder start=========
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {
        /**
         * The frame from nativeframe is the only view this holder looks up.
         */
        public FrameLayout frameLayout;
        public AdView mAdView;
        NativeExpressAdView nativeExpressAdView;
        Random random = new Random();

        public ViewHolderAdMob(View itemView, Context mContext) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.nativeframe);
        }
    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return filesData == null ? 0 : filesData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides the row type, and onCreateViewHolder maps that type to a layout.
        return filesData.get(position).getViewType();
    }
    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    @Override
    public long getItemId(int p) {
        // Because the position is the id, ids shift when items are inserted or removed ahead of a
        // row.
        return p;
    }
    /**
     * Returns "item" for every position.
     */
    private String getViewType(final int position)  {
        String vType = "item";


        return vType;
    }

    /**
     * Only notifies; the caller adds items to the shared list before calling this.
     */
    public void addAll() {
        notifyDataSetChanged();
    }

    /**
     * Divides by 1024 at each step and picks the largest unit whose value exceeds 1, with one
     * decimal: 1536 gives "1.5 KB" and 5242880 gives "5.0 MB". A value of exactly 1024 is not
     * above 1 KB, so it shows as "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double KB = (double) bytes / 1024;
        double MB = (KB / 1024);
        double gB = (MB / 1024);
        double tB = (gB / 1024);

        DecimalFormat df = new DecimalFormat("0.0");

        if (tB > 1)
            return df.format(tB).concat(" TB");

        if (gB > 1)
            return df.format(gB).concat(" GB");

        if (MB > 1)
            return df.format(MB).concat(" MB");

        if (KB > 1)
            return df.format(KB).concat(" KB");

        return df.format(bytes).concat(" B");
    }
}
