/*
 * Plain data holder for one folder whose getters and setters only store and return fields; it can
 * be serialized whole because its video list holds Serializable entries.
 */
package com.dradeno.popupplayer.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder of videos: its path, name, bucket id, its videos and whether it was the last opened.
 */
public class AlbumDetail implements Serializable {
    /**
     * size holds the video count as text, and the folder-size sort parses it with
     * Integer.parseInt, so it must stay a plain integer string.
     */
    private String folderPath, bucket_id, id, size, foldername;
    /**
     * Starts as an empty list, so getPathlist returns null only if setPathlist was given null.
     */
    private ArrayList<Video_Data> pathlist = new ArrayList<>();
    private int isLastOpen;

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public ArrayList<Video_Data> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<Video_Data> pathlist) {
        this.pathlist = pathlist;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }
}
