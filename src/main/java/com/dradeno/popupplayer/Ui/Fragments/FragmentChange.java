/*
 * Single-method callback carrying a position, fragment name, album name and video list.
 */
package com.dradeno.popupplayer.Ui.Fragments;

import com.dradeno.popupplayer.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {
    void OnFragmentChange(int position, String fragmentname, String albumName, ArrayList<Video_Data> videoList);
}
