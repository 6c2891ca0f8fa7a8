package com.dradeno.popupplayer.Ui.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * List adapter for search results. It filters video titles by a case-insensitive substring and
 * tracks selection by position.
 */
public class Search_Adapter extends BaseAdapter implements Filterable
{
    Context context;
    ArrayList<Video_Data> ori;
    public ArrayList<Video_Data> allFileDatas = new ArrayList<>();
    LayoutInflater inflater;
    DataFilter dataFilter;
    String newString;
    private SparseBooleanArray mSelectedItemsIds;

    /**
     * The list is kept by reference, not copied.
     */
    public Search_Adapter(Context context, ArrayList<Video_Data> allFileDatas) {
        this.context = context;
        this.allFileDatas = allFileDatas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
    }


    /**
     * Replaces the contents in place and keeps the same list object. If data is null, the
     * exception is caught and the list stays cleared. The next query filters the new contents.
     */
    public void addAll(ArrayList<Video_Data> data) {
        ori = null;
        try {
            allFileDatas.clear();
            allFileDatas.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }
    public ArrayList<Video_Data> getAll() {
        return  allFileDatas;
    }
    @Override
    public int getCount() {
        int totalItem = 0;
        try {
            totalItem = allFileDatas.size();
        } catch (Exception e) {
        }
        return totalItem;
    }

    @Override
    public Object getItem(int i) {
        return allFileDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate( R.layout.search_item, null);
            holder = new ViewHolder();
            holder.video_name = rowView.findViewById(R.id.search_title);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Selected rows get a translucent tint and others are transparent. This is set on every
        // call because rows are reused.
        rowView.setBackgroundColor( (mSelectedItemsIds.get(position)) ? 0x9934b5e4 : Color.TRANSPARENT);
        holder.video_name.setText(allFileDatas.get(position).title);
        return rowView;
    }

    public class ViewHolder {
        TextView video_name;

    }
    /**
     * Example: 65000 ms gives 01:05, and 3725000 ms gives 1:02:05.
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

            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    // Remove selections after unselected an item
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Put or delete selected position into SparseBooleanArray
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    // Get total selected count
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    // Return all selected ids
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
    /*************** To implement the functionality of search  ****************/
    @Override
    public Filter getFilter()
    {
        // One filter is created and reused for every query.
        if(dataFilter==null)
        {
            dataFilter = new DataFilter();
            notifyDataSetChanged();
        }
        return dataFilter;
    }

    private class DataFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Runs on a Filter worker thread. The ori snapshot is taken on the first query after
            // the adapter was built or refilled by addAll.
            FilterResults result=new FilterResults();
            // if original Arraylist is null then maintain now the original Arraylist
            // ( which will have all the values )
            if(ori==null)
            {
                ori = new ArrayList<>(allFileDatas);
            }

            if(constraint != null && constraint.toString().length()>0)
            {
                ArrayList<Video_Data> filt = new ArrayList<>();
                for(int i=0, l=ori.size(); i<l; i++)
                {
                    Video_Data m = ori.get(i);
                    // Compares lower-cased text in the default locale, so "Clip" matches "lip".
                    // Titles must not be null.
                    if(ori.get(i).title.toString().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())))
                        filt.add(m);
                }
                result.count = filt.size();
                result.values = filt;
            }
            else
            {
                // if constraint is null then maintain now the original arraylist
                synchronized(this)
                {
                    // An empty query returns a copy of ori, so a later addAll does not change ori
                    // while a query reads it.
                    result.values = new ArrayList<>(ori);
                    result.count = ori.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            Log.e("published","published");
            Log.i( "publish result","publish result");
            // IMPORTANT: to update datasetchange
            allFileDatas=(ArrayList<Video_Data>)results.values;
            // selected positions belong to the list before this query
            mSelectedItemsIds.clear();
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }    }
    }
}
