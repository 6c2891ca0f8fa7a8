/*
 * Reads video rows from the Android MediaStore and turns them into Video_Data lists: one entry per
 * folder, all videos in one bucket, the Video_Cutter bucket, or every video, each list ordered by
 * one of the static comparators. Folder and video lists are limited by a JSON list of paths kept
 * in preferences and decoded with Gson; a path counts as enabled when preferences.get_dialog_path
 * returns "0" for it. getGsonData fills pathStringArrayList and getpaths fills storedPaths, and
 * each must run before the loop that reads its list. The "selected_index" preference picks the
 * sort order. Helpers format durations and byte counts, scale bitmaps and delete an audio row.
 */
package com.dradeno.popupplayer.Extra;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradeno.popupplayer.Model.Video_Data;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class Function {

    /**
     * Orders folder entries by bucket_name, A to Z, ignoring case; getVideoFolder uses it when
     * selected_index is 0.
     */
    public static Comparator<Video_Data> StringAscComparator = new Comparator<Video_Data>() {

        public int compare(Video_Data s1, Video_Data s2) {
            return s1.bucket_name.compareToIgnoreCase(s2.bucket_name);
        }

    };
    /**
     * Orders by title, A to Z, ignoring case. getSpcificAllVideo, getAllVideo and getVideoData
     * always finish with it, and getAllVideoBysize uses it when selected_index is 0.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {

        public int compare(Video_Data s1, Video_Data s2) {
            return s1.title.compareToIgnoreCase(s2.title);
        }
    };
    /**
     * The folder is the external storage root plus "/Video_Cutter"; getSpcificAllVideo matches
     * videos against its bucket id.
     */
    public static final String VideoAlbum_BUCKET_NAME =
            Environment.getExternalStorageDirectory().toString() + "/Video_Cutter";
    /**
     * Static fields initialise in textual order, so VideoAlbum_BUCKET_NAME is already set when
     * this line runs; moving this line above it would pass null to getBucketId.
     */
    public static final String VideoAlbum_BUCKET_ID = getBucketId(VideoAlbum_BUCKET_NAME);
    /**
     * Largest first: the size strings are parsed as longs, so a size that is null or not a number
     * throws NumberFormatException during the sort. Example: s1 "500", s2 "2000" gives
     * Long.compare(2000, 500) = 1, so the 2000-byte entry comes first.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            long Videosize1 = Long.parseLong(s1.size);
            long Videosize2 = Long.parseLong(s2.size);
            return Long.compare(Videosize2, Videosize1);
        }
    };
    /**
     * Longest first, by subtraction of millisecond durations. Example: s1 3000, s2 5000 gives
     * 2000, which is positive, so the 5000 ms video sorts ahead.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            return s2.duration - s1.duration;
        }
    };
    /**
     * Most pixels first, by width times height, and each comparison is logged. Example: s1
     * 1280x720 (921600) and s2 1920x1080 (2073600) give 1152000, so the 1080p video comes first.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {

            Log.e("sortingresolution",
                    String.valueOf(s2.width * s2.height - s1.width * s1.height));
            return s2.width * s2.height - s1.width * s1.height;
        }
    };
    /**
     * Reverse alphabetical order of mime_type, ignoring case, so "video/webm" sorts before
     * "video/mp4".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {

        public int compare(Video_Data s1, Video_Data s2) {
            return s2.mime_type.compareToIgnoreCase(s1.mime_type);
        }
    };
    /**
     * Newest first by date1, the last-modified time in milliseconds that the getters copy from the
     * file; equal times return 0.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {

        public int compare(Video_Data lhs, Video_Data rhs) {
            if (lhs.date1 > rhs.date1) {
                return -1;

            } else if (lhs.date1 < rhs.date1) {
                return 1;
            } else {
                return 0;
            }

        }
    };
    /**
     * Paths loaded by getGsonData; getVideoFolder and getAllVideoBysize walk through them and run
     * one query for each enabled path.
     */
    ArrayList<String> pathStringArrayList = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Gson needs this runtime type to decode the stored JSON array into a List<String>, since a
     * plain List.class would lose the element type.
     */
    Type type = new TypeToken<List<String>>() {}.getType();
    Context context;
    /**
     * Paths loaded by getpaths; the per-video prefix filters in getSpcificAllVideo and getAllVideo
     * read them.
     */
    ArrayList<String> storedPaths = new ArrayList<>();

    /**
     * Shared by getSpcificAllVideo and getAllVideo, which assign a new instance to it for every
     * cursor row before filling it.
     */
    Video_Data video_data;

    /**
     * Set by getAllVideo from ConnectionDetector before its query.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    /**
     * The context is used for every ContentResolver query and every preferences lookup, so it must
     * stay valid for as long as this object is used.
     */
    public Function(Context context) {
        this.context = context;


    }

    /**
     * Builds the path list. It starts as ["/storage"]. A non-empty stored JSON string replaces it
     * completely, so "/storage" stays only if the stored list holds it. The result is then written
     * back, so on a first run the stored value becomes the JSON for ["/storage"].
     */
    public void getGsonData() {
        pathStringArrayList = new ArrayList<>();
        pathStringArrayList.add(0, "/storage");

        if (!preferences.getPaths(context).equals("")) {
            pathStringArrayList = gson.fromJson(preferences.getPaths(context), type);

        }
        // Writing back even when nothing changed keeps the stored value in step with
        // pathStringArrayList after a first run that had no stored value.
        preferences.setPaths(context, gson.toJson(pathStringArrayList));


    }

    /**
     * Returns one Video_Data per bucket. Its path and title come from the first row seen for that
     * bucket, and its count and total size come from two extra queries per row. Buckets are
     * de-duplicated across all enabled paths through buk_idStringArrayList.
     */
    public ArrayList<Video_Data> getVideoFolder() {
        ArrayList<Video_Data> videoHolderArrayList = new ArrayList<>();
        ArrayList<String> buk_idStringArrayList = new ArrayList<>();

        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE};

        Cursor videocursor = null;

        // Must run before the loop, because the loop reads pathStringArrayList.
        getGsonData();

        for (int i = 0; i < pathStringArrayList.size(); i++) {
            // A path whose stored flag is "0" is enabled, the same test the per-video filters use.
            // A disabled path reads no rows: the cursor is closed and cleared after each path.
            if (preferences.get_dialog_path(context, pathStringArrayList
                    .get(i)).equals("0")) {
                // Splitting "/storage" gives ["", "storage"], so its last segment selects the
                // whole external store. "/storage/emulated/0/DCIM" ends in "DCIM" and takes the
                // LIKE branch instead.
                String[] pathSegments = pathStringArrayList.get(i).split("/");
                Log.e("lastonestring", String.valueOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));

                if (pathSegments[pathSegments.length - 1].equalsIgnoreCase("storage")) {
                    videocursor =
                            context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                } else {
                    // The trailing "%" is the SQL LIKE wildcard, so the query keeps rows whose
                    // DATA path begins with this path; the "?" in "like?" is bound to this
                    // argument.
                    String[] arguments = new String[]{pathStringArrayList.get(i) + "%"};
                    videocursor =
                            context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + " like?", arguments, null);

                }
            }


            // Stays null when the path is disabled, because the previous pass clears it, so no
            // rows are read for that path.
            if (videocursor != null) {
                if (videocursor.moveToFirst()) {
                    do {
                        String pathString = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DATA));

                        String nameOfFile = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.TITLE));

                        int durationofVideo = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                        String bucket_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

                        String folderName = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                        String mime_type = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                        Video_Data video_data_Dto = new Video_Data();

                        video_data_Dto.path = pathString;
                        video_data_Dto.title = nameOfFile;
                        video_data_Dto.duration = durationofVideo;
                        video_data_Dto.bucket_id = bucket_id;
                        // MediaStore reports a bucket display name of "0" when the parent folder
                        // is literally named 0, and such buckets are shown as "Internal Memory".
                        if (folderName.equals("0")) {
                            video_data_Dto.bucket_name = "Internal Memory";
                        } else {
                            video_data_Dto.bucket_name = folderName;
                        }

                        // Runs for every row, including rows whose bucket is already in the list,
                        // because it comes before the duplicate check; each call is a separate
                        // query.
                        video_data_Dto.No_of_Video = get_noof_video(bucket_id);

                        // Stored as a decimal string of the total bytes so that stringSize can
                        // parse it back with Long.parseLong.
                        video_data_Dto.size = String.valueOf(get_bucket_size(bucket_id));
                        File file = new File(pathString);

                        Date lastModDate = new Date(file.lastModified());
                        // File.lastModified returns 0 when the file cannot be read, so such an
                        // entry sorts last under stringdate.
                        video_data_Dto.date1 = file.lastModified();
                        // one entry per bucket
                        if (!buk_idStringArrayList.contains(bucket_id)) {
                            Log.e("videoname", pathString + "  >>>> " + nameOfFile);

                            // Only the first row of each bucket reaches here, so later rows of the
                            // same bucket add nothing.
                            videoHolderArrayList.add(video_data_Dto);
                            buk_idStringArrayList.add(bucket_id);
                        }
                    } while (videocursor.moveToNext());
                }
                // The sort runs inside the path loop and re-sorts everything gathered so far, so
                // the order after the last enabled path is what the caller gets. Index 1 and any
                // other value keep the order in which entries were added.
                if (preferences.getSelectedIndex(context, "selected_index") == 0) {

                    Collections.sort(videoHolderArrayList, StringAscComparator);

                } else if (preferences.getSelectedIndex(context, "selected_index") == 2) {

                    Collections.sort(videoHolderArrayList, stringSize);
                } else if (preferences.getSelectedIndex(context, "selected_index") == 3) {

                    Collections.sort(videoHolderArrayList, stringdate);
                }

                // Closing and then nulling ensures that a disabled path on the next pass does not
                // read this cursor again.
                videocursor.close();
                videocursor = null;
            }
        }

        return videoHolderArrayList;
    }

    /**
     * Counts the rows whose BUCKET_ID equals bucket_id by stepping through the cursor; the
     * DATE_TAKEN order has no effect on the count. The cursor from the query is used without a
     * null check.
     */
    public int get_noof_video(String bucket_id) {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};
        final String order = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        String[] selectionArgs = {bucket_id};
        Cursor allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.BUCKET_ID + " = ?", selectionArgs, order);

        ArrayList<String> pathofeachVideo = new ArrayList<>();
        int no_of_video = 0;

        if (allvideocursor.moveToFirst()) {

            do {

                no_of_video++;


            } while (allvideocursor.moveToNext());
        }
        allvideocursor.close();

        return no_of_video;
    }

    /**
     * Adds up the SIZE column in bytes over every row of the bucket. Example: three videos of 10,
     * 20 and 30 MB give 60 MB as a byte count. An empty bucket returns 0.
     */
    public long get_bucket_size(String bucket_id) {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        final String order = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        String[] selectionArgs = {bucket_id};
        Cursor allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.BUCKET_ID + " = ?", selectionArgs, order);

        ArrayList<String> pathofeachVideo = new ArrayList<>();
        long totalSize = 0;

        if (allvideocursor.moveToFirst()) {

            do {
                long videosize = allvideocursor.getLong(allvideocursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                totalSize += videosize;

            } while (allvideocursor.moveToNext());
        }
        allvideocursor.close();

        return totalSize;
    }


    /**
     * Unlike getGsonData, this adds no "/storage" default. If preferences hold no stored paths,
     * storedPaths keeps its previous contents, which start empty, and then no video passes the path
     * filter.
     */
    public void getpaths() {
        if (!preferences.getPaths(context).equals("")) {
            storedPaths = gson.fromJson(preferences.getPaths(context), type);
        }
    }

    /**
     * Returns only videos whose BUCKET_ID equals that of the Video_Cutter folder, keeps those
     * under an enabled stored path, and orders them by title. The date is taken from the file's
     * last-modified time, not from DATE_TAKEN.
     */
    public ArrayList<Video_Data> getSpcificAllVideo() {
        ArrayList<Video_Data> videoHolderArrayList = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};

        // Uses the hash-based id from getBucketId, so the query finds rows only if MediaStore
        // holds that same value in BUCKET_ID for the folder.
        String[] selectionArgs = {VideoAlbum_BUCKET_ID};
        Cursor allvideocursor =
                context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Video.Media.BUCKET_ID + " = ?", selectionArgs, null);

        ArrayList<String> pathofeachVideo = new ArrayList<>();

        // Must run before the loop, because the path filter reads storedPaths.
        getpaths();

        if (allvideocursor != null) {
            if (allvideocursor.moveToFirst()) {

                do {
                    // Any exception on a row, such as a null bucket name or an _id that does not
                    // parse, drops just that row without logging, and the loop moves on.
                    try {
                        String pathString = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.DATA));

                        String nameOfFile = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.TITLE));

                        int durationofVideo = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                        String bucket_id = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

                        String bucket_name = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                        String type = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                        String title = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                        String _id = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        String size = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

                        // Runs one thumbnail request and one query for each row, before the path
                        // filter decides whether the row is kept.
                        String video_thumbnail = getThumbnailPathForLocalFile(Long.parseLong(_id));

                        long date1 = allvideocursor.getLong(allvideocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

                        int height = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));

                        int width = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        video_data = new Video_Data();
                        Log.d("TAG", "getAllVideo: " + pathString);
                        video_data.path = pathString;
                        video_data.title = title;
                        video_data.duration = durationofVideo;
                        video_data.bucket_id = bucket_id;
                        video_data.video_thumnail = video_thumbnail;
                        video_data.size = size;
                        video_data.mime_type = type;
                        video_data.height = height;
                        video_data.width = width;

                        if (bucket_name.equalsIgnoreCase("0")) {
                            video_data.bucket_name = "Internal Memory";
                        } else {
                            video_data.bucket_name = bucket_name;

                        }
                        File file = new File(pathString);
                        Date lastModDate = new Date(file.lastModified());

                        Log.e("File last modified : ",
                                DateFormat.format("MMM dd", new Date(file.lastModified())).toString());
                        // Formats the last-modified time as month and day, so 7 March becomes "Mar
                        // 07"; a missing file gives time 0, which formats as the epoch date in the
                        // device time zone.
                        video_data.date = DateFormat.format("MMM dd", new Date(file.lastModified())).toString();
                        video_data.viewType = 1;


                        // keep only videos under an enabled path
                        for (int i = 0; i < storedPaths.size(); i++) {
                            if (preferences.get_dialog_path(context, storedPaths
                                    .get(i)).equalsIgnoreCase("0")) {
                                // The first enabled path that is a prefix adds the video and the
                                // break ends the search, so a video under both "/storage" and
                                // "/storage/emulated/0" is added once.
                                if (pathString.startsWith(storedPaths.get(i))) {
                                    videoHolderArrayList.add(video_data);
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                    }

                } while (allvideocursor.moveToNext());
                Log.d("TAG", "getAllVideo: " + videoHolderArrayList.size());

            }
            allvideocursor.close();
        }
        // The final order is always by title, whatever the selected_index preference holds.
        Collections.sort(videoHolderArrayList, stringTitle);
        return videoHolderArrayList;
    }

    /**
     * Returns the lowercase string's hashCode as decimal text, which may start with a minus sign.
     * Inputs that differ only in letter case give the same id.
     */
    public static String getBucketId(String string) {
        return String.valueOf(string.toLowerCase().hashCode());
    }

    /**
     * Like getSpcificAllVideo, but it reads every video in the external store, sets date1 from the
     * file's last-modified time, and records the connection state first. It still keeps only
     * videos under an enabled stored path, and its result is ordered by title.
     */
    public ArrayList<Video_Data> getAllVideo() {
        cd = new ConnectionDetector(context);

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        ArrayList<Video_Data> videoHolderArrayList = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};
        // Collections.sort is stable, so after the final title sort, videos with equal titles keep
        // this display-name order.
        String order = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor allvideocursor = context.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, order);

        ArrayList<String> pathofeachVideo = new ArrayList<>();

        // Must run before the loop, because the path filter reads storedPaths.
        getpaths();

        if (allvideocursor != null) {
            if (allvideocursor.moveToFirst()) {

                do {
                    // An exception on any row skips only that row, as in getSpcificAllVideo.
                    try {

                        String pathString = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.DATA));

                        String nameOfFile = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.TITLE));

                        int durationofVideo = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                        String bucket_id = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

                        String bucket_name = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                        String type = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                        String title = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                        String _id = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        String size = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

                        String video_thumbnail = getThumbnailPathForLocalFile(Long.parseLong(_id));

                        long date1 = allvideocursor.getLong(allvideocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

                        int height = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));

                        int width = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        video_data = new Video_Data();
                        Log.d("TAG", "getAllVideo: " + pathString);
                        video_data.path = pathString;
                        video_data.title = title;
                        video_data.duration = durationofVideo;
                        video_data.bucket_id = bucket_id;
                        video_data.video_thumnail = video_thumbnail;
                        video_data.size = size;
                        video_data.mime_type = type;
                        video_data.height = height;
                        video_data.width = width;

                        if (bucket_name.equalsIgnoreCase("0")) {
                            video_data.bucket_name = "Internal Memory";
                        } else {
                            video_data.bucket_name = bucket_name;

                        }

                        File file = new File(pathString);
                        Date lastModDate = new Date(file.lastModified());

                        Log.e("File last modified : ",
                                DateFormat.format("MMM dd", new Date(file.lastModified())).toString());
                        video_data.date = DateFormat.format("MMM dd", new Date(file.lastModified())).toString();
                        // date1 is set here so that stringdate can order this list if a caller
                        // sorts it that way.
                        video_data.date1 = file.lastModified();
                        video_data.viewType = 1;

                        // keep only videos under an enabled path
                        for (int i = 0; i < storedPaths.size(); i++) {

                            if (preferences.get_dialog_path(context, storedPaths
                                    .get(i)).equalsIgnoreCase("0")) {
                                // Breaking after the first match stops one video from being added
                                // once for each matching path.
                                if (pathString.startsWith(storedPaths.get(i))) {
                                    videoHolderArrayList.add(video_data);
                                    break;
                                }

                            }
                        }

                    } catch (Exception e) {
                    }
                } while (allvideocursor.moveToNext());
                Log.d("TAG", "getAllVideo: " + videoHolderArrayList.size());

            }
            allvideocursor.close();
        }

        Collections.sort(videoHolderArrayList, stringTitle);

        return videoHolderArrayList;
    }

    /**
     * Scales the bitmap to fit a maxImageSize square while keeping its aspect ratio, and enlarges
     * a bitmap that is smaller than the square. Example: 4000x3000 with max 400 gives ratio
     * min(0.1, 0.133) = 0.1, so 400x300. 200x100 gives ratio 2, so 400x200.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());

        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width,
                height, filter);
    }

    /**
     * Returns every video in the given bucket with no path filter and no "Internal Memory"
     * renaming, and sets video_id. Width, height and date1 are left unset. The query's datetaken
     * order only decides ties after the final title sort.
     */
    public ArrayList<Video_Data> getVideoData(String bucketID) {

        ArrayList<Video_Data> videoHolderArrayList = new ArrayList<>();

        String[] selectionArgs = {bucketID};
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media._ID, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME};

        Cursor allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.BUCKET_ID + " = ?",
                selectionArgs, "datetaken ASC");

        if (allvideocursor.moveToFirst()) {

            do {


                String pathString = allvideocursor
                        .getString(allvideocursor
                                .getColumnIndex(MediaStore.Video.Media.DATA));


                String nameOfFile = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                int durationofVideo = allvideocursor.getInt(allvideocursor
                        .getColumnIndex(MediaStore.Video.Media.DURATION));
                String bucket_id = allvideocursor
                        .getString(allvideocursor
                                .getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

                String bucket_name =
                        allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String type = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                String title = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                String _id = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.MediaColumns._ID));
                String size =
                        allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

                // _id is parsed to a long here, and a non-numeric value throws out of the method,
                // because this loop has no try block.
                String video_thumbnail = getThumbnailPathForLocalFile(Long.parseLong(_id));
                long date1 = allvideocursor.getLong(allvideocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                String resoluton = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

                Log.e("size", size);
                Video_Data video_data_Dto = new Video_Data();

                video_data_Dto.path = pathString;
                video_data_Dto.title = title;
                video_data_Dto.duration = durationofVideo;

                video_data_Dto.bucket_id = bucket_id;
                video_data_Dto.video_thumnail = video_thumbnail;
                video_data_Dto.video_id = _id;
                video_data_Dto.size = size;
                video_data_Dto.mime_type = type;
                video_data_Dto.bucket_name = bucket_name;

                // Uses DATE_TAKEN in milliseconds, unlike the other getters, which use the file's
                // last-modified time.
                video_data_Dto.date = DateFormat.format("MMM dd", new Date(date1)).toString();

                videoHolderArrayList.add(video_data_Dto);


            } while (allvideocursor.moveToNext());


        }
        allvideocursor.close();
        Collections.sort(videoHolderArrayList, stringTitle);
        return videoHolderArrayList;
    }

    /**
     * First asks MediaStore for the micro thumbnail so that a row exists, then reads that row's
     * DATA path from the thumbnails table. The method returns null when no row matches.
     */
    public String getThumbnailPathForLocalFile(long video_id) {
        String[] projection = {MediaStore.Video.Thumbnails.DATA};

        // makes sure the micro thumbnail exists before it is looked up
        MediaStore.Video.Thumbnails.getThumbnail(
                context.getContentResolver(), video_id,
                MediaStore.Video.Thumbnails.MICRO_KIND, null);
        Cursor thumbCursor = null;
        try {

            // video_id is a long, so the text joined into the selection is only digits and an
            // optional minus sign.
            thumbCursor =
                    context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            projection, MediaStore.Video.Thumbnails.VIDEO_ID + " = "
                                    + video_id, null, null);

            // Only the first matching row is read, and its path is returned.
            if (thumbCursor.moveToFirst()) {
                String thumbPath =
                        thumbCursor.getString(thumbCursor
                                .getColumnIndex(MediaStore.Video.Thumbnails.DATA));

                return thumbPath;
            }

        } finally {
            // The finally block closes the cursor on the early return as well as on the normal
            // exit.
            thumbCursor.close();
        }
        return null;
    }

    /**
     * Unlike getVideoFolder, this returns one entry per video. Each enabled path runs one query:
     * at index 3 the rows come ordered by datetaken and at index 6 by the _data path. There is no
     * de-duplication, so a video under two enabled paths is added once per path. After each path,
     * the sort for indexes 0 to 5 reorders the whole list.
     */
    public ArrayList<Video_Data> getAllVideoBysize() {
        ArrayList<Video_Data> videoHolderArrayList = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media._ID, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME};

        Cursor allvideocursor = null;

        // Must run before the loop, because the loop reads pathStringArrayList.
        getGsonData();

        for (int i = 0; i < pathStringArrayList.size(); i++) {
            if (preferences.get_dialog_path(context, pathStringArrayList.get(i)).equals("0")) {
                String[] pathSegments = pathStringArrayList.get(i).split("/");
                Log.e("lastonestring", pathSegments[pathSegments.length - 1]);

                // The same last-segment test as getVideoFolder: "/storage" queries the whole
                // store, and any other path uses a LIKE prefix.
                if (pathSegments[pathSegments.length - 1].equalsIgnoreCase("storage")) {

                    if (preferences.getSelectedIndex(context, "selected_index") == 3) {

                        allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null, "datetaken ASC");

                    } else if (preferences.getSelectedIndex(context, "selected_index") == 6) {

                        allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null, "_data ASC");

                    } else {

                        allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null, null);
                    }

                } else {
                    String[] selectionArgs = new String[1];
                    selectionArgs[0] = pathStringArrayList.get(i) + "%";

                    if (preferences.getSelectedIndex(context, "selected_index") == 3) {

                        allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Video.Media.DATA + " like?", selectionArgs, "datetaken ASC");

                    } else if (preferences.getSelectedIndex(context, "selected_index") == 6) {

                        allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Video.Media.DATA + " like?", selectionArgs, "_data ASC");

                    } else {

                        allvideocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Video.Media.DATA + " like?", selectionArgs, null);
                    }
                }


            }
            ArrayList<String> pathofeachVideo = new ArrayList<>();

            // Null when the path is disabled, because the cursor is cleared at the end of each
            // pass.
            if (allvideocursor != null && allvideocursor.moveToFirst()) {

                do {

                    String pathString = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.DATA));

                    String nameOfFile = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.TITLE));

                    int durationofVideo = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                    String bucket_id = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));

                    String bucket_name = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                    String type = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                    String title = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                    String _id = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.MediaColumns._ID));

                    String size = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

                    int height = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));

                    int width = allvideocursor.getInt(allvideocursor.getColumnIndex(MediaStore.Video.Media.WIDTH));

                    String mime_type = allvideocursor.getString(allvideocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                    long date = allvideocursor.getLong(allvideocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

                    String video_thumbnail = getThumbnailPathForLocalFile(Long.parseLong(_id));

                    Video_Data video_data_Dto = new Video_Data();

                    video_data_Dto.path = pathString;

                    video_data_Dto.title = title;
                    video_data_Dto.duration = durationofVideo;
                    video_data_Dto.bucket_id = bucket_id;
                    video_data_Dto.video_thumnail = video_thumbnail;
                    video_data_Dto.size = size;
                    video_data_Dto.width = width;
                    video_data_Dto.height = height;
                    video_data_Dto.mime_type = mime_type;

                    video_data_Dto.bucket_name = bucket_name;

                    File file = new File(pathString);
                    Date lastModDate = new Date(file.lastModified());

                    Log.e("File last modified : ",
                            DateFormat.format("MMM dd", new Date(file.lastModified())).toString());
                    video_data_Dto.date = DateFormat.format("MMM dd", new Date(file.lastModified())).toString();
                    video_data_Dto.date1 = file.lastModified();
                    videoHolderArrayList.add(video_data_Dto);


                } while (allvideocursor.moveToNext());
            }
            // Clearing the field keeps a later disabled path from reading a closed cursor.
            if (allvideocursor != null) {
                allvideocursor.close();
                allvideocursor = null;
            }
            // Index 3 re-sorts by last-modified time with stringdate, which replaces the datetaken
            // order from the query. Index 6 has no case here, so the SQL path order is kept.
            if (preferences.getSelectedIndex(context, "selected_index") == 0) {

                Collections.sort(videoHolderArrayList, stringTitle);

            } else if (preferences.getSelectedIndex(context, "selected_index") == 1) {

                Collections.sort(videoHolderArrayList, stringDuration);
            } else if (preferences.getSelectedIndex(context, "selected_index") == 2) {

                Collections.sort(videoHolderArrayList, stringSize);
            } else if (preferences.getSelectedIndex(context, "selected_index") == 3) {

                Collections.sort(videoHolderArrayList, stringdate);
            } else if (preferences.getSelectedIndex(context, "selected_index") == 4) {

                Collections.sort(videoHolderArrayList, stringresolution);

            } else if (preferences.getSelectedIndex(context, "selected_index") == 5) {

                Collections.sort(videoHolderArrayList, stringType);

            }
        }


        return videoHolderArrayList;
    }

    /**
     * Converts milliseconds with integer division. Example: 3725000 ms is 3725 s, which gives
     * hours 1, minutes 2, seconds 5 and the string "1:02:05". 65000 ms gives "01:05". Hours are
     * not wrapped, so 100 hours prints as "100:00:00".
     */
    public String getDuration(int formatDuration) {
        int seconds = (formatDuration / 1000) % 60;
        int minutes = ((formatDuration / (1000 * 60)) % 60);
        int hours = (formatDuration / (1000 * 60 * 60));


        String duration;
        StringBuilder mformatBuilder = new StringBuilder();
        // The default locale decides the digit characters used in the output.
        Formatter mFormatter = new Formatter(mformatBuilder, Locale.getDefault());
        mformatBuilder.setLength(0);
        if (hours > 0) {
            duration = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            duration = mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

        return duration;
    }


    /**
     * Uses 1024 as the step and picks the largest unit whose value is strictly above 1, with one
     * decimal. Example: 1536 gives k = 1.5, so "1.5 KB". Exactly 1024 gives k = 1.0, which is not
     * above 1, so "1024.0 B". The decimal separator follows the default locale.
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes;
        double k = b / 1024.0;
        double m = ((b / 1024.0) / 1024.0);
        double g = (((b / 1024.0) / 1024.0) / 1024.0);
        double t = ((((b / 1024.0) / 1024.0) / 1024.0) / 1024.0);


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


    /**
     * Appends mSongId to the external audio content URI and deletes that row. Any exception is
     * printed and swallowed, and the number of deleted rows is not returned.
     */
    public static void deleteSongFromMediaStore(final Context context, long mSongId) {
        try {
            final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mSongId);

            context.getContentResolver().delete(uri, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
