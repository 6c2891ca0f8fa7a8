package com.dradeno.popupplayer.Model;

/**
 * A folder entry sorted by its title.
 */
public class Video_Folder_Data {
    private String title;

    public String getTitle() {
        return title;
    }
}
