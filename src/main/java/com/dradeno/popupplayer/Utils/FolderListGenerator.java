package com.dradeno.popupplayer.Utils;

import com.dradeno.popupplayer.Model.Video_Data;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups videos by the folder that holds them.
 */
public class FolderListGenerator {

    /**
     * Key: the folder path (parent of the video file). Each list keeps the order of the input.
     */
    public static HashMap<String, List<Video_Data>> getFolderListHashMap(List<Video_Data> videos) {
        HashMap<String, List<Video_Data>> folderListHashMap = new HashMap<>();
        for (Video_Data video : videos) {
            String folderPath = new File(video.path).getParent();
            List<Video_Data> folderVideos = folderListHashMap.get(folderPath);
            if (folderVideos == null) {
                folderVideos = new ArrayList<>();
                folderListHashMap.put(folderPath, folderVideos);
            }
            folderVideos.add(video);
        }
        return folderListHashMap;
    }

    /**
     * The videos of all folders as one list.
     */
    public static List<Video_Data> getSavedVideoListFromFolderHashMap(HashMap<String, List<Video_Data>> folderListHashMap) {
        List<Video_Data> savedVideoList = new ArrayList<>();
        for (List<Video_Data> folderVideos : folderListHashMap.values()) {
            savedVideoList.addAll(folderVideos);
        }
        return savedVideoList;
    }
}
