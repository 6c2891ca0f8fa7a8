package com.dradeno.popupplayer.newMethord;

/**
 * Loads the video library and reports it to the registered listener.
 */
public interface VideoListManager {

    void registerListener(VideoListManagerListener listener);

    interface VideoListManagerListener {
        void onVideoListUpdate(VideoListInfo videoListInfo);
    }
}
