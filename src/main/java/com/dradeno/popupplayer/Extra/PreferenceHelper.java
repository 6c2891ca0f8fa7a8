/*
 * Writes and reads single boolean flags in a private shared-preferences file, so a flag set with
 * setBooleanValue is read back by getBooleanValue under the same key.
 */
package com.dradeno.popupplayer.Extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags in the same "ConnectPreferences" file that preferences uses.
 */
public class PreferenceHelper {

    public static void setBooleanValue(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning, so a read right after this sees the new
        // value.
        editor.commit();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }
}
