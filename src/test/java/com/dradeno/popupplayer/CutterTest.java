/*
 * Robolectric tests drive the video cutter from the main screen. They open the folder list of
 * SelectVideoActivity, filter it and open TrimmerActivity, then check the cut files that the
 * trimmer writes into Video_Cutter. Before each test, Device is installed and the Movies and
 * Camera resource folders are put on it. Each test calls Device.settle after an action before it
 * reads the outcome. The helpers find views by walking the decor view tree, pick buttons by their
 * text, detect a new cut by comparing the folder's listing before and after Save, and read track
 * lengths with isoparser.
 */
package com.dradeno.popupplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Activityes.TrimmerActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoPlayActivity;
import com.dradeno.popupplayer.Ui.videoselected.SelectVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import devicestandin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video cutter on the device stand-in, which holds Movies (clip_a 4 s, clip_b 6 s with sound)
 * and Camera (clip_c 3 s); the test videos have a sync sample every second.
 */
@RunWith(RobolectricTestRunner.class)
public class CutterTest {

    /**
     * The folder under Device.STORAGE where cuts land; save() compares its listing before and
     * after Save to find each new file.
     */
    private static final File CUTS = new File(Device.STORAGE, "Video_Cutter");

    @Before
    public void phoneWithVideos() throws Exception {
        // install comes before putFolder, so both resource folders are put onto a freshly
        // installed Device for every test.
        Device.install();
        Device.putFolder(resource("Movies"));
        Device.putFolder(resource("Camera"));
    }

    // Job 1
    @Test
    public void videoCutterListsFoldersThenFilteredVideosAndOpensTheTrimmer() throws Exception {
        // Both permissions are granted before MainActivity is built, so its setup already runs
        // with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        main.findViewById(R.id.lin_video_cutter).performClick();
        // SelectVideoActivity is built from the intent MainActivity actually started, so it gets
        // the same extras it would get in the app.
        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = select.findViewById(R.id.cutter_list);
        // Folder texts are sorted before comparing, so the test does not depend on the order of
        // the rows.
        List<String> folders = texts(list, R.id.folder_name);
        assertEquals(Arrays.asList("Camera", "Movies"), sorted(folders));

        // Clicking a folder row switches the same ListView to that folder's videos; the position
        // comes from the folder texts read just before.
        list.performItemClick(null, folders.indexOf("Movies"), 0);
        assertEquals(Arrays.asList("clip_a.mp4", "clip_b.mp4"), sorted(texts(list, R.id.video_name)));
        ((EditText) select.findViewById(R.id.cutter_filter)).setText("P_B");
        // The filter text P_B still has to match clip_b.mp4 despite the different case; settle
        // runs first because the filtered rows change only after setText.
        Device.settle();
        assertEquals(Arrays.asList("clip_b.mp4"), texts(list, R.id.video_name));

        // With only clip_b shown, row 0 is clip_b, and the trimmer receives its full path under
        // Device.STORAGE as EXTRA_VIDEO_PATH.
        list.performItemClick(null, 0, 0);
        Intent trimmer = shadowOf(select).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trimmer.getComponent().getClassName());
        assertEquals(Device.STORAGE + "/Movies/clip_b.mp4", trimmer.getStringExtra("EXTRA_VIDEO_PATH"));

