package com.dradeno.popupplayer.newMethord;

/**
 * The screen that shows the loaded library.
 */
public interface VideoListFragmentInterface {
    void bindVideoList(VideoListInfo videoListInfo);
}
