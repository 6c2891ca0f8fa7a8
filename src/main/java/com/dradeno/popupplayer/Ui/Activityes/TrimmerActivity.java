/*
 * Lets the user trim one video, named by a file path in the launching intent, with a
 * K4LVideoTrimmer view, then registers the result in MediaStore and offers to play it. onCreate
 * reads the clip length and configures the trimmer, which reports back through the listener
 * methods: onTrimStarted shows a blocking progress dialog, and getResult, onError or cancelAction
 * close it. getResult rebuilds the app's album list through getSpcificAllVideo and keeps it in
 * datas, with the trimmed file's index in position. displayDialogue then hands both to
 * VideoPlayActivity, and either of its buttons finishes this activity.
 */
package com.dradeno.popupplayer.Ui.Activityes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.dradeno.popupplayer.Extra.Function;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

    /**
     * Created in onCreate, shown by onTrimStarted and closed by getResult, onError or
     * cancelAction.
     */
    private ProgressDialog mProgressDialog;

    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Scratch holder reused by getSpcificAllVideo; each row gets a new instance, so the list
     * entries stay distinct.
     */
    Video_Data video_data;
    /**
     * Index of the trimmed clip inside datas; getResult sets it and displayDialogue sends it to
     * the player.
     */
    int position = 0;
    /**
     * Album list handed to the player; getResult appends the query result to it.
     */
    ArrayList<Video_Data> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);

        Intent extraIntent = getIntent();

        // Stays empty only when there is no intent; a missing extra makes getStringExtra return
        // null instead.
        String path = "";
        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }

        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so Back cannot hide it while the trim runs.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));
        mVideoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));


        // All trimmer setup is skipped when the layout has no timeLine view.
        if (mVideoTrimmer != null) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // The retriever reports duration as a string of milliseconds; the next line turns it
            // into whole seconds by integer division, e.g. "95400" becomes 95.
            String stime =  retriever.extractMetadata(retriever.METADATA_KEY_DURATION);
            // duration in seconds
            long durationSeconds = Long.parseLong( stime ) / 1000;
            long duration = durationSeconds;
            long hours = duration / 3600;
            long minutes = (duration - hours * 3600) / 60;


            Log.e("TAG", "onCreate: "+ durationSeconds);

            // The maximum trim length equals the whole clip, so any span of the video can be
            // chosen.
            mVideoTrimmer.setMaxDuration((int) durationSeconds);
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            // The same path feeds both the retriever above and, parsed as a URI, the trimmer view.
            mVideoTrimmer.setVideoURI(Uri.parse(path));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public void onTrimStarted()
    {
        mProgressDialog.show();
    }

    /**
     * Receives the trimmed output and treats uri.toString() as a plain file path. The rest is
     * posted to the UI thread because it closes the progress dialog and opens another.
     */
    @Override
    public void getResult(final Uri uri)
    {
        final File file = new File(uri.toString());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.cancel();

                ContentResolver cr = getContentResolver();


                MediaMetadataRetriever mmr = new MediaMetadataRetriever();

                // Reads the new file's own metadata, not the source's, since trimming changed its
                // duration.
                mmr.setDataSource(getApplicationContext(), Uri.fromFile(file));

                String durationStr =  mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String widthStr    =  mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr   =  mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                // Duration stays in milliseconds here, the unit MediaStore's DURATION column uses.
                long dur = Long.parseLong( durationStr );
// ...then save the file.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.TITLE, file.getName());
                values.put(MediaStore.Video.Media.MIME_TYPE,"video/mp4");
                // DATA holds the file path; the album lookup below matches on this same value.
                values.put(MediaStore.Video.Media.DATA, file.getPath());
                values.put(MediaStore.Video.Media.DURATION, dur);
                values.put(MediaStore.Video.Media.WIDTH, widthStr);
                values.put(MediaStore.Video.Media.HEIGHT, heightStr);
                Uri newUri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                // ... and tell other apps there is a new video
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                Log.e("TAG", "getResult: "+file.getAbsolutePath().toString() );

                // Loads the app's album bucket so the player receives the whole album along with
                // the trimmed clip's index.
                datas.addAll(getSpcificAllVideo());
                position = -1;
                for (int i = 0; i<datas.size(); i++){


                    // The path comparison ignores case, and the first match wins.
                    if (datas.get(i).path.equalsIgnoreCase(file.getPath())){
                        position = i;

                        break;
                    }

                    Log.e("TAG", "getResult--- "+i+" >>> "+datas.get(i).path );

                }

                // A trimmed file that the album query does not list gets an entry of its own.
                if (position < 0) {
                    Video_Data trimmed = new Video_Data();
                    trimmed.path = file.getPath();
                    trimmed.title = file.getName();
                    position = datas.size();
                    datas.add(trimmed);
                }

                // position now indexes an existing entry of datas, either found or just appended,
                // which displayDialogue relies on.
                displayDialogue(TrimmerActivity.this,file.getPath().toString());

            }
        });

    }
    /**
     * Queries MediaStore for videos whose BUCKET_ID equals Function.VideoAlbum_BUCKET_ID and maps
     * each row to a Video_Data with viewType 1. Returns an empty list when the query gives no
     * cursor or no rows.
     */
    public ArrayList<Video_Data> getSpcificAllVideo() {

        // Find videos located in the app's own album bucket
        ArrayList<Video_Data> videoList = new ArrayList<>();
        String[] storeVideos = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media._ID, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.HEIGHT
                , MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};
        String[] selection_args = {Function.VideoAlbum_BUCKET_ID};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, storeVideos, MediaStore.Video.Media.BUCKET_ID + " = ?", selection_args, null);
        ArrayList<String> duplicate = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                // A row that throws while being read, e.g. a null id for Long.parseLong or a null
                // bucket name, is skipped silently, because adding to the list is the last step of
                // the try.
                try {

                    String Path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    String mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    String video_title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    // Thumbnail path per row; it is null when MediaStore holds none for this id.
                    String videothubnail = getThumbnailPathForLocalFile(Long.parseLong(id));
                    long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    video_data = new Video_Data();

                    Log.d("TAG", "getAllVideo: " + Path);

                    video_data.path = Path;
                    video_data.title = video_title;
                    video_data.duration = duration;
                    video_data.bucket_id = bucket_id;
                    video_data.video_thumnail = videothubnail;
                    video_data.size = size;
                    video_data.mime_type = mime_type;
                    video_data.height = height;
                    video_data.width = width;


                    // A bucket named "0" is shown as Internal Memory, the same rule AlbumAdapter
                    // applies to folder names.
                    if (bucketName.equalsIgnoreCase("0")) {
                        bucketName = "Internal Memory";
                    }
                    video_data.bucket_name = bucketName;



                    File p_file = new File(Path);
                    Date now = new Date(p_file.lastModified());
                    // The shown date comes from the file's last-modified time, not DATE_TAKEN, as
                    // abbreviated month and two-digit day.
                    String jdate = DateFormat.format("MMM dd", new Date(p_file.lastModified())).toString();
                    Log.e("File last modified : ", DateFormat.format("MMM dd", new Date(p_file.lastModified())).toString());
                    video_data.date = String.valueOf(jdate);

                    video_data.viewType = 1;

                    videoList.add(video_data);

                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
            Log.d("TAG", "getAllVideo: " + videoList.size());
        }
        // Closed after the loop, so an empty result still releases the cursor.
        if (cursor != null) {
            cursor.close();
        }
        return videoList;
    }
    /**
     * Returns the stored thumbnail path for a video id, or null when the thumbnails table has no
     * row for it. The getThumbnail call runs first so MediaStore creates the micro thumbnail if
     * needed; its bitmap is discarded.
     */
    public String getThumbnailPathForLocalFile(long fileId) {
        String fileName = null;

        // Media.DATA and Thumbnails.DATA both name the _data column, so this projection fits the
        // thumbnails query.
        String[] projection = {MediaStore.Video.Media.DATA};


        MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), fileId,
                MediaStore.Video.Thumbnails.MICRO_KIND, null);


        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId,
                    null,
                    null);


            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                fileName = cursor.getString(columnIndex);
            }
        } finally {
            cursor.close();
        }
        return fileName;
    }

    /**
     * Called when the user backs out of the trimmer: closes the dialog, tears down the trimmer
     * view and ends the screen.
     */
    @Override
    public void cancelAction()
    {
        mProgressDialog.cancel();
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message)
    {
        // The dialog is closed on the calling thread; only the toast is posted to the UI thread.
        mProgressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Asks whether to play the saved clip. Play passes position, the whole datas list and type
     * "file" to VideoPlayActivity. Both buttons finish the activity, but Back or an outside touch
     * only closes the dialog because it is cancelable.
     */
    public void displayDialogue(final Activity context, final String path) {

        // datas.get(position) needs getResult to have filled datas and set position first.
        Log.e("TAG", "displayDialogue "+position+" >>> "+datas.get(position).path );
        AlertDialog.Builder builder;
        // prep the dialog box
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(true)
                .setTitle(context.getResources().getString(R.string.app_name)).setMessage("Video Save as Successfully at " + path + " Play this video.")
                .setPositiveButton("Play Video", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        Intent intentPlay = new Intent(context, VideoPlayActivity.class);
                        intentPlay.putExtra("position", position);
                        intentPlay.putExtra("data", datas);
                        intentPlay.putExtra("type", "file");
                        TrimmerActivity.this.startActivity(intentPlay);

                        dialog.cancel();
                        context.finish();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        context.finish();
                    }
                });
        // now prep the alert box
        final AlertDialog alert = builder.create();
        alert.show();
        // Button colors are set after show because getButton returns null until the dialog has
        // been shown.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.grey));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

}
