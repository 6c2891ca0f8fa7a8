/*
 * Static helpers that read and write single values in two SharedPreferences stores: the private
 * file "ConnectPreferences", used by every method that takes a key, and the app's default
 * preferences, used under fixed keys such as PREF_PATHS and BITMAP. Each setter writes with
 * commit() and ignores its result, and each getter supplies its own default for an absent key.
 * Keyed methods share one key space, so two setters given the same key overwrite each other
 * whatever their names, and reading a key with a getter of another type throws ClassCastException.
 */
package com.dradeno.popupplayer.Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Holds no state; every call fetches the store again through the given Context.
 */
public class preferences {
    /**
     * Stores an int and logs key and value at error level; the write is the same as in the other
     * int setters, so only the key decides what gets overwritten.
     */
    public static void saveView(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key+":"+i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        // commit() writes to disk on the calling thread before returning, so a call from the UI
        // thread waits on storage; its false-on-failure result is discarded.
        editor.commit();
    }
    /**
     * Returns 1 when the key is absent.
     */
    public static int getView(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 1);
    }
    /**
     * Returns "" when absent; it reads string keys written by any string setter of this file
     * alike.
     */
    public static String getFromUserDefaults(Context context,String key) {
        Log.e("Utils","Get:"+key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getString(key, "");

    }

    /**
     * Writes without logging, unlike most setters here.
     */
    public static void saveToUserDefaults(Context context,String key, String id) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, id);
        editor.commit();
    }
    public static void saveSelectedIndex(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    /**
     * Default 0, unlike getView's 1, though both read int values from the same file.
     */
    public static int getSelectedIndex(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }


    /**
     * Logs the full value along with the key.
     */
    public static void saveMultiSelectedIndex(Context context,String key, String value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0:1:5" when absent, handed back as one string with no parsing here.
     */
    public static String getMultiSelectedIndex(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getString(key, "0:1:5");
    }

    public static void saveThumbnail(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key+":"+i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        editor.commit();
    }
    /**
     * Default 0 when absent.
     */
    public static int getThumbnail(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    public static void saveLength(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    /**
     * Default 1 when absent.
     */
    public static int getLength(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 1);
    }

    public static void saveFileExtention(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    /**
     * Default 30 when absent; the stored int is returned with no range check.
     */
    public static int getFileExtention(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 30);
    }

    public static void saveResolution(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    /**
     * Default 40 when absent.
     */
    public static int getResolution(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 40);
    }

    public static void saveLocation(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    /**
     * Default 50 when absent.
     */
    public static int getLocation(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 50);
    }

    public static void saveSize(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    /**
     * Default 5 when absent.
     */
    public static int getSize(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 5);
    }

    public static void saveDuration(Context context,String key, int i) {
        Log.e("Utils", "Saving:" + key + ":" + i);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    /**
     * Default 0 when absent.
     */
    public static int getDuration(Context context,String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    public static void saveSettings(Context context,String key, String id) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, id);
        editor.commit();
    }
    /**
     * The default is the string "0", not an empty string.
     */
    public static String getSettings(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }

    /**
     * Same write as the logged int setters, but silent; getInt reads it back with default 0.
     */
    public static void saveInt(Context context,String key, int id) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, id);
        editor.commit();
    }
    public static int getInt(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    /**
     * Uses the default preferences file, not ConnectPreferences, so a value saved here under
     * PREF_PATHS is not visible to getSettings or get_extention with the same key.
     */
    public static void setPaths(Context context,String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("PREF_PATHS", value)
                .commit();
    }

    /**
     * Returns "" when nothing was saved.
     */
    public static String getPaths(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PREF_PATHS", "");
    }
    /**
     * Replaces the whole value under the fixed key ALL_VIDEO; each call writes the full string to
     * disk.
     */
    public static void setVideoData(Context context,String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("ALL_VIDEO", value)
                .commit();
    }

    public static String getVideoData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("ALL_VIDEO", "");
    }

    /**
     * Replaces the whole value under ALL_ALBUM in the default file.
     */
    public static void setAlbumData(Context context,String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("ALL_ALBUM", value)
                .commit();
    }

    public static String getAlbumData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("ALL_ALBUM", "");
    }

    /**
     * PREF_EXTENTION in the default file is separate from the keys that save_extention writes in
     * ConnectPreferences.
     */
    public static void setExtention(Context context,String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("PREF_EXTENTION", value)
                .commit();
    }

    public static String getExtention(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PREF_EXTENTION", "");
    }
    /**
     * Logs key and value like the other logged setters.
     */
    public static void save_dialog_path(Context context, String key, String value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Default "0" when absent.
     */
    public static String get_dialog_path(Context context, String key){
        Log.e("Utils", "Get:" + key);
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }

    /**
     * Same silent string write as saveSettings.
     */
    public static void save_extention(Context context,String key, String id) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, id);
        editor.commit();
    }
    public static String get_extention(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }
    /**
     * Stores the string as given under BITMAP; no conversion happens here.
     */
    public static void setBitmap(Context context,String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("BITMAP", value)
                .commit();
    }

    /**
     * Returns "" when nothing was saved.
     */
    public static String getBitmap(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("BITMAP", "");
    }
}
