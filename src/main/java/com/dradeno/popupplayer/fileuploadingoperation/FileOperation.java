package com.dradeno.popupplayer.fileuploadingoperation;

import android.content.Context;

/**
 * File helper VideoListFragmnet2 creates; nothing calls a method on it.
 */
public class FileOperation {
    private Context context;

    public FileOperation(Context context) {
        this.context = context;
    }
}
