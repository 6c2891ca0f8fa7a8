/*
 * Switches one ListView between two adapters: a folder adapter built once from a copy of
 * Constant.groups, and a video adapter made fresh for each opened folder. Which adapter is
 * attached decides what a tap and a back press do, so it is the screen's only mode state. The
 * search box is shown and wired only for the video list, and a video tap sends just its path to
 * TrimmerActivity.
 */
package com.dradeno.popupplayer.Ui.videoselected;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dradeno.popupplayer.Extra.Constant;
import com.dradeno.popupplayer.Model.AlbumDetail;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.Ui.Activityes.TrimmerActivity;

import java.util.ArrayList;

/**
 * The video cutter's picker: the folders of Constant.groups, then a folder's videos filtered by the
 * typed title; a video opens the trimmer on its path.
 */
public class SelectVideoActivity extends AppCompatActivity {
    public static String TAG = "SelectVideoActivity";

    Toolbar toolbar;
    EditText edt_search;
    ListView listView;
    /**
     * Built once in onCreate and compared by identity to tell folder mode from video mode.
     */
    AlbumList_Adapter albumList_adapter;
    /**
     * Null until a folder is opened; the text watcher checks for that before filtering.
     */
    VideoList_Adapter videoList_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cutter_select_video);
        toolbar = (Toolbar) findViewById(R.id.cutter_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        edt_search = (EditText) findViewById(R.id.cutter_filter);
        listView = (ListView) findViewById(R.id.cutter_list);

        // The adapter keeps the list it is given, so it gets a copy of the shared one.
        albumList_adapter = new AlbumList_Adapter(this, new ArrayList<>(Constant.groups));
        showFolders();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getAdapter() == albumList_adapter) {
                    showVideos((AlbumDetail) albumList_adapter.getItem(position));
                } else {
                    Video_Data video_data = (Video_Data) videoList_adapter.getItem(position);
                    Intent intent = new Intent(SelectVideoActivity.this, TrimmerActivity.class);
                    // Only the file path is passed; the trimmer gets nothing else about the video.
                    intent.putExtra("EXTRA_VIDEO_PATH", video_data.path);
                    startActivity(intent);
                }
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check covers the time before the first folder is opened, when no video
                // adapter exists yet.
                if (videoList_adapter != null) {
                    videoList_adapter.getFilter().filter(s.toString());
                }
            }
        });
    }

    void showFolders() {
        getSupportActionBar().setTitle("Select Folder");
        // Hidden in folder mode, since its watcher only filters the video adapter.
        edt_search.setVisibility(View.GONE);
        listView.setAdapter(albumList_adapter);
    }

    void showVideos(AlbumDetail albumDetail) {
        // Cleared before the text reset, so the watcher, which fires on setText, has no adapter to
        // filter with the emptied text.
        videoList_adapter = null;
        edt_search.setText("");
        // A new adapter for each folder: its filter keeps the first list it filtered.
        videoList_adapter = new VideoList_Adapter(this, new ArrayList<>(albumDetail.getPathlist()), false);
        // the same name the folder row shows
        getSupportActionBar().setTitle(albumDetail.getFoldername().equalsIgnoreCase("0") ? "Internal Memory" : albumDetail.getFoldername());
        edt_search.setVisibility(View.VISIBLE);
        listView.setAdapter(videoList_adapter);
    }

    @Override
    public void onBackPressed() {
        // Back from a video list returns to the folders; only from the folder list does it leave
        // the activity.
        if (listView.getAdapter() != albumList_adapter) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so it also steps back to the
            // folders before closing.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
