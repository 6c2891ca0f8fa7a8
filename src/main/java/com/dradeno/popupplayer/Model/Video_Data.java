package com.dradeno.popupplayer.Model;

import java.io.Serializable;

/**
 * One video as the media store describes it. Travels between screens inside intents, so it is
 * Serializable. viewType 1 is a video row, 2 an ad row.
 */
public class Video_Data implements Serializable {
    public String path, title, bucket_id, bucket_name, size, date, video_thumnail, video_id, mime_type;
    public int duration, No_of_Video, width, height;
    public int viewType = 1;
    public long date1;

    public int getViewType() {
        return viewType;
    }
}
