package com.dradeno.popupplayer.Utils;

import android.content.Context;

/**
 * Helper the adapters and fragments create; nothing calls a method on it.
 */
public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }
}
