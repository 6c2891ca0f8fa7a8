package com.dradeno.popupplayer.Extra;

import com.dradeno.popupplayer.Model.AlbumDetail;

import java.util.ArrayList;

/**
 * Values shared between the screens.
 */
public class Constant {
    /**
     * Set when the player was opened from the search box.
     */
    public static boolean searchable = false;
    /**
     * The folder list MainActivity built. Screens pass positions in it around as "group".
     */
    public static ArrayList<AlbumDetail> groups = new ArrayList<>();
}
