/*
 * Shows one row per album folder in a RecyclerView, with its name and video count, and tracks a
 * multi-selection of rows. A tap opens VideoListActivity with that album's path list and bucket
 * id, unless selection mode is on; then it toggles the row just as a long press does. Selection
 * lives in mSelectedItemsIds, keyed by adapter position. selectView updates it, sets
 * multi_select_flag from the resulting count and calls MainActivity.BottomMenuHandlar after each
 * change, while removeSelection clears it all.
 */
package com.dradeno.popupplayer.Ui.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.AlbumDetail;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoListActivity;
import com.dradeno.popupplayer.Utils.Utils;
import com.dradeno.popupplayer.widgets.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Album rows in display order; their positions are the keys for selection and for oldLastOpen.
     */
    ArrayList<AlbumDetail> data = new ArrayList<>();
    Context mContext;

    /**
     * Holds only selected positions, since selectView deletes a key instead of storing false.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private Utils utils;
    /**
     * Position of the album last opened by a tap; the next tap clears that album's isLastOpen
     * flag.
     */
    int oldLastOpen = 0;
    public boolean multi_select_flag = false;
    MainActivity activity;


    /**
     * Sets only the context: data stays empty, so no rows show, and activity, utils and the
     * selection array stay null.
     */
    public AlbumAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public AlbumAdapter(MainActivity activity, Context mContext, ArrayList<AlbumDetail> data) {
        this.data = data;
        this.mContext = mContext;
        this.activity = activity;
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder holder1 = (ViewHolder) holder;


        // Any failure in text or color setup is ignored, so binding still reaches the selection
        // background and listeners.
        try {
            if (data.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder1.folder_name.setText("Internal Memory");
            } else {
                holder1.folder_name.setText(data.get(position).getFoldername());
            }

            holder1.No_of_video.setText(data.get(position).getPathlist().size() + " Video");


            // The accent highlight needs both last_played at "1" and last_bucket equal to this
            // folder name; every other case sets the default colors, which also resets recycled
            // rows.
            if (preferences.getSettings(mContext, "last_played").equals("1")) {
                if (preferences.getSettings(mContext, "last_bucket").equals(data.get(position).getFoldername())) {
                    holder1.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    holder1.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    holder1.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    holder1.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                }
            } else {
                holder1.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder1.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            }


        } catch (Exception e) {

        }
        // SparseBooleanArray.get returns false for an absent key, so unselected rows get the white
        // background, clearing state left by recycling.
        Boolean selected = mSelectedItemsIds.get(position);

        if (selected != null) {
            if (selected) {

                holder1.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder1.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // Both listeners capture the bind-time position.
        holder1.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;

                    Log.e("TAG", "onClick:-- "+position +" >>> "+oldLastOpen );
                    // Clears the flag on the previously opened album before marking this one;
                    // oldLastOpen starts at 0, so the first tap clears row 0.
                    data.get(oldLastOpen).setIsLastOpen(0);
                    data.get(position).setIsLastOpen(1);
                    oldLastOpen = position;

                    Bundle extras = new Bundle();
                    extras.putSerializable("FilesList",data.get(position).getPathlist());
                    extras.putString("group_pos", String.valueOf(position));
                    extras.putString("bucket_id1", data.get(position).getBucket_id());
                    Intent intent = new Intent(mContext, VideoListActivity.class);
                    intent.putExtras(extras);
                    mContext.startActivity(intent);
                }
            }
        });

        holder1.rootview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout rootview;
        RelativeLayout selection_bg;
        CustomTextView folder_name, No_of_video;

        public ViewHolder(View itemView) {
            super(itemView);

            rootview = itemView.findViewById(R.id.rootview);
            selection_bg = itemView.findViewById(R.id.selection_bg);
            folder_name = itemView.findViewById(R.id.folder_name);
            No_of_video = itemView.findViewById(R.id.no_video);

        }
    }


    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    /**
     * Stores true or deletes the key. E.g. selecting rows 2 and 5 and then deselecting 2 leaves a
     * count of 1 and keeps selection mode on; deselecting 5 as well drops the count to 0 and turns
     * it off.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();

        if (!multi_select_flag)
            multi_select_flag = true;


        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // Inverts the row's current state; an absent key counts as unselected.
        selectView(position, !mSelectedItemsIds.get(position));
    }


    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Picks the largest unit whose value is above 1.0 and prints it with one decimal, e.g.
     * 1,572,864 bytes gives m = 1.5, so "1.5 MB". The test is strictly greater, so exactly 1024
     * bytes gives "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes;
        double k = b / 1024.0;
        double m = k / 1024.0;
        double g = m / 1024.0;
        double t = g / 1024.0;

        DecimalFormat format = new DecimalFormat("0.0");
        return t > 1.0 ? format.format(t) + " TB" :
                g > 1.0 ? format.format(g) + " GB" :
                        m > 1.0 ? format.format(m) + " MB" :
                                k > 1.0 ? format.format(k) + " KB" :
                                        format.format(b) + " B";
    }


}
