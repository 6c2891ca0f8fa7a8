/*
 * Robolectric tests of the folder screen, VideoListActivity, opened by tapping a folder on
 * MainActivity. They cover the row texts, the sort orders, the choice of fields, selection with
 * share and delete, refresh through the GetFileList service, scan folders in settings, the network
 * stream check, the share, rate and remove-ad menu items, the rating prompt after the player, and
 * last play. Before each test, three resource videos are copied into Trip with set change days,
 * Trip is scanned, Movies is added and the permissions are granted. The h1000dp qualifier gives a
 * tall screen; the row helpers read only laid-out RecyclerView children, so every row has to fit.
 * The field settings are read back from preferences in dialog order.
 */
package com.dradeno.popupplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dradeno.popupplayer.Extra.Constant;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.AlbumDetail;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Services.GetFileList;
import com.dradeno.popupplayer.Services.NewGetFilesService;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Activityes.SettingActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoListActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import devicestandin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The folder screen as the main screen opens it, on the device stand-in holding the folder Trip:
 * alpha.3gp (3 s, 3713 B, 96x64), beta.mp4 (1 s, 2938 B, 160x120), gamma.mp4 (6 s, 7515 B,
 * 96x64), changed on 3, 4 and 2 March; and Movies (clip_a, clip_b).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FolderScreenTest {

    /**
     * The store page address: the share text ends with it, and rate_us and the rating dialog open
     * it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.dradeno.popupplayer";
    Context app = RuntimeEnvironment.getApplication();
    File trip;

    @Before
    public void phoneWithVideos() throws Exception {
        // Device is installed before Trip is created and filled.
        Device.install();
        trip = new File(Device.STORAGE, "Trip");
        trip.mkdirs();
        // alpha.3gp is clip_c copied under a 3gp name, and gamma.mp4 is clip_b; the day arguments
        // give the March dates the rows show.
        put("videos/Camera/clip_c.mp4", "alpha.3gp", 3);
        put("folderscreen/beta.mp4", "beta.mp4", 4);
        put("videos/Movies/clip_b.mp4", "gamma.mp4", 2);
        // Trip is scanned only after all three copies and their dates are in place, so the store
        // sees the final files.
        Device.scan(trip);
        Device.putFolder(resource("videos/Movies"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    // Job 1
    @Test
    public void tappingAFolderListsItsVideosWithTheFolderAsTitle() throws Exception {
        // Storing 4, the location field's own index, marks location as chosen, so the folder path
        // line shows.
        preferences.saveLocation(app, "location", 4);
        VideoListActivity activity = open("Trip");
        assertEquals("Trip", text(activity, R.id.tv_tital));
        // Names drop the extension, lengths show as mm:ss, and sizes are bytes / 1024 to one
        // decimal: 3713 gives 3.6, 2938 gives 2.9 and 7515 gives 7.3 KB.
        assertEquals(Arrays.asList("alpha 00:03 Mar 03 3.6 KB", "beta 00:01 Mar 04 2.9 KB", "gamma 00:06 Mar 02 7.3 KB"), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location).getVisibility());
        assertEquals(trip.getPath(), text(activity, R.id.location));
    }

    // Job 2
    @Test
    public void eachSortOrderReordersTheListAndIsRemembered() throws Exception {
        VideoListActivity activity = open("Trip");
        // duration, date, size, type, resolution, location (one folder shares one bucket name, so
        // the order stays), title; ties keep the previous order
        int[] orders = {1, 3, 2, 5, 4, 6, 0};
        // Worked orders: duration gives 6, 3, 1 s; date gives March 4, 3, 2; size gives 7515,
        // 3713, 2938 B; type puts the mp4 files first, keeping gamma before beta from the size
        // order; resolution puts the 160x120 beta first, then gamma and alpha in their previous
        // order; title is alphabetical.
        String[][] expected = {{"gamma", "alpha", "beta"}, {"beta", "alpha", "gamma"}, {"gamma", "alpha", "beta"},
                {"gamma", "beta", "alpha"}, {"beta", "gamma", "alpha"}, {"beta", "gamma", "alpha"}, {"alpha", "beta", "gamma"}};
        // The dialog starts with index 0, title, selected; each later opening must show the order
        // chosen last.
        int previous = 0;
        for (int i = 0; i < orders.length; i++) {
            MaterialDialog dialog = menuDialog(activity, R.id.sort_by);
            assertEquals(previous, dialog.getSelectedIndex());
            clickItem(dialog, orders[i]);
            assertEquals(Arrays.asList(expected[i]), names(activity));
            previous = orders[i];
        }
    }

    // Job 3
    @Test
    public void chosenFieldsShowAndTheOthersHide() throws Exception {
        VideoListActivity activity = open("Trip");
        MaterialDialog dialog = menuDialog(activity, R.id.fields);
        // With thumbnail, length and size ticked by default, these clicks untick length and tick
        // extension, resolution and location.
        clickItem(dialog, 1);
        clickItem(dialog, 2);
        clickItem(dialog, 3);
        clickItem(dialog, 4);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle();

        // Confirming the field dialog shows the Data Change toast.
        assertEquals("Data Change", ShadowToast.getTextOfLatestToast());
        // a chosen field stores its index, the others their marker
        assertEquals(Arrays.asList(0, 20, 2, 3, 4, 5), fieldValues());
        // In title order, row 1 is beta; its length is hidden and its resolution of 160x120 shows.
        View beta = rowViews(activity).get(1);
        assertEquals("beta.mp4", text(beta, R.id.video_name));
        assertEquals(View.GONE, beta.findViewById(R.id._time).getVisibility());
        assertEquals(View.VISIBLE, beta.findViewById(R.id.resolution).getVisibility());
        assertEquals("160x120", text(beta, R.id.resolution));
        assertEquals(View.VISIBLE, beta.findViewById(R.id.size).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location).getVisibility());
    }

    // Job 4
    @Test
    public void selectionSharesAndDeletesTheSelectedVideos() throws Exception {
        // a saved sort by size: the rows still arrive in title order
        preferences.saveSelectedIndex(app, "selected_index", 2);
        VideoListActivity activity = open("Trip");
        // A long press starts selection: the title turns into the count and the bottom bar
        // appears.
        rowViews(activity).get(0).findViewById(R.id.mainlayout).performLongClick();
        assertEquals("1 selected", text(activity, R.id.tv_tital));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_bottom).getVisibility());

        // menu_allselect toggles: from one selected it selects all three; pressed again it clears
        // the selection, restores the folder title and hides the bar.
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals("3 selected", text(activity, R.id.tv_tital));
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals("Trip", text(activity, R.id.tv_tital));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_bottom).getVisibility());

        rowViews(activity).get(0).findViewById(R.id.mainlayout).performLongClick();
        rowViews(activity).get(2).findViewById(R.id.mainlayout).performLongClick();
        activity.findViewById(R.id.menu_share).performClick();
        // The started intent carries the SEND_MULTIPLE intent under EXTRA_INTENT, with file URIs
        // in row order, alpha then gamma.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(trip, "alpha.3gp")), Uri.fromFile(new File(trip, "gamma.mp4"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // The confirmed delete removes both the file and its store row before settle; the list
        // drops beta only after settle.
        rowViews(activity).get(1).findViewById(R.id.mainlayout).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(trip, "beta.mp4").exists());
        assertEquals(Arrays.asList("alpha.3gp", "gamma.mp4"), storedNames());
        Device.settle();
        assertEquals(Arrays.asList("alpha", "gamma"), names(activity));

        // Selecting all and deleting empties both the store rows under Trip and the list.
        rowViews(activity).get(0).findViewById(R.id.mainlayout).performLongClick();
        activity.findViewById(R.id.menu_allselect).performClick();
        activity.findViewById(R.id.menu_delete).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Device.settle();
        assertEquals(Collections.emptyList(), storedNames());
        assertEquals(Collections.emptyList(), names(activity));

        // a video that arrives in the emptied folder shows after a refresh
        Files.copy(resource("videos/Movies/clip_a.mp4").toPath(), new File(trip, "delta.mp4").toPath());
        // delta is scanned into the store; refresh starts GetFileList, which the test runs by hand
        // through handleIntent before settling.
        Device.scan(new File(trip, "delta.mp4"));
        activity.findViewById(R.id.iv_action_refresh).performClick();
        Robolectric.buildIntentService(GetFileList.class, shadowOf(activity).getNextStartedService()).create().handleIntent();
        Device.settle();
        assertEquals(Collections.singletonList("delta"), names(activity));
    }

    // Job 5
    @Test
    public void refreshRescansAndRebuildsTheList() throws Exception {
        VideoListActivity activity = open("Trip");
        Files.copy(resource("videos/Movies/clip_a.mp4").toPath(), new File(trip, "delta.mp4").toPath());
        Device.scan(new File(trip, "delta.mp4"));

        activity.findViewById(R.id.iv_action_refresh).performClick();
        Intent rescan = shadowOf(activity).getNextStartedService();
        // The refresh intent asks the service for a rescan with the action extra tools.
        assertEquals("tools", rescan.getStringExtra("action"));
        Robolectric.buildIntentService(GetFileList.class, rescan).create().handleIntent();
        Device.settle();
        // The rebuilt list is in title order with delta included, and Constant.groups holds the
        // two folders Trip and Movies.
        assertEquals(Arrays.asList("alpha", "beta", "delta", "gamma"), names(activity));
        assertEquals(2, Constant.groups.size());
    }

    // Job 6
    @Test
    public void settingsListScanFoldersAndASwitchedOffFolderLeavesTheMainScreen() throws Exception {
        VideoListActivity activity = open("Trip");
        shadowOf(activity).clickMenuItem(R.id.settings);
        // Settings are started for a result with request code 100.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();

        List<SwitchCompat> switches = views(settings, SwitchCompat.class);
        // The first switch is /storage and starts on; a path typed into the first EditText and
        // added with the last button becomes the second switch, also on.
        assertEquals("/storage", switches.get(0).getText().toString());
        assertTrue(switches.get(0).isChecked());
        views(settings, EditText.class).get(0).setText(Device.STORAGE + "/Movies");
        views(settings, Button.class).get(views(settings, Button.class).size() - 1).performClick();
        switches = views(settings, SwitchCompat.class);
        assertEquals(Device.STORAGE + "/Movies", switches.get(1).getText().toString());
        assertTrue(switches.get(1).isChecked());
        // Turning /storage off leaves only Movies on a freshly built MainActivity.
        switches.get(0).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        assertEquals(Collections.singletonList("Movies"), folderNames(main));
    }

    // Job 7
    @Test
    public void networkStreamOpensThePlayerOnAValidUrlOnly() throws Exception {
        VideoListActivity activity = open("Trip");
        // An empty URL starts nothing and shows the invalid-URL toast; a text with no scheme is
        // refused too.
        assertNull(stream(activity, ""));
        assertEquals("Video url is invalid.", ShadowToast.getTextOfLatestToast());
        assertNull(stream(activity, "not a url"));
        // A valid URL starts VideoPlayActivity with type URL and the address in VURL.
        Intent player = stream(activity, "http://example.com/clip.mp4");
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("URL", player.getStringExtra("type"));
        assertEquals("http://example.com/clip.mp4", player.getStringExtra("VURL"));

        // With no active network, OK keeps the stream dialog open and shows a second dialog on
        // top.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog streamDialog = menuDialog(activity, R.id.NetworkStream);
        streamDialog.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(streamDialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != streamDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    // Job 8
    @Test
    public void shareAppRateUsAndRemoveAd() throws Exception {
        VideoListActivity activity = open("Trip");
        shadowOf(activity).clickMenuItem(R.id.shareus);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with STORE, rate_us opens STORE as its data, and remove_ad starts
        // nothing.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.remove_ad);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Job 9
    @Test
    public void backFromThePlayerAsksForARatingUntilRated() throws Exception {
        VideoListActivity activity = open("Trip");
        activity.findViewById(R.id.lin_last_play).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        // A RESULT_OK from the player shows the rating dialog; its positive button opens STORE and
        // stores IS_RATE as 1.
        shadowOf(activity).receiveResult(player, Activity.RESULT_OK, null);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, preferences.getInt(app, "IS_RATE"));

        shadowOf(activity).receiveResult(player, Activity.RESULT_OK, null);
        // Once rated, a second result shows no new dialog, so the latest is still the earlier one.
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    // Job 10
    @Test
    public void lastPlayOpensThePlayerOnThisFolder() throws Exception {
        VideoListActivity activity = open("Trip");
        activity.findViewById(R.id.lin_last_play).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Last play is started for a result with code 200; group is an index, as a string, into
        // Constant.groups.
        assertEquals(200, started.requestCode);
        assertEquals("lastplay", started.intent.getStringExtra("type"));
        assertEquals(0, started.intent.getIntExtra("position", -1));
        AlbumDetail group = Constant.groups.get(Integer.parseInt(started.intent.getStringExtra("group")));
        assertEquals("Trip", group.getFoldername());
    }

    // Rule: the orders behind the sort menu, on videos and on the folder list.
    @Test
    public void sortOrders() {
        // big wins on every field: a 20 s duration, a 3000000001 B size (past Integer.MAX_VALUE,
        // 2147483647), a newer date, and 4x4 against 1x1. Type puts video/mp4 first.
        Video_Data small = video("b", 10, "3000000000", 1, 1, "video/mp4", "Movies");
        Video_Data big = video("A", 20, "3000000001", 2, 4, "video/3gpp", "camera");
        assertTrue(NewGetFilesService.stringTitle.compare(big, small) < 0);
        assertTrue(NewGetFilesService.stringDuration.compare(big, small) < 0);
        assertTrue(NewGetFilesService.stringSize.compare(big, small) < 0);
        assertTrue(NewGetFilesService.stringdate.compare(big, small) < 0);
        assertTrue(NewGetFilesService.stringresolution.compare(big, small) < 0);
        assertTrue(NewGetFilesService.stringType.compare(small, big) < 0);
        // camera sorts before Movies although c (99) is above M (77) in plain compare, so the
        // location order ignores case.
        assertTrue(NewGetFilesService.strigLocation.compare(big, small) < 0);

        AlbumDetail few = folder("b", "9", "/storage/x"), many = folder("A", "10", "/storage/Y");
        assertTrue(NewGetFilesService.stringFolderTitle.compare(many, few) < 0);
        assertTrue(NewGetFilesService.stringFolderSize.compare(many, few) < 0);
        // /storage/x sorts before /storage/Y although Y is below x in plain compare, so the folder
        // location order ignores case too.
        assertTrue(NewGetFilesService.strigFolderLocation.compare(few, many) < 0);
    }

    // Rule: unticking every field stores the default thumbnail, length and size.
    @Test
    public void noFieldChosenFallsBackToTheDefault() throws Exception {
        VideoListActivity activity = open("Trip");
        MaterialDialog dialog = menuDialog(activity, R.id.fields);
        // Clicks 0, 1 and 5 untick the three default fields, leaving none; the default comes back
        // as 0, 1 and 5, while fields 1 to 4 when unchosen store the markers 20, 30, 40 and 50.
        clickItem(dialog, 0);
        clickItem(dialog, 1);
        clickItem(dialog, 5);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle();
        assertEquals(Arrays.asList(0, 1, 30, 40, 50, 5), fieldValues());
    }

    // Rule: only a non-empty URL that URLUtil accepts is played.
    @Test
    public void urlValidation() {
        // null, empty and scheme-less texts are refused; only a full URL with a scheme passes.
        assertFalse(VideoListActivity.isValidURL(null));
        assertFalse(VideoListActivity.isValidURL(""));
        assertFalse(VideoListActivity.isValidURL("example.com/clip.mp4"));
        assertTrue(VideoListActivity.isValidURL("https://example.com/clip.mp4"));
    }

    private void put(String resource, String name, int dayOfMarch) throws Exception {
        File file = new File(trip, name);
        Files.copy(resource(resource).toPath(), file.toPath());
        // Sets the change time to noon on the given day of March; the day is appended after a 0,
        // so it only works for days 1 to 9.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2024-03-0" + dayOfMarch + " 12:00").getTime());
    }

    private static File resource(String name) throws Exception {
        // Resources are read as files from the classpath root.
        return new File(FolderScreenTest.class.getResource("/" + name).toURI());
    }

    /** Starts the main screen and taps the folder's row, as the user does. */
    static VideoListActivity open(String folder) throws Exception {
        // Only album rows laid out as children are searched; VideoListActivity is built from the
        // intent MainActivity started, then settled so its list is loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        RecyclerView list = main.findViewById(R.id.album_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.folder_name).equals(folder)) {
                list.getChildAt(i).findViewById(R.id.rootview).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        Device.settle();
        return activity;
    }

    private static List<String> folderNames(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.album_recyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.folder_name));
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T menuDialog(Activity activity, int item) throws Exception {
        // After the menu click and settle, the latest dialog is returned, cast to whatever type
        // the caller expects.
        shadowOf(activity).clickMenuItem(item);
        Device.settle();
        return (T) ShadowDialog.getLatestDialog();
    }

    static void clickItem(MaterialDialog dialog, int position) throws Exception {
        // findViewHolderForAdapterPosition only finds items that are laid out, so the position
        // must be on screen.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        Device.settle();
    }

    private Intent stream(VideoListActivity activity, String url) throws Exception {
        Dialog dialog = menuDialog(activity, R.id.NetworkStream);
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void press(AlertDialog dialog, int button) {
        // Idling the main looper runs the work the click posted before the next assertion.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<View> rowViews(Activity activity) {
        // The rows are the laid-out children of Image_recyclerview2 in layout order.
        RecyclerView list = activity.findViewById(R.id.Image_recyclerview2);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rowViews(activity)) {
            names.add(text(row, R.id.video_name));
        }
        return names;
    }

    /** Name, length, date and size of each row as shown. */
    private static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(activity)) {
            rows.add(text(row, R.id.video_name) + " " + text(row, R.id._time) + " " + text(row, R.id.date) + " " + text(row, R.id.size));
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<Integer> fieldValues() {
        // The order is thumbnail, length, extension, resolution, location, size, matching dialog
        // items 0 to 5.
        return Arrays.asList(preferences.getThumbnail(app, "thumbnail"), preferences.getLength(app, "length"),
                preferences.getFileExtention(app, "file_extention"), preferences.getResolution(app, "resolution"),
                preferences.getLocation(app, "location"), preferences.getSize(app, "size"));
    }

    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Store rows whose _data path lies under Trip, sorted by display name.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_display_name"},
                "_data like ?", new String[]{trip + "/%"}, "_display_name")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    /**
     * Pre-order walk that adds a view before its children.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static Video_Data video(String title, int duration, String size, long date, int width, String type, String bucket) {
        Video_Data video = new Video_Data();
        video.title = title;
        video.duration = duration;
        video.size = size;
        video.date1 = date;
        video.width = width;
        // Height equals width, so one number sets the resolution that is compared.
        video.height = width;
        video.mime_type = type;
        video.bucket_name = bucket;
        return video;
    }

    private static AlbumDetail folder(String name, String count, String path) {
        AlbumDetail folder = new AlbumDetail();
        folder.setFoldername(name);
        // The count is a string; 10 against 9 is placed the same way whether the order compares
        // text ascending or numbers descending.
        folder.setSize(count);
        folder.setFolderPath(path);
        return folder;
    }
}