        // Back from a folder's videos returns the list to the folder rows instead of closing the
        // screen.
        select.onBackPressed();
        assertEquals(Arrays.asList("Camera", "Movies"), sorted(texts(list, R.id.folder_name)));
    }

    // Job 2
    @Test
    public void savedRangeIsRegisteredThenPlayedOrLeft() throws Exception {
        TrimmerActivity trimmer = trimmer("Movies/clip_a.mp4");
        // Saving first shows a ProgressDialog; only after settle is the latest dialog the done
        // AlertDialog, whose negative button finishes the trimmer.
        button(trimmer, "Save").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Device.settle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        press(done, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(trimmer.isFinishing());

        trimmer = trimmer("Movies/clip_a.mp4");
        // With a sync sample every second, the cut of 1500 to 3500 ms starts at the sample at 1000
        // ms, so it lasts 3500 − 1000 = 2500 ms, within 50 ms.
        range(trimmer, 1500, 3500);
        File cut = save(trimmer);
        assertEquals(2500, duration(cut), 50);
        // The cut is looked up in MediaStore by its DATA path, so a saved file must be registered
        // there, not just written.
        Cursor row = trimmer.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + " = ?", new String[]{cut.getPath()}, null);
        assertTrue(row.moveToFirst());
        row.close();

        // The positive button of the done dialog starts VideoPlayActivity with type file and a
        // two-entry list whose entry at the given position is the cut.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent player = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("file", player.getStringExtra("type"));
        List<Video_Data> data = (List<Video_Data>) player.getSerializableExtra("data");
        assertEquals(2, data.size());
        assertEquals(cut.getPath(), data.get(player.getIntExtra("position", -1)).path);
        assertTrue(trimmer.isFinishing());
    }

    // Job 3
    @Test
    public void failedCutShowsItsMessageAndCancelClosesTheTrimmer() throws Exception {
        TrimmerActivity trimmer = trimmer("Camera/clip_c.mp4");
        // The source is overwritten after the trimmer has opened, so the failure comes from the
        // cut itself; the exception text goes into the toast and the progress dialog is dismissed.
        FileWriter writer = new FileWriter(new File(Device.STORAGE, "Camera/clip_c.mp4"));
        writer.write("no longer a video");
        writer.close();
        button(trimmer, "Save").performClick();
        Device.settle();
        assertEquals("java.io.IOException: Not an MP4 file: clip_c.mp4", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a cut still running when the user cancels hands nothing back
        trimmer = trimmer("Movies/clip_a.mp4");
        button(trimmer, "Save").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Cancel is pressed while the cut is still pending; after settle no newer dialog has
        // appeared, the progress dialog is closed and the trimmer finishes.
        button(trimmer, "Cancel").performClick();
        Device.settle();
        assertFalse(progress.isShowing());
        assertEquals(progress, ShadowDialog.getLatestDialog());
        assertTrue(trimmer.isFinishing());
    }

    // Rules: the range stays inside the video, start before end, no longer than the max duration.
    @Test
    public void rangeIsBoundedByTheVideoAndItsMaxDuration() throws Exception {
        // clip_b's sound runs 6.128 s, TrimmerActivity's max duration is 6 s
        TrimmerActivity trimmer = trimmer("Movies/clip_b.mp4");
        // The first two SeekBars in tree order are start and end; the max is clip_b's longest
        // track, 6128 ms, while end starts at the 6000 ms max duration.
        List<SeekBar> bars = views(trimmer.getWindow().getDecorView(), SeekBar.class);
        SeekBar start = bars.get(0), end = bars.get(1);
        assertEquals(Arrays.asList(0, 6000, 6128), Arrays.asList(start.getProgress(), end.getProgress(), end.getMax()));

        // Worked clamps: end 6128 is held at start 0 + 6000; start 6100 drops to 5999, one below
        // end; end 0 stays above start at 6000; with start at 100, end 6128 is held at 100 + 6000
        // = 6100.
        end.setProgress(6128);
        assertEquals(6000, end.getProgress());
        start.setProgress(6100);
        assertEquals(5999, start.getProgress());
        end.setProgress(0);
        assertEquals(6000, end.getProgress());
        start.setProgress(100);
        end.setProgress(6128);
        assertEquals(6100, end.getProgress());
        // The label shows whole seconds, so 100 ms and 6100 ms read 00:00 and 00:06.
        assertTrue(texts(trimmer.getWindow().getDecorView()).contains("Start 00:00   End 00:06"));
    }

    // Rules: the cut starts on the sync sample at or before the start, ends at the end, keeps every track.
    @Test
    public void cutRunsFromTheSyncSampleBeforeTheStartToTheEnd() throws Exception {
        TrimmerActivity trimmer = trimmer("Movies/clip_b.mp4");
        // 2000 ms is itself a sync sample, so the cut is 3000 − 2000 = 1000 ms.
        range(trimmer, 2000, 3000);
        File onSync = save(trimmer);
        assertEquals(1000, duration(onSync), 50);

        trimmer = trimmer("Movies/clip_b.mp4");
        // 2900 ms falls back to the sync sample at 2000 ms, giving 5300 − 2000 = 3300 ms; the file
        // still holds both of clip_b's tracks.
        range(trimmer, 2900, 5300);
        File between = save(trimmer);
        assertEquals(3300, duration(between), 50);
        IsoFile iso = new IsoFile(between.getPath());
        assertEquals(2, iso.getMovieBox().getBoxes(TrackBox.class).size());
        iso.close();
    }

    private static File resource(String name) throws Exception {
        // Resources are read as files from the classpath under /videos.
        return new File(CutterTest.class.getResource("/videos/" + name).toURI());
    }

    /** TrimmerActivity as SelectVideoActivity opens it. */
    private static TrimmerActivity trimmer(String video) {
        // The intent carries only EXTRA_VIDEO_PATH, the full path under Device.STORAGE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimmerActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", Device.STORAGE + "/" + video);
        return Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();
    }

    private static void range(TrimmerActivity trimmer, int start, int end) {
        List<SeekBar> bars = views(trimmer.getWindow().getDecorView(), SeekBar.class);
        // Start is set before end, and each bar is clamped against the other's current value, so
        // the requested range must fit against the bar that is set first.
        bars.get(0).setProgress(start);
        bars.get(1).setProgress(end);
    }

    /** Presses Save and returns the new file in Video_Cutter. */
    private static File save(TrimmerActivity trimmer) throws Exception {
        // Video_Cutter may not exist before the first cut, so an empty list stands for the names
        // already there.
        List<String> before = CUTS.exists() ? Arrays.asList(CUTS.list()) : new ArrayList<String>();
        button(trimmer, "Save").performClick();
        Device.settle();
        // The first name that was absent before Save is the new cut; if there is none, the save
        // produced no file and the test fails.
        for (File file : CUTS.listFiles()) {
            if (!before.contains(file.getName())) {
                return file;
            }
        }
        throw new AssertionError("no new file");
    }

    /** The length in milliseconds of the longest track, read with isoparser. */
    private static long duration(File file) throws Exception {
        IsoFile iso = new IsoFile(file.getPath());
        long millis = 0;
        for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
            // The media header duration is in timescale units, so duration × 1000 / timescale
            // gives ms; for example 1980 at timescale 600 is 3300 ms. The longest track wins.
            millis = Math.max(millis, track.getMediaBox().getMediaHeaderBox().getDuration() * 1000
                    / track.getMediaBox().getMediaHeaderBox().getTimescale());
        }
        iso.close();
        return millis;
    }

    private static Button button(TrimmerActivity trimmer, String text) {
        // Buttons are matched on their exact text, and the first in tree order is returned.
        for (Button button : views(trimmer.getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void press(AlertDialog dialog, int which) {
        assertNotNull(dialog.getButton(which));
        dialog.getButton(which).performClick();
        // Idling the main looper runs the work the click posted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order walk: a view comes before its children, so index 0 is the first match in layout
     * order.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The text of the given view in each row the list shows. */
    private static List<String> texts(ListView list, int id) {
        // The main looper is idled first so pending list updates reach the rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // Only the rows the ListView has as children are read, not all adapter items.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> sorted(List<String> list) {
        // The list is copied so the caller's list keeps its order.
        List<String> sorted = new ArrayList<>(list);
        java.util.Collections.sort(sorted);
        return sorted;
    }
}
