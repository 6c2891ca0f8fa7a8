package com.dradeno.popupplayer.newMethord;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.dradeno.popupplayer.Extra.Function;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Utils.FolderListGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads every video through Function on a background thread, grouped by folder, under the
 * activity's loader with the given id. Managers created with the same id share that loader: the
 * last one registered gets the result, once per load, and a finished load is not handed over
 * again when the activity restarts.
 */
public class VideoListManagerImpl implements VideoListManager, LoaderManager.LoaderCallbacks<VideoListInfo> {
    private FragmentActivity activity;
    private VideoListFragmentInterface fragmentInterface;
    private int loaderId;
    private VideoListManagerListener listener;

    public <A extends FragmentActivity & VideoListFragmentInterface> VideoListManagerImpl(A activity, int loaderId) {
        this.activity = activity;
        this.fragmentInterface = activity;
        this.loaderId = loaderId;
    }

    @Override
    public void registerListener(VideoListManagerListener listener) {
        this.listener = listener;
        activity.getSupportLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public Loader<VideoListInfo> onCreateLoader(int id, Bundle args) {
        return new VideoListLoader(activity.getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<VideoListInfo> loader, VideoListInfo videoListInfo) {
        fragmentInterface.bindVideoList(videoListInfo);
        listener.onVideoListUpdate(videoListInfo);
    }

    @Override
    public void onLoaderReset(Loader<VideoListInfo> loader) {
    }

    static class VideoListLoader extends AsyncTaskLoader<VideoListInfo> {
        private VideoListInfo result;

        VideoListLoader(Context context) {
            super(context);
        }

        /**
         * Loads only when nothing has loaded yet; a delivered result stays with the loader
         * manager, which hands it to a new callback but not again to the same one.
         */
        @Override
        protected void onStartLoading() {
            if (result == null) {
                forceLoad();
            }
        }

        @Override
        public VideoListInfo loadInBackground() {
            Function function = new Function(getContext());
            // stores the default scan path that getAllVideo's path filter reads
            function.getGsonData();
            ArrayList<Video_Data> videos = function.getAllVideo();
            HashMap<String, List<Video_Data>> folders = FolderListGenerator.getFolderListHashMap(videos);

            VideoListInfo videoListInfo = new VideoListInfo();
            videoListInfo.getVideosList().addAll(videos);
            videoListInfo.getVideoListBackUp().addAll(videos);
            videoListInfo.getFolderListHashMap().putAll(folders);
            videoListInfo.getFolderListHashMapBackUp().putAll(folders);
            videoListInfo.getNewVideoList().addAll(videos);
            videoListInfo.getNewVideoListBackUp().addAll(videos);
            Log.d("VideoListManager", "loaded " + videos.size() + " videos in " + folders.size() + " folders");
            return videoListInfo;
        }

        @Override
        public void deliverResult(VideoListInfo data) {
            result = data;
            super.deliverResult(data);
        }
    }
}
