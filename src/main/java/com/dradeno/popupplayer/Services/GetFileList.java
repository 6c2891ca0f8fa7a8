package com.dradeno.popupplayer.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dradeno.popupplayer.Extra.Function;
import com.dradeno.popupplayer.Model.AlbumDetail;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Ui.Activityes.VideoListActivity;
import com.dradeno.popupplayer.Utils.FolderListGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the videos of one folder, and with action "tools" rescans the library and posts the fresh
 * folder list as message 21 to the folder screen.
 */
public class GetFileList extends IntentService {

    public GetFileList() {
        super("GetFileList");
    }

    public static ArrayList<Video_Data> getVideoData(Context context, String bucketId) {
        return new Function(context).getVideoData(bucketId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!"tools".equals(intent.getStringExtra("action"))) {
            return;
        }
        Function function = new Function(getApplicationContext());
        // Stores the default scan path that getAllVideo's path filter needs.
        function.getGsonData();
        HashMap<String, List<Video_Data>> folderListHashMap = FolderListGenerator.getFolderListHashMap(function.getAllVideo());

        // One AlbumDetail per folder, built as MainActivity.fetchFolderList builds them.
        ArrayList<AlbumDetail> folderList = new ArrayList<>();
        for (String key : folderListHashMap.keySet()) {
            List<Video_Data> videoList = folderListHashMap.get(key);
            AlbumDetail albumDetail = new AlbumDetail();
            albumDetail.setFolderPath(key);
            albumDetail.setPathlist(new ArrayList<>(videoList));
            albumDetail.setBucket_id(videoList.get(0).bucket_id);
            albumDetail.setId(videoList.get(0).bucket_id);
            albumDetail.setSize(String.valueOf(videoList.size()));
            albumDetail.setFoldername(videoList.get(0).bucket_name);
            folderList.add(albumDetail);
        }

        Message message = Message.obtain();
        message.what = 21;
        message.obj = folderList;
        VideoListActivity.VideoFragment_Handler.sendMessage(message);
    }
}
