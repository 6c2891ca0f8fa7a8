/*
 * Turns touches on a video surface into player controls and sizes the surface for a chosen layout
 * mode. onTouchEvent feeds a pinch detector and a gesture detector, then tracks one finger. A
 * pinch rescales the surface buffer and Extra_activiry.mRootParam. A drag seeks
 * Extra_activiry.mediaPlayer or steps the system brightness or the music volume, and a touch that
 * barely moves toggles the control panel. The pinch listener sets isGesture, which blocks drag
 * handling until the next ACTION_DOWN clears it. setVideoLayout works apart from touches: it
 * computes a size from the screen, the video and a ratio, and writes it to
 * VideoPlayActivity.mRootParam.
 */
package com.dradeno.popupplayer.Extra;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dradeno.popupplayer.Ui.Activityes.VideoPlayActivity;

public class ResizeSurfaceView extends SurfaceView {
    /**
     * Fixed change per brightness step on the 0..255 scale used here; each step moves by this
     * amount whatever the length of the drag.
     */
    final int BRIGHTNESS_STEP = 10;
    /**
     * Milliseconds added per forward step; a drag of three thresholds to the right calls forward()
     * three times, 6000 ms in all.
     */
    private int seekForwardTime = 2000;
    private int seekBackwardTime = 2000;
    /**
     * Raw screen position where the last seek or level step fired; the next step needs a further
     * threshold of travel from here, not from the touch-down point.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private AudioManager mAudioManager;

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;

    /**
     * Pinch handler: starts from the current surface size and multiplies it by each incremental
     * scale factor, pushing the result to the surface buffer and to Extra_activiry.mRootParam.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int mW, mH;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clearing the drag modes and setting isGesture makes onTouchEvent skip its move
            // handling for the rest of this touch, so a pinch can't also seek or change levels.
            brightness = false;
            volume = false;
            forward = false;
            isGesture = true;

            Extra_activiry.bright_image.setVisibility(View.GONE);
            Extra_activiry.seekBar.setVisibility(View.GONE);
            Extra_activiry.vol_image.setVisibility(View.GONE);
            Extra_activiry.seekbar_vol.setVisibility(View.GONE);
            Extra_activiry.getRlParent.setVisibility(View.GONE);

            // The factor is relative to the previous scale event, so sizes compound; the int
            // compound assignment truncates, e.g. 800 * 0.9 gives 720, and 719 * 1.05 gives 754.
            mW *= detector.getScaleFactor();
            mH *= detector.getScaleFactor();
            // Below MIN_WIDTH both sides reset to the values from
            // Extra_activiry.getSurfsceviewWidth/Height rather than clamping at 100, so width and
            // height stay paired.
            if (mW < MIN_WIDTH) {
                mW = Extra_activiry.getSurfsceviewWidth();
                mH = Extra_activiry.getSurfsceviewHeight();
            }
            Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
            setFixedVideoSize(mW, mH);
            // mRootParam gets the same size as the buffer; requestLayout asks for a new layout
            // pass so the new params can take effect.
            Extra_activiry.mRootParam.height = mH;
            Extra_activiry.mRootParam.width = mW;
            requestLayout();
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightness = false;
            volume = false;
            forward = false;
            isGesture = true;

            Extra_activiry.bright_image.setVisibility(View.GONE);
            Extra_activiry.seekBar.setVisibility(View.GONE);
            Extra_activiry.vol_image.setVisibility(View.GONE);
            Extra_activiry.seekbar_vol.setVisibility(View.GONE);
            Extra_activiry.getRlParent.setVisibility(View.GONE);

            // Captures the starting size; onScale multiplies from here, so each pinch begins at
            // the size Extra_activiry reports at that moment.
            mW = Extra_activiry.getSurfsceviewWidth();
            mH = Extra_activiry.getSurfsceviewHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
        }
    }

    private int startX;
    private int startY;

    /**
     * Pixel distance, 18 dp converted in the constructor, that a finger must travel before a mode
     * is picked and again between steps.
     */
    private int threshold;

    /**
     * Smallest pinch width in pixels before onScale resets the size.
     */
    static final int MIN_WIDTH = 100;

    private static class Screen {
        static class Brightness {
            /**
             * Upper bound that lightUp allows for the brightness setting.
             */
            static final int HIGH = 255;
            static final int LOW = 0;
        }
    }

