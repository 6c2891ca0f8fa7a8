/*
 * Robolectric tests of VideoPlayActivity, each reached the way a user reaches it. A folder row on
 * the main screen starts VideoListActivity, a video row there yields the intent, and play() builds
 * the player from that intent. The @Before method prepares Movies and Camera, grants both
 * permissions and loads the main screen once into the main field, which openFolder and the
 * last-play tests reuse. Player state is read through the static fields mediaPlayer and mRootParam
 * and through the views. Time moves only when a test calls idle, so posted work such as the
 * end-of-video advance runs then. Gestures are raw MotionEvents built by touch, swipe and pinch.
 */
package com.dradeno.popupplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradeno.popupplayer.Extra.Constant;
import com.dradeno.popupplayer.Extra.ResizeSurfaceView;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoListActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoPlayActivity;
import com.dradeno.popupplayer.widgets.ClearableAutoCompleteTextView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import devicestandin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player on the device stand-in, which holds Movies (clip_a 4 s, clip_b 6 s) and Camera
 * (clip_c 3 s), all 96x64, opened through the screens that start it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Application context, used for settings, preferences and the audio service.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Main screen built in setup. openFolder taps its rows, and some tests click its last-play
     * button.
     */
    private MainActivity main;

    @Before
    public void phoneWithVideosAndLoadedMainScreen() throws Exception {
        Device.install();
        Device.putFolder(resource("Movies"));
        Device.putFolder(resource("Camera"));
        // Permissions are granted before setup so the main screen loads the folders during setup.
        // Settling finishes that load, which fills the Constant.groups that groupOf searches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
    }

    // Job 1
    @Test
    public void everyLaunchPlaysTheChosenVideoWithItsTitle() throws Exception {
        // The row tap passes the folder's whole list under "Data", and the player must show the
        // title of the tapped entry, index 1.
        VideoListActivity movies = openFolder("Movies");
        Intent fromRow = tapVideo(movies, 1);
        assertPlaying(play(fromRow), list(fromRow, "Data").get(1).title);

        // Last play from the folder screen is expected to play index 0 of the Movies group's path
        // list.
        movies.findViewById(R.id.lin_last_play).performClick();
        assertPlaying(play(nextStarted()), Constant.groups.get(groupOf("Movies")).getPathlist().get(0).title);

        ClearableAutoCompleteTextView box = main.findViewById(R.id.search_box);
        main.findViewById(R.id.search_icon).performClick();
        // The same search flow as on the main screen: settle so the suggestions exist, then pick
        // suggestion 0.
        box.setText("clip_c");
        Device.settle();
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertPlaying(play(nextStarted()), "clip_c.mp4");

        // A local HTTP server on a free port (port 0 lets the OS choose) serves clip_b's bytes for
        // every path. The stream dialog can therefore be driven end to end. The player must show
        // the URL as its title and the 6 s total of the served file.
        byte[] body = Files.readAllBytes(resource("Movies/clip_b.mp4").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip_b.mp4";
            movies.OpenNetworkStreamDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
            dialog.findViewById(R.id.dialogButtonOK).performClick();
            VideoPlayActivity player = play(nextStarted());
            assertPlaying(player, url);
            assertEquals("00:06", text(player, R.id.player_total));
        } finally {
            // Stopped with no delay in finally, so a failed assertion does not leave the server
            // running.
            server.stop(0);
        }
    }

    // Job 2
    @Test
    public void controlsPlayPauseStepSeekChangeAspectAndAdvanceAtTheEnd() throws Exception {
        Intent intent = tapVideo(openFolder("Movies"), 0);
        List<Video_Data> videos = list(intent, "Data");
        VideoPlayActivity player = play(intent);

        // The video starts on its own, so the first click pauses it and the second resumes it.
        player.findViewById(R.id.player_play).performClick();
        assertFalse(VideoPlayActivity.mediaPlayer.isPlaying());
        player.findViewById(R.id.player_play).performClick();
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());

        // Next and previous update the title and playback only after idle(0) runs what they
        // posted.
        player.findViewById(R.id.player_next).performClick();
        idle(0);
        assertPlaying(player, videos.get(1).title);
        player.findViewById(R.id.player_previous).performClick();
        idle(0);
        assertPlaying(player, videos.get(0).title);

        SeekBar seek = player.findViewById(R.id.player_seek);
        // Calling the listener directly with fromUser true acts like dragging to 1000 ms. The
        // total label's seconds after "mm:" must equal the duration in whole seconds; for example
        // "00:04" gives 4 for 4000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1000, true);
        idle(0);
        assertEquals(1000, VideoPlayActivity.mediaPlayer.getCurrentPosition());
        assertEquals("00:01", text(player, R.id.player_current));
        assertEquals(VideoPlayActivity.mediaPlayer.getDuration() / 1000, Integer.parseInt(text(player, R.id.player_total).substring(3)));

        // Backward from 1000 ms clamps at 0, since 1000 - 2000 would be negative. Forward from 0
        // then lands at 2000.
        player.findViewById(R.id.player_backward).performClick();
        idle(0);
        assertEquals(0, VideoPlayActivity.mediaPlayer.getCurrentPosition());
        player.findViewById(R.id.player_forward).performClick();
        idle(0);
        assertEquals(2000, VideoPlayActivity.mediaPlayer.getCurrentPosition());

        // One click moves from the starting fit mode to Stretch, which fills the 320x470 frame.
        player.findViewById(R.id.player_aspect).performClick();
        assertEquals("Stretch", text(player, R.id.player_aspect));
        assertEquals(Arrays.asList(320, 470), size());

        // The position is 2000 after the forward step, so idling for duration - 2000 ms reaches
        // the end, which advances to index 1.
        idle(VideoPlayActivity.mediaPlayer.getDuration() - 2000);
        assertPlaying(player, videos.get(1).title);
    }

    // Job 3
    @Test
    public void gesturesResizeSetBrightnessAndVolumeSeekAndToggleTheControls() throws Exception {
        VideoPlayActivity player = play(tapVideo(openFolder("Movies"), 1));
        ResizeSurfaceView surface = player.findViewById(R.id.player_surface);
        View controls = player.findViewById(R.id.player_controls);

        // Two single taps toggle the controls: the first hides them and the second shows them
        // again.
        touch(surface, MotionEvent.ACTION_DOWN, 100, 200);
        touch(surface, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(View.GONE, controls.getVisibility());
        touch(surface, MotionEvent.ACTION_DOWN, 100, 200);
        touch(surface, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Brightness starts at 100. A 100 px upward swipe on the left side (x 50 of 320) must show
        // only the brightness icon. On lift the icon hides and brightness reads 150.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        swipe(surface, 50, 300, 50, 200, false);
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_bright_image).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.player_vol_image).getVisibility());
        touch(surface, MotionEvent.ACTION_UP, 50, 200);
        assertEquals(View.GONE, player.findViewById(R.id.player_bright_image).getVisibility());
        assertEquals(150, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 0. The same upward swipe on the right side (x 270) must show the volume
        // icon and, after lift, leave the music stream at 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        swipe(surface, 270, 300, 270, 200, false);
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_vol_image).getVisibility());
        touch(surface, MotionEvent.ACTION_UP, 270, 200);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        int position = VideoPlayActivity.mediaPlayer.getCurrentPosition();
        // A lifted 25 px rightward swipe makes a single move, since 25 / 20 = 1, and it must seek
        // exactly 2000 ms ahead.
        swipe(surface, 100, 200, 125, 200, true);
        idle(0);
        assertEquals(position + 2000, VideoPlayActivity.mediaPlayer.getCurrentPosition());

        int width = VideoPlayActivity.mRootParam.width;
        // (160, 235) is the middle of the 320x470 screen. Spreading two fingers there must widen
        // the layout params and hide the controls.
        pinch(surface, 160, 235);
        assertTrue(VideoPlayActivity.mRootParam.width > width);
        assertEquals(View.GONE, controls.getVisibility());
        // a second pinch, with the controls already hidden, resizes the surface too
        idle(0);
        // The surface's measured width only matches the new params after idle(0) lets the layout
        // pass run.
        pinch(surface, 160, 235);
        idle(0);
        assertEquals(VideoPlayActivity.mRootParam.width, surface.getWidth());
    }

    // Job 4
    @Test
    public void playingRemembersTheVideoForLastPlayAndTheFolderHighlight() throws Exception {
        // Playing entry 1 of Movies must store several settings: its index, the group index,
        // last_played, last_bucket, and the title under the folder name as key.
        Intent intent = tapVideo(openFolder("Movies"), 1);
        String title = list(intent, "Data").get(1).title;
        play(intent);

        assertEquals("1", preferences.getSettings(app, "LAST_POSITON"));
        assertEquals(String.valueOf(groupOf("Movies")), preferences.getSettings(app, "LAST_GROUP_POSITON"));
        assertEquals("1", preferences.getSettings(app, "last_played"));
        assertEquals("Movies", preferences.getSettings(app, "last_bucket"));
        assertEquals(title, preferences.getSettings(app, "Movies"));

        // A freshly opened folder screen must colour row 1's name with the accent colour.
        RecyclerView rows = openFolder("Movies").findViewById(R.id.Image_recyclerview2);
        TextView name = rows.getChildAt(1).findViewById(R.id.video_name);
        assertEquals(ContextCompat.getColor(app, R.color.colorAccent), name.getCurrentTextColor());

        // Last play on the main screen then plays the remembered title.
        main.findViewById(R.id.lin_last_play).performClick();
        assertPlaying(play(nextStarted()), title);
    }

    // Job 5
    @Test
    public void leavingReturnsOk() throws Exception {
        VideoPlayActivity player = play(tapVideo(openFolder("Movies"), 0));
        // Back finishes the player with RESULT_OK set for the caller.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    // Rule: a "Last play" that names no video, a stale position or a phone without videos,
    // shows the player's toast and closes it.
    @Test
    public void lastPlayOfAVideoThatIsGoneClosesThePlayer() throws Exception {
        // Camera holds one video, so position 1 of its group points past the end.
        preferences.saveSettings(app, "LAST_GROUP_POSITON", String.valueOf(groupOf("Camera")));
        preferences.saveSettings(app, "LAST_POSITON", "1");
        lastPlayCloses(main);

        // After a fresh install with no folders added, a new main screen has nothing that
        // positions 0/0 can point at.
        Device.install();
        preferences.saveSettings(app, "LAST_GROUP_POSITON", "0");
        preferences.saveSettings(app, "LAST_POSITON", "0");
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        lastPlayCloses(empty);
    }

    private static void lastPlayCloses(MainActivity screen) {
        // Earlier toasts are cleared so the text check sees only the one from this launch.
        ShadowToast.reset();
        screen.findViewById(R.id.lin_last_play).performClick();
        VideoPlayActivity player = play(nextStarted());
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    // Rule: forward and backward step 2 s and stop at the ends.
    @Test
    public void forwardAndBackwardClampToTheEnds() throws Exception {
        VideoPlayActivity player = play(tapVideo(openFolder("Movies"), 0));
        // Pausing stops the position from drifting between the seek and the click.
        VideoPlayActivity.mediaPlayer.pause();
        seekAndClick(player, 1000, R.id.player_backward);
        assertEquals(0, VideoPlayActivity.mediaPlayer.getCurrentPosition());

        int duration = VideoPlayActivity.mediaPlayer.getDuration();
        // Forward from duration - 1000 must stop at the duration; for a 4000 ms clip, 3000 + 2000
        // = 5000 is held at 4000.
        seekAndClick(player, duration - 1000, R.id.player_forward);
        assertEquals(duration, VideoPlayActivity.mediaPlayer.getCurrentPosition());
    }

    // Rule: each aspect mode lays the 96x64 (3:2) video out on the 320x470 screen.
    @Test
    public void aspectModesLayTheVideoOut() throws Exception {
        VideoPlayActivity player = play(tapVideo(openFolder("Movies"), 0));
        // Fit starts at 320x213, the full 320 width and 320 * 64 / 96 = 213 high.
        assertEquals(Arrays.asList(320, 213), size());
        List<List<Integer>> sizes = new ArrayList<>();
        // Five clicks cycle through every mode and back to fit. Zoom fills the 470 height, giving
        // 470 * 96 / 64 = 705 wide, and original keeps the video's 96x64.
        for (int i = 0; i < 5; i++) {
            player.findViewById(R.id.player_aspect).performClick();
            sizes.add(size());
        }
        // stretch, zoom, fit parent (the full-screen frame), original, fit
        assertEquals(Arrays.asList(Arrays.asList(320, 470), Arrays.asList(705, 470), Arrays.asList(320, 213),
                Arrays.asList(96, 64), Arrays.asList(320, 213)), sizes);
    }

    // Rule: previous stops at the first video, next and the end of the last one at the last.
    @Test
    public void previousAndNextStayInsideTheList() throws Exception {
        Intent intent = tapVideo(openFolder("Movies"), 0);
        List<Video_Data> videos = list(intent, "Data");
        VideoPlayActivity player = play(intent);
        // Previous on index 0 keeps index 0 playing.
        player.findViewById(R.id.player_previous).performClick();
        assertPlaying(player, videos.get(0).title);

        // Movies has two entries, so two nexts end on index 1.
        player.findViewById(R.id.player_next).performClick();
        idle(0);
        player.findViewById(R.id.player_next).performClick();
        idle(0);
        assertPlaying(player, videos.get(1).title);
        // Idling past the end of the last video keeps its title and stops playback instead of
        // wrapping.
        idle(VideoPlayActivity.mediaPlayer.getDuration() + 1000);
        assertEquals(videos.get(1).title, text(player, R.id.player_title));
        assertFalse(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    /**
     * Resolves a file under /videos on the test classpath. A missing name fails with a
     * NullPointerException from getResource's null.
     */
    private static File resource(String name) throws Exception {
        return new File(PlayerTest.class.getResource("/videos/" + name).toURI());
    }

    /**
     * Returns the index of the first group with that folder name. openFolder uses it as a child
     * position in the main list, so it relies on rows appearing in group order. It throws an
     * AssertionError naming the folder when no group matches.
     */
    private int groupOf(String folder) {
        for (int i = 0; i < Constant.groups.size(); i++) {
            if (Constant.groups.get(i).getFoldername().equals(folder)) {
                return i;
            }
        }
        throw new AssertionError(folder);
    }

    private static Intent nextStarted() {
        // Each call takes the next recorded start from the application's queue, so starts are read
        // in the order they happened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the folder's row on the main screen and opens the folder screen it starts. */
    private VideoListActivity openFolder(String folder) throws Exception {
        RecyclerView rows = main.findViewById(R.id.album_recyclerview);
        rows.getChildAt(groupOf(folder)).findViewById(R.id.rootview).performClick();
        // The intent the row started is built into a real VideoListActivity, and settling lets it
        // load its list.
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, nextStarted()).setup().get();
        Device.settle();
        return screen;
    }

    /** Taps a video row on the folder screen; returns the intent that starts the player. */
    private static Intent tapVideo(VideoListActivity screen, int row) {
        RecyclerView rows = screen.findViewById(R.id.Image_recyclerview2);
        // The click goes to the row's mainlayout view, not to the row itself.
        rows.getChildAt(row).findViewById(R.id.mainlayout).performClick();
        return nextStarted();
    }

    private static VideoPlayActivity play(Intent intent) {
        // idle(0) runs what setup posted, so the video is playing before any assertion.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        idle(0);
        return player;
    }

    private static List<Video_Data> list(Intent intent, String key) {
        // Unchecked cast of the serialized extra, which these intents carry as a list of
        // Video_Data.
        return (List<Video_Data>) intent.getSerializableExtra(key);
    }

    private static void assertPlaying(VideoPlayActivity player, String title) {
        // A matching title alone is not enough: mediaPlayer must also be playing.
        assertEquals(title, text(player, R.id.player_title));
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void seekAndClick(Activity player, int position, int button) {
        // Seeks directly on the static player and idles both before and after the click, so the
        // button sees the new position and its own seek has completed.
        VideoPlayActivity.mediaPlayer.seekTo(position);
        idle(0);
        player.findViewById(button).performClick();
        idle(0);
    }

    private static List<Integer> size() {
        // Reads the player's static layout params, which the aspect button and pinch change.
        return Arrays.asList(VideoPlayActivity.mRootParam.width, VideoPlayActivity.mRootParam.height);
    }

    private static void idle(int millis) {
        // idleFor advances the main looper's clock and runs tasks due by then; with 0 only tasks
        // already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event with down time and event time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Presses at the start and moves to the end in 20 px steps; lifts the finger if told. */
    private static void swipe(View view, int x1, int y1, int x2, int y2, boolean lift) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // The number of 20 px moves is the longer axis distance divided by 20, rounded down. A 100
        // px swipe makes 5 moves, and one under 20 px makes none, so the loop never divides by
        // zero.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 20;
        for (int i = 1; i <= steps; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        }
        if (lift) {
            touch(view, MotionEvent.ACTION_UP, x2, y2);
        }
    }

    /** Two fingers 100 px either side of (x, y) move apart to 150 px. */
    private static void pinch(View view, float x, float y) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        // Each move is 20 ms later than the last so the spread changes over time. Pointer index 1
        // is encoded into the action with ACTION_POINTER_INDEX_SHIFT.
        long t = 0;
        view.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_DOWN, 1, props, x, y, 0));
        view.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, x, y, 100));
        // Five moves with spread 110 to 150 widen the finger distance from 220 to 300 px.
        for (int spread = 110; spread <= 150; spread += 10) {
            view.dispatchTouchEvent(pointers(t += 20, MotionEvent.ACTION_MOVE, 2, props, x, y, spread));
        }
        view.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, x, y, 150));
        view.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_UP, 1, props, x, y, 150));
    }

    private static MotionEvent pointers(long time, int action, int count, MotionEvent.PointerProperties[] props,
                                        float x, float y, float spread) {
        // Both pointers sit at height y, one at x - spread and one at x + spread. count decides
        // how many are carried, so the first down and the last up carry pointer 0 only.
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x - spread;
        coords[0].y = y;
        coords[1].x = x + spread;
        coords[1].y = y;
        return MotionEvent.obtain(0, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
