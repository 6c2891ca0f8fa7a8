/*
 * Backs a list of video folders. Each row shows the folder name and how many videos the folder
 * holds, which is the size of its path list. A folder named "0" is shown as "Internal Memory".
 * addAll swaps the list contents in place and asks the list to redraw. Selection is kept apart
 * from the data, in a SparseBooleanArray keyed by row position. toggleSelection, selectView and
 * removeSelection change it and each triggers a redraw, while getSelectedCount and getSelectedIds
 * only read it.
 */
package com.dradeno.popupplayer.Ui.videoselected;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradeno.popupplayer.Model.AlbumDetail;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.widgets.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumList_Adapter extends BaseAdapter {
    ArrayList<AlbumDetail> allFileDatas = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * holds the view elements of a row
     */
    public class ViewHolder {
        CustomTextView txt_path;
        CustomTextView folder_name;
        CustomTextView txt_size;
        CustomTextView No_of_video;
    }

    public AlbumList_Adapter(Context context, ArrayList<AlbumDetail> allFileDatas) {
        this.context = context;
        // The caller's list is kept by reference and not copied, so addAll clears and refills that
        // same list object.
        this.allFileDatas = allFileDatas;
        mSelectedItemsIds = new SparseBooleanArray();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(ArrayList<AlbumDetail> albumDetailsArrayList) {
        try {
            allFileDatas.clear();
            allFileDatas.addAll(albumDetailsArrayList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allFileDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return allFileDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_album_items, null);
            holder = new ViewHolder();
            holder.folder_name = (CustomTextView) convertView.findViewById(R.id.folder_name);
            holder.No_of_video = (CustomTextView) convertView.findViewById(R.id.no_video);
            holder.txt_path = (CustomTextView) convertView.findViewById(R.id.path);
            holder.txt_size = (CustomTextView) convertView.findViewById(R.id.bucket_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d("adapteroffolder", "getView: " + allFileDatas.get(position).getFoldername());
        try {
            if (allFileDatas.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(allFileDatas.get(position).getFoldername());
            }
            // The count comes from the path list size, so three paths give "3 Video". Any
            // exception in this block is swallowed, which leaves the row's texts as they were.
            holder.No_of_video.setText(allFileDatas.get(position).getPathlist().size() + " Video");
        } catch (Exception ignored) {
        }

        return convertView;
    }

    /**
     * Divides by 1024 per step and picks the largest unit whose value is above 1, with one decimal
     * place. 1536 gives "1.5 KB", while exactly 1024 is not above 1 and stays "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        final double kilo = 1024.0;
        double b = bytes;
        double k = b / kilo;
        double m = ((b / kilo) / kilo);
        double g = (((b / kilo) / kilo) / kilo);
        double t = ((((b / kilo) / kilo) / kilo) / kilo);

        DecimalFormat dec = new DecimalFormat("0.0");
        if (t > 1) {
            return dec.format(t).concat(" TB");
        } else if (g > 1) {
            return dec.format(g).concat(" GB");
        } else if (m > 1) {
            return dec.format(m).concat(" MB");
        } else if (k > 1) {
            return dec.format(k).concat(" KB");
        } else {
            return dec.format(b).concat(" B");
        }
    }
    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so a position never selected
        // becomes selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    // Remove all selections
    public void removeSelection() {
        // A new array is made, so an array obtained earlier from getSelectedIds keeps the old
        // selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Item checked on selection
    public void selectView(int position, boolean value) {
        // Only true entries are stored, and deselecting deletes the key, so size() stays equal to
        // the number of selected rows.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    // Get number of selected item
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    // Get selected item positions
    public SparseBooleanArray getSelectedIds() {
        // The live array is returned; changing it alters the adapter's selection without a redraw.
        return mSelectedItemsIds;
    }
}
