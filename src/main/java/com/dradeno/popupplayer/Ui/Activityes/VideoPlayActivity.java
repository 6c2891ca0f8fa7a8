/*
 * Binds the player views into the statics inherited from Extra_activiry, creates the shared
 * MediaPlayer, picks the list to play and hands one source at a time to open. Preparation is
 * asynchronous: onPrepared sizes the surface, starts playback and begins the seek bar refresh, and
 * onCompletion moves to the next entry. The surface holder arrives separately through
 * surfaceCreated, and both paths pass it to the player. onDestroy stops the refresh, releases the
 * player and clears the static.
 */
package com.dradeno.popupplayer.Ui.Activityes;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradeno.popupplayer.Extra.Constant;
import com.dradeno.popupplayer.Extra.Extra_activiry;
import com.dradeno.popupplayer.Extra.ResizeSurfaceView;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays one entry of a video list on a ResizeSurfaceView. "type" says where the list comes from:
 * "folder" (under "Data"), "file" (under "data"), "lastplay" (Constant.groups at "group") or
 * "URL" (a single stream under "VURL"). Always returns RESULT_OK.
 */
public class VideoPlayActivity extends Extra_activiry implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    // Labels of the VIDEO_LAYOUT_* values, indexed by value.
    static final String[] LAYOUT_NAMES = {"Original", "Fit", "Stretch", "Zoom", "Fit parent"};

    /**
     * Empty by default, so a "lastplay" start whose group index is out of range reaches the
     * position check and finishes.
     */
    ArrayList<Video_Data> videoList = new ArrayList<>();
    int position = 0;
    /**
     * Position of the list in Constant.groups, as text; when the intent carries none it is null
     * and play skips saving the last-play position and group.
     */
    String group;
    int videoLayout = ResizeSurfaceView.VIDEO_LAYOUT_SCALE;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed; open passes whatever it holds to
     * the player.
     */
    SurfaceHolder surfaceHolder;

    TextView tvTitle, tvCurrent, tvTotal;
    SeekBar seekProgress;
    ImageButton btnPlay;
    Button btnAspect;
    Handler handler = new Handler();

    // Refreshes the seek bar and the elapsed time once a second while a video is loaded.
    Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            seekProgress.setProgress(mediaPlayer.getCurrentPosition());
            tvCurrent.setText(formatTime(mediaPlayer.getCurrentPosition()));
            // Reposts itself, so the loop keeps running until open or onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        fa = this;
        // Setting the result up front means every exit, including the early finish for a bad
        // position, returns RESULT_OK.
        setResult(RESULT_OK);

        surfaceView = (ResizeSurfaceView) findViewById(R.id.player_surface);
        // The surface's layout params object is shared through mRootParam, so size changes written
        // there apply to this view on its next layout.
        mRootParam = surfaceView.getLayoutParams();
        surfaceView.getHolder().addCallback(this);
        getRlParent = (RelativeLayout) findViewById(R.id.player_controls);
        bright_image = (ImageView) findViewById(R.id.player_bright_image);
        seekBar = (SeekBar) findViewById(R.id.player_bright_seek);
        vol_image = (ImageView) findViewById(R.id.player_vol_image);
        seekbar_vol = (SeekBar) findViewById(R.id.player_vol_seek);
        tvTitle = (TextView) findViewById(R.id.player_title);
        tvCurrent = (TextView) findViewById(R.id.player_current);
        tvTotal = (TextView) findViewById(R.id.player_total);
        seekProgress = (SeekBar) findViewById(R.id.player_seek);
        btnPlay = (ImageButton) findViewById(R.id.player_play);
        btnAspect = (Button) findViewById(R.id.player_aspect);

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        seekbar_vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekbar_vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBar.setMax(255);
        // Brightness uses the system 0 to 255 scale; 0 is the fallback when the setting cannot be
        // read.
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        setListeners();

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // "file" lists from search put their tapped video at entry 0.
        position = intent.getIntExtra("position", 0);
        group = intent.getStringExtra("group");
        if ("URL".equals(type)) {
            String url = intent.getStringExtra("VURL");
            // A stream is opened with its URL as title; the list stays empty, so next and
            // completion do nothing and play's last-play keys are not written.
            open(url, url);
            return;
        }
        if ("folder".equals(type)) {
            videoList = (ArrayList<Video_Data>) intent.getSerializableExtra("Data");
        } else if ("file".equals(type)) {
            videoList = (ArrayList<Video_Data>) intent.getSerializableExtra("data");
        } else if (Integer.parseInt(group) < Constant.groups.size()) {
            videoList = Constant.groups.get(Integer.parseInt(group)).getPathlist();
        }
        // A stored "Last play" may name a folder or position that no longer holds a video.
        if (position >= videoList.size()) {
            // Example: position 5 in a 3-entry list gives 5 >= 3, so a toast shows and the
            // activity closes without touching the player.
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        play(position);
    }

    private void setListeners() {
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlay.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mediaPlayer.start();
                    btnPlay.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
        findViewById(R.id.player_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) {
                    play(position - 1);
                }
            }
        });
        findViewById(R.id.player_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
        findViewById(R.id.player_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                surfaceView.forward();
            }
        });
        findViewById(R.id.player_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                surfaceView.backward();
            }
        });
        // Steps through the VIDEO_LAYOUT_* values; setAspectRatio keeps the video's own ratio.
        btnAspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from 4 (Fit parent) a tap wraps to 0 (Original), and the button label
                // shows the new mode's name.
                videoLayout = (videoLayout + 1) % LAYOUT_NAMES.length;
                btnAspect.setText(LAYOUT_NAMES[videoLayout]);
                surfaceView.setAspectRatio(videoLayout);
                surfaceView.requestLayout();
            }
        });
        seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set by updateTime also fires this listener, and
                // without the check each refresh would seek the player to where it already is.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    tvCurrent.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Plays entry pos of the list and remembers it for "Last play" and the list highlights. The
     * group and position are stored only when the list is one of Constant.groups' folders.
     */
    void play(int pos) {
        // The index is updated first, so next and previous step from the new entry even if loading
        // it fails.
        position = pos;
        Video_Data video = videoList.get(pos);
        open(video.path, video.title);
        // The folder name doubles as a key here, storing the last title played in each folder.
        preferences.saveSettings(this, "last_played", "1");
        preferences.saveSettings(this, "last_bucket", video.bucket_name);
        preferences.saveSettings(this, video.bucket_name, video.title);
        if (group != null) {
            preferences.saveSettings(this, "LAST_POSITON", String.valueOf(pos));
            preferences.saveSettings(this, "LAST_GROUP_POSITON", group);
        }
    }

    // Does nothing on the last entry.
    void playNext() {
        if (position < videoList.size() - 1) {
            play(position + 1);
        }
    }

    private void open(String source, String title) {
        handler.removeCallbacks(updateTime);
        tvTitle.setText(title);
        btnPlay.setImageResource(android.R.drawable.ic_media_play);
        // reset returns the player to the idle state, which setDataSource needs when a previous
        // video was loaded.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(source);
            // The holder can still be null here if the surface is not created yet; surfaceCreated
            // sets the display once it arrives.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The seek bar's range is the duration in milliseconds, so its progress values go straight
        // to seekTo.
        seekProgress.setMax(mp.getDuration());
        tvTotal.setText(formatTime(mp.getDuration()));
        // Passes the video's width-to-height ratio; for example 1920 by 1080 gives about 1.78.
        surfaceView.setVideoLayout(videoLayout, mp.getVideoWidth() / (float) mp.getVideoHeight());
        surfaceView.requestLayout();
        mp.start();
        btnPlay.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(updateTime);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        btnPlay.setImageResource(android.R.drawable.ic_media_play);
        // At the end of a video the next entry plays; after the last one the player stops with the
        // play icon shown.
        playNext();
    }

    // The manifest keeps the activity across rotation, so the layout is redone for the new size.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        surfaceView.setAspectRatio(videoLayout);
        surfaceView.requestLayout();
    }

    static String formatTime(int ms) {
        // Minutes are not capped at 59, so 3,725,000 ms prints as 62:05.
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // A video opened before the surface existed gets its display here.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later open does not pass the destroyed holder to the player.
        surfaceHolder = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnPlay.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateTime);
        mediaPlayer.release();
        // The static is cleared so code reading Extra_activiry.mediaPlayer does not reach the
        // released player.
        mediaPlayer = null;
    }
}
