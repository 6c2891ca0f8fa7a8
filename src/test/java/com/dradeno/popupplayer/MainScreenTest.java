/*
 * Robolectric tests that drive MainActivity on a phone prepared in phoneWithVideos and check what
 * reaches the screen: the permission request, folder rows, search, selection mode, the exit rating
 * dialog and the buttons that start other activities. Most tests start the activity through
 * startWithPermissions, which grants both runtime permissions before setup and settles the device
 * so the video load has finished before any assertion. The helpers rows and search read the
 * visible folder rows and the search adapter's titles and sort them, so the order the app uses
 * never matters. The helper press clicks a dialog button and then drains the main looper so the
 * button's handler has run.
 */
package com.dradeno.popupplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradeno.popupplayer.Extra.Constant;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.AlbumDetail;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoPlayActivity;
import com.dradeno.popupplayer.Ui.videoselected.SelectVideoActivity;
import com.dradeno.popupplayer.widgets.ClearableAutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import devicestandin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen on the device stand-in, which holds intro.mp4 at the storage root, Movies
 * (clip_a, clip_b) and Camera (clip_c).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before each test on a freshly installed device. One copy of clip_c is placed directly
     * under the storage root as intro.mp4, followed by Device.scan on the root. The two resource
     * folders are then added through putFolder. The root copy is what later shows up as the
     * "Internal Memory 1 Video" row.
     */
    @Before
    public void phoneWithVideos() throws Exception {
        Device.install();
        Files.copy(resource("Camera/clip_c.mp4").toPath(), new File(Device.STORAGE, "intro.mp4").toPath());
        Device.scan(Device.STORAGE);
        Device.putFolder(resource("Movies"));
        Device.putFolder(resource("Camera"));
    }

    // Job 1
    @Test
    public void firstStartAsksForBothPermissionsThenLoadsAndAsksToWriteSettings() throws Exception {
        // With no permission granted yet, setup and settling must leave the folder list empty.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        assertEquals(0, rows(activity).size());

        // grantPermissions returns the permissions the activity asked for, and both must be among
        // them. Settling after the grant lets the load fill the three folder rows.
        List<String> asked = Arrays.asList(Device.grantPermissions(activity));
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
        Device.settle();
        assertEquals(3, rows(activity).size());

        // After the load a dialog is showing. Recorded starts are cleared first so the next
        // started activity is the one the positive button launches, the write-settings screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(activity).clearNextStartedActivities();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Job 2
    @Test
    public void folderListShowsEachFolderOnceWithCountAndHighlightsTheLastPlayed() throws Exception {
        // Both settings are written before the activity starts, and the highlight check below
        // expects the row named by last_bucket.
        preferences.saveSettings(RuntimeEnvironment.getApplication(), "last_played", "1");
        preferences.saveSettings(RuntimeEnvironment.getApplication(), "last_bucket", "Movies");
        ActivityController<MainActivity> controller = startWithPermissions();
        // Rows are compared sorted, so the root folder's "Internal Memory" label falls between
        // Camera and Movies, and each folder must appear exactly once with its count.
        List<String> expected = Arrays.asList("Camera 1 Video", "Internal Memory 1 Video", "Movies 2 Video");
        assertEquals(expected, rows(controller.get()));

        int accent = ContextCompat.getColor(controller.get(), R.color.colorAccent);
        // The comparison of "is Movies" with "has the accent colour" requires the Movies row to be
        // accented and every other row not to be.
        for (View row : rowViews(controller.get())) {
            TextView name = row.findViewById(R.id.folder_name);
            assertEquals(name.getText().equals("Movies"), name.getCurrentTextColor() == accent);
        }

        // back from another screen: the finished load is not handed over again
        controller.pause().stop().restart().start().resume();
        // After the restart the rows and the adapter count must still be exactly three. A load
        // delivered twice would show up as duplicated rows or a count above 3.
        Device.settle();
        assertEquals(expected, rows(controller.get()));
        assertEquals(3, ((RecyclerView) controller.get().findViewById(R.id.album_recyclerview)).getAdapter().getItemCount());
    }

    // Job 3
    @Test
    public void searchFindsTitlesInAnyCaseOpensThePlayerAndClears() throws Exception {
        // The search box stays hidden until the search icon is clicked.
        MainActivity activity = startWithPermissions().get();
        ClearableAutoCompleteTextView box = activity.findViewById(R.id.search_box);
        activity.findViewById(R.id.search_icon).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());

        // The upper-case query "CLIP_B" must still find clip_b.mp4, so matching ignores case.
        assertEquals(Collections.singletonList("clip_b.mp4"), search(box, "CLIP_B"));
        // Picking suggestion 0 starts VideoPlayActivity with type "file" and a serialized list
        // whose first item is the picked video, and it hides the box.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("file", player.getStringExtra("type"));
        assertEquals("clip_b.mp4", ((List<Video_Data>) player.getSerializableExtra("data")).get(0).title);
        assertEquals(View.GONE, box.getVisibility());

        activity.findViewById(R.id.search_icon).performClick();
        // A press and release at x = width - 1, the box's right edge, must hide the box and bring
        // the title back.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box.getWidth() - 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 1, 1, 0));
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tital).getVisibility());
    }

    // Job 4
    @Test
    public void longPressSelectsAFolderAndBackClearsTheSelection() throws Exception {
        MainActivity activity = startWithPermissions().get();
        TextView title = activity.findViewById(R.id.tv_tital);
        // The title text is kept so the test can check that back restores it after selection mode.
        String appName = title.getText().toString();

        // A long press on the first row's rootview enters selection mode. The title becomes a
        // count, the bottom menu shows and the FAB row hides.
        rowViews(activity).get(0).findViewById(R.id.rootview).performLongClick();
        assertEquals("1 selected", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_bottom_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_fab_button).getVisibility());

        // Back first leaves selection mode rather than finishing the activity.
        activity.onBackPressed();
        assertEquals(appName, title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_bottom_menu).getVisibility());
        assertFalse(activity.isFinishing());
    }

    // Job 5
    @Test
    public void backAsksForARatingUntilRatedAndExitFinishes() throws Exception {
        MainActivity activity = startWithPermissions().get();
        // Back opens a rating dialog, and its negative button finishes the activity.
        activity.onBackPressed();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // A second activity is started. Here the positive button opens the app's store page with
        // ACTION_VIEW.
        activity = startWithPermissions().get();
        activity.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        press(rating, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dradeno.popupplayer", store.getDataString());

        // Once rated, back finishes directly without a new dialog, so the latest dialog is still
        // the rating one.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }

    // Job 6
    @Test
    public void giftIconAndLoadedListShowNoAd() throws Exception {
        MainActivity activity = startWithPermissions().get();
        // Clicking the gift icon must neither start an activity nor show any dialog, even after
        // settling.
        activity.findViewById(R.id.iv_gift).performClick();
        Device.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Job 7
    @Test
    public void lastPlayOpensThePlayerAndVideoCutterItsScreen() throws Exception {
        MainActivity activity = startWithPermissions().get();
        // Last play starts the player with type "lastplay", and the video cutter starts
        // SelectVideoActivity.
        activity.findViewById(R.id.lin_last_play).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("lastplay", player.getStringExtra("type"));

        activity.findViewById(R.id.lin_video_cutter).performClick();
        assertEquals(SelectVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Rule: a folder is its path, so two folders of one name are two rows.
    @Test
    public void foldersAreGroupedByPath() throws Exception {
        // A temporary Backup directory gets its own Movies subfolder holding a copy of clip_a
        // named old.mp4, so two folders share the name Movies.
        Path backup = Files.createTempDirectory("Backup");
        Files.createDirectories(backup.resolve("Movies"));
        Files.copy(resource("Movies/clip_a.mp4").toPath(), backup.resolve("Movies/old.mp4"));
        Device.putFolder(backup.toFile());

        MainActivity activity = startWithPermissions().get();
        // The two Movies rows must stay separate, one with 1 video and one with 2. The second path
        // check shows that putFolder places the temporary directory under storage by its own name.
        assertEquals(Arrays.asList("Camera 1 Video", "Internal Memory 1 Video", "Movies 1 Video", "Movies 2 Video"), rows(activity));
        List<String> paths = new ArrayList<>();
        for (AlbumDetail group : Constant.groups) {
            paths.add(group.getFolderPath());
        }
        assertTrue(paths.contains(Device.STORAGE + "/Movies"));
        assertTrue(paths.contains(Device.STORAGE + "/" + backup.getFileName() + "/Movies"));
    }

    // Rule: only videos under a scan path that is switched on are listed.
    @Test
    public void onlyVideosUnderEnabledScanPathsAreListed() throws Exception {
        // Both folders are registered as scan paths, and Camera is then given "1" through
        // save_dialog_path. The single expected Movies row shows that this value leaves Camera
        // out, and the root intro.mp4 lies under neither path.
        String movies = Device.STORAGE + "/Movies", camera = Device.STORAGE + "/Camera";
        preferences.setPaths(RuntimeEnvironment.getApplication(), "[\"" + movies + "\",\"" + camera + "\"]");
        preferences.save_dialog_path(RuntimeEnvironment.getApplication(), camera, "1");

        assertEquals(Collections.singletonList("Movies 2 Video"), rows(startWithPermissions().get()));
    }

    // Rule: the search matches any part of a title; nothing matching lists nothing.
    @Test
    public void searchMatchesAnyPartOfTheTitle() throws Exception {
        MainActivity activity = startWithPermissions().get();
        ClearableAutoCompleteTextView box = activity.findViewById(R.id.search_box);
        activity.findViewById(R.id.search_icon).performClick();

        // "iP_" in mixed case matches inside all three clip titles but not intro.mp4, so matching
        // is by substring. "holiday" matches nothing and leaves the adapter empty.
        assertEquals(Arrays.asList("clip_a.mp4", "clip_b.mp4", "clip_c.mp4"), search(box, "iP_"));
        assertEquals(Collections.emptyList(), search(box, "holiday"));
    }

    /**
     * Resolves a file under /videos on the test classpath. Class.getResource returns null for a
     * missing name, so a misspelt resource fails here with a NullPointerException.
     */
    private static File resource(String name) throws Exception {
        return new File(MainScreenTest.class.getResource("/videos/" + name).toURI());
    }

    /**
     * Permissions are granted on the application before the activity is built, so MainActivity can
     * load during setup without asking. Settling lets that load finish before the controller is
     * returned.
     */
    private static ActivityController<MainActivity> startWithPermissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        return controller;
    }

    /**
     * An AlertDialog button click posts its listener to the main looper, so idling runs the
     * handler and the dismissal before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the children currently attached to the RecyclerView, in layout order, not the
     * adapter's items.
     */
    private static List<View> rowViews(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.album_recyclerview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** "name count" of each row on the screen, sorted. */
    private static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(activity)) {
            // Joins the folder_name and no_video texts with a space, so "Movies" and "2 Video"
            // give "Movies 2 Video".
            rows.add(((TextView) row.findViewById(R.id.folder_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.no_video)).getText());
        }
        Collections.sort(rows);
        return rows;
    }

    /** Types into the search box and returns the titles it offers, sorted. */
    private static List<String> search(ClearableAutoCompleteTextView box, String text) throws Exception {
        // setText starts the box's filtering, and settling lets the filter publish its results
        // before the adapter is read. Each adapter item is cast to Video_Data.
        box.setText(text);
        Device.settle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            titles.add(((Video_Data) box.getAdapter().getItem(i)).title);
        }
        Collections.sort(titles);
        return titles;
    }
}
