/*
 * Builds and shows a two-button alert over the given activity; the only stored state it touches is
 * the isShowRating flag in PreferenceHelper's file, which decides whether the dialog is offered
 * again.
 */
package com.dradeno.popupplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.dradeno.popupplayer.Extra.PreferenceHelper;

/**
 * Shown on back from the main screen while "isShowRating" is true. Rate opens the store page
 * and stops the dialog from coming back; Exit finishes the activity.
 */
public class RatingDialog {

    public static void displayRatingDialogue(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate us");
        builder.setMessage("If you enjoy this app, please take a moment to rate it.");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is cleared before leaving for the store page, so the dialog stays off
                // even if the user never completes a rating there.
                PreferenceHelper.setBooleanValue(activity.getApplicationContext(), "isShowRating", false);
                String uri = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the activity finishes, so it closes along with
                // the screen it sits on.
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.show();
    }
}
