package com.dradeno.popupplayer.newMethord;

import com.dradeno.popupplayer.Model.Video_Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One load of the library: the working lists and their backups, from which the screen restores
 * the working lists.
 */
public class VideoListInfo {
    private ArrayList<Video_Data> videosList = new ArrayList<>();
    private ArrayList<Video_Data> videoListBackUp = new ArrayList<>();
    /**
     * Folder path -> the videos in that folder.
     */
    private HashMap<String, List<Video_Data>> folderListHashMap = new HashMap<>();
    private HashMap<String, List<Video_Data>> folderListHashMapBackUp = new HashMap<>();
    /**
     * The videos the search box offers.
     */
    private ArrayList<Video_Data> newVideoList = new ArrayList<>();
    private ArrayList<Video_Data> newVideoListBackUp = new ArrayList<>();
    private List<Video_Data> savedVideoList = new ArrayList<>();

    public ArrayList<Video_Data> getVideosList() {
        return videosList;
    }

    public ArrayList<Video_Data> getVideoListBackUp() {
        return videoListBackUp;
    }

    public HashMap<String, List<Video_Data>> getFolderListHashMap() {
        return folderListHashMap;
    }

    public HashMap<String, List<Video_Data>> getFolderListHashMapBackUp() {
        return folderListHashMapBackUp;
    }

    public ArrayList<Video_Data> getNewVideoList() {
        return newVideoList;
    }

    public ArrayList<Video_Data> getNewVideoListBackUp() {
        return newVideoListBackUp;
    }

    public void setSavedVideoList(List<Video_Data> savedVideoList) {
        this.savedVideoList = savedVideoList;
    }
}