    private int orginalLight;
    /**
     * The video's own pixel size, read in setVideoLayout for VIDEO_LAYOUT_ORIGIN and for the final
     * buffer size.
     */
    private int mSurfaceHeight;
    private int mSurfaceWidth;

    /**
     * Rounds dp to pixels using the display density: 18 dp at density 2.75 gives 49.5 + 0.5 =
     * 50.0, which is cast to 50. The +0.5 rounds halves up for positive values.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    Context context;
    private double timeElapsed = 0, finalTime = 0;
    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Display size in pixels, captured once. width splits the screen between brightness and
        // volume, and height scales the volume steps; a later rotation doesn't update them.
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
        threshold = dip2px(context, 18);
        mScaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    int widthMeasureSpec;
    int heightMeasureSpec;
    float width;
    float height;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    GestureDetector gestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Starts true and stays true until the first ACTION_DOWN, so move events that arrive before
     * any touch-down are ignored.
     */
    boolean isGesture = true;

    /**
     * True until a drag passes the threshold; clearing it locks the chosen mode and stops
     * ACTION_UP from toggling the controls.
     */
    private boolean isClick = true;

    /**
     * Feeds both detectors, then follows one finger. The first move past the threshold picks the
     * mode until the finger lifts: sideways seeks, up or down changes the brightness on the left
     * half of the screen and the volume on the right. Each further threshold of travel is one
     * step. A touch that never moved that far, and was no pinch, shows or hides the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector runs first so that on a two-finger move onScale has already set
        // isGesture before the move branch checks it.
        mScaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Raw screen coordinates compare directly with the display width captured in the
        // constructor and are unaffected by the view resizing under the finger.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) x;
                startY = (int) y;
                mLastMotionX = x;
                mLastMotionY = y;
                // isGesture is cleared here, after the detectors have run, so a pinch from the
                // previous touch doesn't block this one.
                isGesture = brightness = volume = forward = false;
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Skips single-finger handling during a pinch, and whenever more than one finger
                // is down even if the scale detector hasn't started yet.
                if (isGesture || event.getPointerCount() > 1) {
                    break;
                }
                if (isClick) {
                    // x is tested before y, so a diagonal move past the threshold on both axes
                    // seeks. With threshold 50, a start at (400, 900) and the finger at (460,
                    // 970), the drag picks forward.
                    if (Math.abs(x - startX) > threshold) {
                        forward = true;
                    } else if (Math.abs(y - startY) > threshold) {
                        // Left of the middle picks brightness, otherwise volume: with a width of
                        // 1080, a start at x 400 is brightness and one at x 600 is volume.
                        brightness = startX < width / 2;
                        volume = !brightness;
                    } else {
                        break;
                    }
                    isClick = false;
                    showIndicators(brightness, volume);
                }
                // Up is positive: screen y grows downward.
                float distance = mLastMotionY - y;
                // One 2000 ms seek fires per threshold of sideways travel from mLastMotionX;
                // direction follows the latest step, so reversing mid-drag rewinds.
                if (forward && Math.abs(x - mLastMotionX) > threshold) {
                    if (x > mLastMotionX) {
                        forward();
                    } else {
                        backward();
                    }
                    mLastMotionX = x;
                } else if (!forward && Math.abs(distance) > threshold) {
                    if (brightness && distance > 0) {
                        lightUp(distance);
                    } else if (brightness) {
                        lightDown(-distance);
                    } else if (distance > 0) {
                        volumeUp(distance);
                    } else {
                        volumeDown(-distance);
                    }
                    mLastMotionY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if no mode was picked and no pinch happened; the control
                // panel then flips between VISIBLE and GONE.
                if (isClick && !isGesture) {
                    View controls = Extra_activiry.getRlParent;
                    controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
                // Hides the brightness and volume indicators on every lift, whatever the mode was.
                showIndicators(false, false);
                break;
        }
        return true;
    }

    private void showIndicators(boolean bright, boolean vol) {
        Extra_activiry.bright_image.setVisibility(bright ? VISIBLE : GONE);
        Extra_activiry.seekBar.setVisibility(bright ? VISIBLE : GONE);
        Extra_activiry.vol_image.setVisibility(vol ? VISIBLE : GONE);
        Extra_activiry.seekbar_vol.setVisibility(vol ? VISIBLE : GONE);
    }

    /**
     * Moves playback ahead by seekForwardTime, clamped to the duration: at 9000 ms of a 10000 ms
     * clip, 11000 is past the end, so it seeks to 10000. Does nothing while
     * Extra_activiry.mediaPlayer is null.
     */
    public void forward() {
        if (Extra_activiry.mediaPlayer != null){
            int currentPosition = Extra_activiry.mediaPlayer.getCurrentPosition();
            if (currentPosition + seekForwardTime <= Extra_activiry.mediaPlayer.getDuration()) {
                Extra_activiry.mediaPlayer.seekTo(currentPosition + seekForwardTime);
            } else {
                // not enough time left, jump to the end
                Extra_activiry.mediaPlayer.seekTo((Extra_activiry.mediaPlayer.getDuration()));
            }
        }
    }

