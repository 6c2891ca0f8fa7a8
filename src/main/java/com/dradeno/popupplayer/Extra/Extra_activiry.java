package com.dradeno.popupplayer.Extra;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * Holds the player state that ResizeSurfaceView reads. VideoPlayActivity extends this class, so
 * the statics read through either name are the same objects.
 */
public class Extra_activiry extends AppCompatActivity {
    public static MediaPlayer mediaPlayer;
    // Layout params of the surface view; setVideoLayout and pinches write the display size here.
    public static ViewGroup.LayoutParams mRootParam;
    public static Activity fa;
    public static ImageView bright_image, vol_image;
    // seekBar shows the brightness (0..255), seekbar_vol the music stream volume.
    public static SeekBar seekBar, seekbar_vol;
    // The playback controls, shown or hidden by a tap on the surface.
    public static RelativeLayout getRlParent;
    public static ResizeSurfaceView surfaceView;

    public static int getSurfsceviewWidth() {
        return surfaceView.getWidth();
    }

    public static int getSurfsceviewHeight() {
        return surfaceView.getHeight();
    }
}
