package com.dradeno.popupplayer.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dradeno.popupplayer.Extra.Function;
import com.dradeno.popupplayer.Model.AlbumDetail;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The sort orders of the folder screen, and the "Album" reload the fragments start after a delete:
 * it sends result 11 with the folder list under "FilesList" to the ResultReceiver under "receiver".
 */
public class NewGetFilesService extends IntentService {

    // The video orders are the ones Function and MainActivity already define.
    public static Comparator<Video_Data> stringTitle = Function.stringTitle;
    public static Comparator<Video_Data> stringDuration = Function.stringDuration;
    public static Comparator<Video_Data> stringSize = Function.stringSize;
    public static Comparator<Video_Data> stringdate = Function.stringdate;
    public static Comparator<Video_Data> stringresolution = Function.stringresolution;
    public static Comparator<Video_Data> stringType = Function.stringType;
    public static Comparator<Video_Data> strigLocation = MainActivity.strigLocation;

    /**
     * Folder names A to Z, ignoring case.
     */
    public static Comparator<AlbumDetail> stringFolderTitle = new Comparator<AlbumDetail>() {
        public int compare(AlbumDetail s1, AlbumDetail s2) {
            return s1.getFoldername().compareToIgnoreCase(s2.getFoldername());
        }
    };
    /**
     * Most videos first; the size of a folder is its video count as text.
     */
    public static Comparator<AlbumDetail> stringFolderSize = new Comparator<AlbumDetail>() {
        public int compare(AlbumDetail s1, AlbumDetail s2) {
            return Integer.parseInt(s2.getSize()) - Integer.parseInt(s1.getSize());
        }
    };
    /**
     * Folder paths A to Z, ignoring case.
     */
    public static Comparator<AlbumDetail> strigFolderLocation = new Comparator<AlbumDetail>() {
        public int compare(AlbumDetail s1, AlbumDetail s2) {
            return s1.getFolderPath().compareToIgnoreCase(s2.getFolderPath());
        }
    };

    public NewGetFilesService() {
        super("NewGetFilesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!"Album".equals(intent.getStringExtra("action"))) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        ArrayList<Video_Data> filesList = new Function(getApplicationContext()).getVideoFolder();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FilesList", filesList);
        receiver.send(11, bundle);
    }
}