    /**
     * Mirror of forward(): at 1500 ms, 1500 - 2000 is negative, so it seeks to 0.
     */
    public void backward() {
        if (Extra_activiry.mediaPlayer != null) {

            int currentPosition = Extra_activiry.mediaPlayer.getCurrentPosition();
            if (currentPosition - seekBackwardTime >= 0) {
                Extra_activiry.mediaPlayer.seekTo(currentPosition - seekBackwardTime);
            } else {
                // would go before the start, rewind to the beginning
                Extra_activiry.mediaPlayer.seekTo(0);
            }
        }
    }


    /**
     * Takes a VIDEO_LAYOUT_* value and reuses the ratio from the last setVideoLayout call. Before
     * that call the ratio is 0, so setVideoLayout falls back to the last video ratio, or to the
     * window's own ratio while there is none.
     */
    public void setAspectRatio(int videoLayout) {
        setVideoLayout(videoLayout, mAspectRatio);
    }

    /**
     * Lowers the music stream by distance / screen height * max * 3 steps, floored at 0. With
     * height 2000, max 15 and distance 60: 60 / 2000 * 45 = 1.35, truncated to 1. With max 7 the
     * same drag gives 0.63, which truncates to 0 and changes nothing.
     */
    private void volumeDown(float distance) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol = (int) (distance / height * max * 3);
        int volume = Math.max(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - vol, 0);
        // Flag 0 sets the level without the system volume UI; the seek bar shows the new level
        // instead.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Extra_activiry.seekbar_vol.setProgress(volume);
    }

    private void volumeUp(float distance) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol = (int) (distance / height * max * 3);
        // Same step size as volumeDown, capped at the stream's maximum.
        int volume = Math.min(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + vol, max);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Extra_activiry.seekbar_vol.setProgress(volume);
    }

    /**
     * Steps down by BRIGHTNESS_STEP only if the result stays above 0: from 10, the result 0 fails
     * the test and nothing changes, so this path never reaches 0.
     */
    private void lightDown(float distance) {
        int brightnessLevel = getCurrentBrightness();
        if (brightnessLevel - BRIGHTNESS_STEP > 0) {
            brightnessLevel -= BRIGHTNESS_STEP;
            setScreenBrightness(Extra_activiry.fa.getWindow(), brightnessLevel);
            try {
                // The seek bar is set again from the setting read back after the write;
                // setScreenBrightness has already set it to the requested value.
                Extra_activiry.seekBar.setProgress(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void lightUp(float distance) {
        // Steps up only while the sum stays within Screen.Brightness.HIGH: from 245 it reaches
        // 255, and from 250 the sum 260 is rejected and nothing changes.
        int brightnessLevel = getCurrentBrightness() + BRIGHTNESS_STEP;
        if (brightnessLevel <= Screen.Brightness.HIGH) {
            Log.e("activityheight1234", String.valueOf(brightnessLevel));
            setScreenBrightness(Extra_activiry.fa.getWindow(), brightnessLevel);
            try {
                Extra_activiry.seekBar.setProgress(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies one level in three places: the seek bar, the system setting after the brightness
     * mode is switched to manual, and the window's own brightness. For example, 128 becomes about
     * 0.502 for the window.
     */
    void setScreenBrightness(Window window, int brightnessVal) {
        Extra_activiry.seekBar.setProgress(brightnessVal);

        ContentResolver contentResolver = context.getContentResolver();
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessVal);
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        // window brightness is a 0..1 fraction, the system setting is 0..255
        layoutpars.screenBrightness = brightnessVal / 255f;
        window.setAttributes(layoutpars);

    }

    /**
     * Reads the system brightness setting, which the steps here treat as 0..255.
     */
    int getCurrentBrightness() {
        int val = 0;
        try {
            ContentResolver cResolver = context.getContentResolver();
            val = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // setting missing, report 0
        }
        return val;
    }

    boolean brightness, volume;
    boolean forward;
    //set video resolution
    public void setFixedVideoSize(int width, int height) {
        // Sets the surface buffer size in pixels; the view's on-screen bounds still come from
        // layout.
        getHolder().setFixedSize(width, height);

    }

    /**
     * Ratio argument of the last setVideoLayout call, stored as given, including 0.
     */
    private float mAspectRatio;
    /**
     * Last ratio above 0.01 passed to setVideoLayout; reused when a later call passes 0.
     */
    private float mVideoAspectRatio = 0;
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps are only logged; onTouchEvent ignores both detectors' results, so these
            // return values change nothing there.
            Log.d("Double Tap", "Tapped at: (" + e.getX() + "," + e.getY() + ")");
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {


            return true;
        }
    }
    //  screen mode
    public void setVideoLayout(int layout, float aspectRatio) {
        // The pair from ScreenResolution.getResolution is read as width first, height second.
        Pair<Integer, Integer> res = ScreenResolution.getResolution(context);
        int windowWidth = res.first, windowHeight = res.second;
        float windowRatio = windowWidth / (float) windowHeight;
        float videoRatio;
        // Ratios at or below 0.01 count as unknown: the stored video ratio is used, or the
        // window's own ratio if none is stored, which makes ZOOM, SCALE and STRETCH come out at
        // exactly the window size.
        if (aspectRatio <= 0.01F) {
            videoRatio = mVideoAspectRatio > 0.01F ? mVideoAspectRatio : windowRatio;
        } else {
            videoRatio = mVideoAspectRatio = aspectRatio;
        }

        // VideoPlayActivity.mediaPlayer must be non-null here; its video size drives ORIGIN and
        // the final buffer size.
        mSurfaceHeight = VideoPlayActivity.mediaPlayer.getVideoHeight();
        mSurfaceWidth = VideoPlayActivity.mediaPlayer.getVideoWidth();

        // ORIGIN keeps the video's own height only when the video is smaller than the window on
        // both axes; otherwise it falls through to the SCALE branch at the end.
        if (layout == VIDEO_LAYOUT_ORIGIN && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
            VideoPlayActivity.mRootParam.width = (int) (mSurfaceHeight * videoRatio);
            VideoPlayActivity.mRootParam.height = mSurfaceHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            // ZOOM covers the window and overflows one side: for a 1080x1920 window (ratio 0.5625)
            // and a 16:9 video (1.778), the width is 1920 * 1.778 = 3413 and the height 1920.
            VideoPlayActivity.mRootParam.width = windowRatio > videoRatio ? windowWidth : (int) (windowHeight * videoRatio);
            VideoPlayActivity.mRootParam.height = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
        } else if (layout == VIDEO_LAYOUT_FIT_PARENT) {
            // FIT_PARENT fits inside the parent instead of the window; the parent must be a
            // ViewGroup that is already laid out, or its width and height read 0.
            ViewGroup parent = (ViewGroup) getParent();
            float widthRatio = (float) parent.getWidth() / parent.getHeight();
            VideoPlayActivity.mRootParam.width = widthRatio < videoRatio ? parent.getWidth() : Math.round(parent.getHeight() * videoRatio);
            VideoPlayActivity.mRootParam.height = widthRatio > videoRatio ? parent.getHeight() : Math.round(parent.getWidth() / videoRatio);
        } else {
            // STRETCH fills the window on both axes, while SCALE fits inside it: for the same
            // 1080x1920 window and 16:9 video, the width is 1080 and the height 1080 / 1.778 =
            // 607.
            boolean fillParentFlag = (layout == VIDEO_LAYOUT_STRETCH);
            VideoPlayActivity.mRootParam.width = (fillParentFlag || windowRatio < videoRatio) ? windowWidth : (int) (windowHeight * videoRatio);
            VideoPlayActivity.mRootParam.height = (fillParentFlag || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
        }
        setFixedVideoSize(VideoPlayActivity.mRootParam.width, VideoPlayActivity.mRootParam.height);

        invalidate();
        // Replaces the buffer size set just above with the video's own pixel size, while
        // mRootParam keeps the computed size, so the layout size and the buffer size can differ.
        getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        mVideoLayout = layout;
        mAspectRatio = aspectRatio;
    }
}
