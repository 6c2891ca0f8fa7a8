/*
 * Backs the video list: each row shows a video's thumbnail, name and date, plus duration,
 * resolution, location and size depending on stored preference values. getView reads these
 * preferences on every bind, so a changed setting shows up when rows are next redrawn. Title
 * search goes through DataFilter. The first filtering after construction or addAll snapshots the
 * full list into ori, and each result replaces allFileDatas, which getCount, getItem and getView
 * then read. Row selection is a position-keyed SparseBooleanArray that filtering does not touch,
 * so its positions refer to whichever list is currently shown.
 */
package com.dradeno.popupplayer.Ui.videoselected;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.widgets.CustomTextView;
import com.dradeno.popupplayer.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

public class VideoList_Adapter extends BaseAdapter implements Filterable {
    Context context;
    LayoutInflater inflater;
    private SparseBooleanArray mSelectedItemsIds;
    ArrayList<Video_Data> allFileDatas = new ArrayList<>();
    /**
     * Unfiltered snapshot that every query searches; null until the first filtering, and reset to
     * null by addAll.
     */
    ArrayList<Video_Data> ori;
    DataFilter dataFilter;
    boolean islist = false;

    public static class ViewHolder {
        RoundedImageView thumbnail;
        CustomTextView size, duratio, video_name, date, location, resolution;
        ImageView default_image;
    }

    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<>();
    HashMap<String, Bitmap> cache = new HashMap<>();


