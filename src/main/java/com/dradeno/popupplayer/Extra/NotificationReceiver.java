/*
 * Keeps one static loadAds callback, set through notificationReceiver, that other code can later
 * reach without an instance.
 */
package com.dradeno.popupplayer.Extra;

import android.content.Context;

public class NotificationReceiver {
    private Context activity;
    public static loadAds ads;


    public static void notificationReceiver(loadAds ads1) {
        ads = ads1;
    }

    public interface loadAds {
        void loadAds();
    }
}
