package com.dradeno.popupplayer;

import android.app.Application;

/**
 * The application object. Keeps itself in a static field so that code without a context (the
 * delete helpers) can reach the ContentResolver.
 */
public class AppController extends Application {
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