    public VideoList_Adapter(Context context, ArrayList<Video_Data> allFileDatas, boolean isalbum) {
        this.context = context;
        // Kept by reference. addAll clears and refills whichever list allFileDatas points to, and
        // after filtering that is the filter's result list.
        this.allFileDatas = allFileDatas;
        this.islist = isalbum;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    public void addAll(ArrayList<Video_Data> allFileDatas, boolean isalbum) {
        // Dropping the snapshot makes the next filtering copy the new data instead of searching
        // the old list.
        ori = null;
        try {
            this.allFileDatas.clear();
            this.allFileDatas.addAll(allFileDatas);
            this.islist = isalbum;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 rather than throwing when the size cannot be read, for example if allFileDatas
        // is null.
        try {
            return allFileDatas.size();
        } catch (Exception e) {
            return 0;
        }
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
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        final String listName = allFileDatas.get(position).path;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.row_video_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (RoundedImageView) view.findViewById(R.id.video_img);
            holder.default_image = (ImageView) view.findViewById(R.id.default_img);
            holder.duratio = (CustomTextView) view.findViewById(R.id._time);
            holder.video_name = (CustomTextView) view.findViewById(R.id.video_name);
            holder.size = (CustomTextView) view.findViewById(R.id.size);
            holder.date = (CustomTextView) view.findViewById(R.id.date);
            holder.location = (CustomTextView) view.findViewById(R.id.location);
            holder.resolution = (CustomTextView) view.findViewById(R.id.resolution);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A stored value of 0 shows the Glide thumbnail; any other value hides it and shows the
        // default image instead.
        if (preferences.getThumbnail(context, "thumbnail") == 0) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.default_image.setVisibility(View.GONE);
            Log.d(SelectVideoActivity.TAG, "getView: " + allFileDatas.get(position).path);
            if (holder.thumbnail != null) {
                if (allFileDatas.get(position).video_thumnail != null) {
                    // Glide is given the video file itself; video_thumnail only decides whether a
                    // load is attempted at all.
                    Uri uri = Uri.fromFile(new File(allFileDatas.get(position).path));

                    Glide.with(context).load(uri).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // Returning false from both callbacks leaves Glide to set the drawable
                            // or handle the failure itself. This callback only makes sure the
                            // thumbnail view, not the default image, is the one visible.
                            holder.default_image.setVisibility(View.GONE);
                            holder.thumbnail.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(holder.thumbnail);
                } else {
                    // a recycled row must not keep the previous video's picture
                    Glide.with(context).clear(holder.thumbnail);
                }
            }
        } else {
            holder.thumbnail.setVisibility(View.GONE);
            holder.default_image.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageResource(R.drawable.back);
        }
        // Each optional field has its own preference code and appears only when the stored value
        // equals it: 1 for duration, 3 for resolution, 4 for location and 5 for size.
        if (preferences.getLength(context, "length") == 1) {
            holder.duratio.setVisibility(View.VISIBLE);
            holder.duratio.setText(getDuration(allFileDatas.get(position).duration));
        } else {
            holder.duratio.setVisibility(View.GONE);
        }
        if (preferences.getFileExtention(context, "file_extention") == 2) {
            Log.d(SelectVideoActivity.TAG, "getView: " + allFileDatas.get(position).title);
            String replace = allFileDatas.get(position).title;
            if (replace.startsWith(".")) {
                // replaceFirst takes a regex, where "." matches any character, so this removes the
                // first character, here the leading dot: ".clip.mp4" becomes "clip.mp4".
                replace = replace.replaceFirst(".", "");
            }
            holder.video_name.setText(replace);
        } else {
            // Every literal occurrence of "." plus mime_type is replaced with a space, so a title
            // "clip.mp4" with mime_type "mp4" shows as "clip ".
            String replace = allFileDatas.get(position).title.replace(("." + allFileDatas.get(position).mime_type), " ");
            holder.video_name.setText(replace);
        }
        if (preferences.getResolution(context, "resolution") == 3) {
            holder.resolution.setVisibility(View.VISIBLE);
            holder.resolution.setText(allFileDatas.get(position).width + "x" + allFileDatas.get(position).height);
        } else {
            holder.resolution.setVisibility(View.GONE);
        }
        if (preferences.getLocation(context, "location") == 4) {
            holder.location.setVisibility(View.VISIBLE);
        } else {
            holder.location.setVisibility(View.GONE);
        }
        holder.date.setText(allFileDatas.get(position).date);

        if (preferences.getSize(context, "size") == 5) {
            holder.size.setVisibility(View.VISIBLE);
            // size is stored as text and must parse as a long; a non-numeric value makes
            // Long.parseLong throw out of getView.
            holder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(allFileDatas.get(position).size))));
        } else {
            holder.size.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Decodes an image file off the UI thread and puts the result into an ImageView. The view is
     * held through a WeakReference, so a pending task does not keep a discarded row alive.
     */
    class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

        private final WeakReference<ImageView> imageViewReference;
        Bitmap bitmap;

        public ImageDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            BitmapFactory.Options bmo = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(params[0], bmo);
            // undecodable file: onPostExecute shows the default image
            if (bitmap == null) {
                return null;
            }
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task is treated like a failed decode and ends up showing the play_button
            // drawable.
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);

                    } else {
                        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.play_button));
                    }
                }
            }
        }
    }

    /**
     * Fits the bitmap inside a square of maxImageSize, keeps its aspect ratio, and can enlarge as
     * well as shrink. For 400x200 with 100, the ratio is min(0.25, 0.5) = 0.25, giving 100x50.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    /**
     * Takes milliseconds and drops the remainder through integer division. 3725000 becomes 3725 s,
     * which is 1 h 2 min 5 s and prints as "1:02:05". 65000 prints as "01:05" because hours appear
     * only when above zero.
     */
    public static String getDuration(int duration) {
        duration /= 1000;
        int totalSeconds = duration;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Divides by 1024 per step and uses the largest unit whose value is above 1. 5242880 bytes
     * gives m = 5 and "5.0 MB"; values up to 1024 stay in bytes.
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
        // A missing key reads as false, so the first toggle of a position selects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    // Remove all selections
    public void removeSelection() {
        // Replaces the array, so one returned earlier by getSelectedIds keeps the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Item checked on selection
    public void selectView(int position, boolean value) {
        // Only selected positions are stored, which keeps size() equal to the selected count.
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
        // Returns the live array; its positions index the list currently shown, filtered or not.
        return mSelectedItemsIds;
    }

    @Override
    public Filter getFilter() {
        // One DataFilter is created on first request and reused afterwards.
        if (dataFilter == null) {
            dataFilter = new DataFilter();
            notifyDataSetChanged();
        }
        return dataFilter;
    }

    private class DataFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Locale locale = Locale.getDefault();

            // A null query counts as empty and yields the whole unfiltered list. The query is
            // lowercased with the default locale so titles match without regard to case.
            String charString = constraint == null ? "" : constraint.toString().toLowerCase(locale);
            FilterResults filterResults = new FilterResults();
            // keep the unfiltered list on first use after building or addAll
            if (ori == null) {
                ori = new ArrayList<Video_Data>(allFileDatas);
            }
            if (charString.length() > 0) {
                ArrayList<Video_Data> filteredList = new ArrayList<>();

                for (int i = 0, l = ori.size(); i < l; i++) {
                    Video_Data video = ori.get(i);
                    // Substring match on the lowercased title, so "cat" matches "My Cat Video".
                    if (ori.get(i).title.toString().toLowerCase(locale).contains(charString)) {
                        filteredList.add(video);
                    }
                }
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
            } else {
                synchronized (this) {
                    // A copy of the unfiltered list is returned, so a later addAll does not change
                    // ori while a query reads it.
                    filterResults.values = new ArrayList<>(ori);
                    filterResults.count = ori.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. The adapter now reads the result list
            // itself, and an empty result invalidates the list instead of only signalling a
            // change.
            allFileDatas = (ArrayList<Video_Data>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
