package com.dradeno.popupplayer.Model;

/**
 * A media file entry of the album list.
 */
public class MediaFileListModel {
}
