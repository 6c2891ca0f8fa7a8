/*
 * Robolectric tests that host AlbumListFragment, VideoListFragment and VideoListFragmnet2 inside
 * the app's own activities and drive them through their views, option items and dialogs. Before
 * each test, Device is installed and the Movies resource folder is put on it. Each test then
 * builds an activity and copies that activity's static adapter into the fragment's static adapter
 * field. It adds the fragment with show, which commits synchronously and settles Device before the
 * view is read. Delete tests take the reload intent the fragment started, run NewGetFilesService
 * on it by hand, and settle again so the answer reaches the fragment.
 */
package com.dradeno.popupplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Services.NewGetFilesService;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Activityes.SettingActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoListActivity;
import com.dradeno.popupplayer.Ui.Fragments.AlbumListFragment;
import com.dradeno.popupplayer.Ui.Fragments.VideoListFragment;
import com.dradeno.popupplayer.Ui.Fragments.VideoListFragmnet2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import devicestandin.Device;

import static com.dradeno.popupplayer.FolderScreenTest.clickItem;
import static com.dradeno.popupplayer.FolderScreenTest.open;
import static com.dradeno.popupplayer.FolderScreenTest.press;
import static com.dradeno.popupplayer.FolderScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three fragments, each shown in the app's own activity with its static adapter set from that
 * activity's adapter (the host's part), on the device stand-in holding Movies (clip_a, clip_b).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FragmentsTest {

    /**
     * Set before every test to the Movies folder as placed on Device; tests compare its path with
     * the location view and check its clip files after a delete.
     */
    File movies;

    @Before
    public void phoneWithVideos() throws Exception {
        // Install has to come first, since putFolder copies onto the installed Device and returns
        // where the folder now lives.
        Device.install();
        movies = Device.putFolder(resource("Movies"));
        // Granted on the application's shadow before any activity is built, so every test starts
        // with both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    // Job 1
    @Test
    public void albumListFragmentListsFoldersSelectsDeletesAndShares() throws Exception {
        // Camera is added before MainActivity is built, so the album list holds two folders,
        // Camera and Movies.
        Device.putFolder(resource("Camera"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        // The fragment's static field is set before show adds it, so the fragment works on the
        // same adapter that MainActivity filled.
        AlbumListFragment.albumListAdapter = MainActivity.albumListAdapter;
        View view = show(main, AlbumListFragment.newInstance("album"));
        // The order of the folders is not checked: sorted sorts the collected names in place
        // before comparing.
        assertEquals(Arrays.asList("Camera", "Movies"), sorted(names(view, R.id.album_recyclerview, R.id.folder_name)));

        // menu_allselect toggles: the first click selects both folders and shows the bottom menu,
        // and the second click clears the selection back to 0.
        view.findViewById(R.id.menu_allselect).performClick();
        assertEquals(2, AlbumListFragment.albumListAdapter.getSelectedCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lin_bottom_menu).getVisibility());
        view.findViewById(R.id.menu_allselect).performClick();
        assertEquals(0, AlbumListFragment.albumListAdapter.getSelectedCount());

        // Only row 0 is selected; confirming the delete dialog with its positive button leaves
        // nothing selected and hides the bottom menu.
        AlbumListFragment.albumListAdapter.toggleSelection(0);
        view.findViewById(R.id.menu_delete).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, AlbumListFragment.albumListAdapter.getSelectedCount());
        assertEquals(View.GONE, view.findViewById(R.id.lin_bottom_menu).getVisibility());

        // With one folder selected, share opens a MaterialDialog titled Properties and clears the
        // selection.
        AlbumListFragment.albumListAdapter.toggleSelection(1);
        view.findViewById(R.id.menu_share).performClick();
        MaterialDialog properties = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Properties", properties.getTitleView().getText().toString());
        assertTrue(properties.isShowing());
        assertEquals(0, AlbumListFragment.albumListAdapter.getSelectedCount());
    }

    // Job 2: the list and the menu
    @Test
    public void videoListFragmentShowsTheVideosAndItsMenu() throws Exception {
        // open comes from FolderScreenTest and yields the VideoListActivity showing Movies.
        VideoListActivity activity = open("Movies");
        VideoListFragment fragment = videoListFragment(activity);
        View view = show(activity, fragment);
        assertEquals(Arrays.asList("clip_a", "clip_b"), names(view, R.id.Image_recyclerview2, R.id.video_name));
        assertEquals(movies.getPath(), text(view, R.id.location));

        // Choosing item 1 of the sort dialog reverses the rows from clip_a, clip_b to clip_b,
        // clip_a.
        clickItem(menu(fragment, R.id.sort_by), 1);
        assertEquals(Arrays.asList("clip_b", "clip_a"), names(view, R.id.Image_recyclerview2, R.id.video_name));

        MaterialDialog fields = menu(fragment, R.id.fields);
        // Item 4 of the fields dialog is checked before the positive button; the result is a Data
        // Change toast and a visible location view.
        clickItem(fields, 4);
        fields.getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle();
        assertEquals("Data Change", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view.findViewById(R.id.location).getVisibility());

        // getNextStartedActivity removes the intent it returns, so each assertion below sees only
        // the activity started by its own menu item.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.shareus));
        // Sharing goes through a chooser, so the SEND intent is read from the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.rate_us));
        assertEquals(FolderScreenTest.STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.remove_ad));
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.NetworkStream));
        // NetworkStream opens a dialog whose et_url field is shown.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_url).isShown());
    }

    // Job 2: selection, and the reload after a delete. Deleting every video on the phone makes
    // the folder list that comes back empty, which clears a selection made meanwhile.
    @Test
    public void videoListFragmentSelectsSharesDeletesAndGetsTheRefresh() throws Exception {
        VideoListActivity activity = open("Movies");
        VideoListFragment fragment = videoListFragment(activity);
        View view = show(activity, fragment);

        selectAllShareThenSelectAllAndDelete(activity, view);

        // The helper only peeked at this intent, so it is still queued and is taken here.
        Intent reload = shadowOf(activity).getNextStartedService();
        // This selection is made after the delete but before the reload runs; the empty folder
        // list that the reload returns must clear it back to 0.
        VideoListFragment.imagesListAdapter.toggleSelection(0);
        Robolectric.buildIntentService(NewGetFilesService.class, reload).create().handleIntent();
        Device.settle();
        assertEquals(0, VideoListFragment.imagesListAdapter.getSelectedCount());
    }

    // Job 3. Camera stays on the phone, so the folder list that comes back after emptying Movies
    // is not empty: "This folder is empty".
    @Test
    public void videoListFragmnet2SelectsSharesDeletesAndItsButtonToasts() throws Exception {
        // Camera keeps one video on the phone, so the reload returns a non-empty list and the
        // fragment toasts instead of clearing.
        Device.putFolder(resource("Camera"));
        VideoListActivity activity = open("Movies");
        VideoListFragmnet2 fragment = VideoListFragmnet2.newInstance(movies.getPath(), null, "folder");
        // The folder screen's extras are merged into the arguments, so the fragment is set up as
        // if VideoListActivity had made it.
        fragment.getArguments().putAll(activity.getIntent().getExtras());
        VideoListFragmnet2.imagesListAdapter = VideoListActivity.imagesListAdapter;
        View view = show(activity, fragment);
        assertEquals(Arrays.asList("clip_a", "clip_b"), names(view, R.id.Image_recyclerview_new, R.id.video_name));
        assertEquals(movies.getPath(), text(view, R.id.location));

        // button2 only shows a toast, checked here by its exact text.
        view.findViewById(R.id.button2).performClick();
        assertEquals(" >>>Toast ", ShadowToast.getTextOfLatestToast());

        selectAllShareThenSelectAllAndDelete(activity, view);
        Robolectric.buildIntentService(NewGetFilesService.class, shadowOf(activity).getNextStartedService()).create().handleIntent();
        Device.settle();
        assertEquals("This folder is empty", ShadowToast.getTextOfLatestToast());
    }

    // Made by newInstance alone, with only the folder's path: both fragments read that folder.
    @Test
    public void fragmentsMadeFromAPathAloneListThatFolder() throws Exception {
        VideoListActivity activity = open("Movies");
        // No activity extras are added here; each fragment has only the folder path that
        // newInstance puts in its arguments.
        VideoListFragment.imagesListAdapter = VideoListActivity.imagesListAdapter;
        View view = show(activity, VideoListFragment.newInstance(movies.getPath(), null, "folder"));
        assertEquals(movies.getPath(), text(view, R.id.location));

        VideoListFragmnet2.imagesListAdapter = VideoListActivity.imagesListAdapter;
        view = show(activity, VideoListFragmnet2.newInstance(movies.getPath(), null, "folder"));
        assertEquals(movies.getPath(), text(view, R.id.location));
        view.findViewById(R.id.menu_allselect).performClick();
        // The count is read from VideoListActivity's adapter because the fragment's static field
        // points at that same object.
        assertEquals(2, VideoListActivity.imagesListAdapter.getSelectedCount());
    }

    // What the refresh answers: result 11 with one entry per folder on the phone.
    @Test
    public void albumActionAnswersTheFolderList() throws Exception {
        Device.putFolder(resource("Camera"));
        List<Object> answer = new ArrayList<>();
        // The ResultReceiver has no handler, so onReceiveResult runs on the sending thread and
        // answer is filled by the time handleIntent returns.
        Intent intent = new Intent().putExtra("action", "Album").putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                answer.add(resultCode);
                answer.add(resultData.getSerializable("FilesList"));
            }
        });
        Robolectric.buildIntentService(NewGetFilesService.class, intent).create().handleIntent();
        // The answer is result code 11 and a list with one entry per folder, written as name and
        // video count: Camera has 1 video, Movies 2.
        assertEquals(11, answer.get(0));
        List<String> folders = new ArrayList<>();
        for (Video_Data folder : (List<Video_Data>) answer.get(1)) {
            folders.add(folder.bucket_name + " " + folder.No_of_Video);
        }
        assertEquals(Arrays.asList("Camera 1", "Movies 2"), sorted(folders));

        // With only Movies switched on, only Movies comes back.
        preferences.setPaths(RuntimeEnvironment.getApplication(), "[\"" + movies.getPath() + "\"]");
        preferences.save_dialog_path(RuntimeEnvironment.getApplication(), movies.getPath(), "0");
        // The same intent and receiver are reused, so answer is cleared to keep indices 0 and 1
        // pointing at the second run's result.
        answer.clear();
        Robolectric.buildIntentService(NewGetFilesService.class, intent).create().handleIntent();
        assertEquals(1, ((List<Video_Data>) answer.get(1)).size());
        assertEquals("Movies", ((List<Video_Data>) answer.get(1)).get(0).bucket_name);
    }

    /**
     * Runs the shared selection flow: select all and clear, select all and share both clips, then
     * select all and delete. The reload intent is peeked at and left queued for the caller.
     */
    private void selectAllShareThenSelectAllAndDelete(VideoListActivity activity, View view) throws Exception {
        view.findViewById(R.id.menu_allselect).performClick();
        assertEquals(2, VideoListActivity.imagesListAdapter.getSelectedCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.toolbar_bottom).getVisibility());
        view.findViewById(R.id.menu_allselect).performClick();
        assertEquals(0, VideoListActivity.imagesListAdapter.getSelectedCount());

        view.findViewById(R.id.menu_allselect).performClick();
        view.findViewById(R.id.menu_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("video/*", send.getType());

        view.findViewById(R.id.menu_allselect).performClick();
        view.findViewById(R.id.menu_delete).performClick();
        // After the positive button, neither clip file may remain in Movies.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(movies, "clip_a.mp4").exists() || new File(movies, "clip_b.mp4").exists());
        assertEquals("Album", shadowOf(activity).peekNextStartedService().getStringExtra("action"));
    }

    /**
     * Picks an option item, settles, and returns the newest dialog; the cast assumes the item
     * opens a MaterialDialog.
     */
    private static MaterialDialog menu(Fragment fragment, int item) throws Exception {
        fragment.onOptionsItemSelected(new RoboMenuItem(item));
        Device.settle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** VideoListFragment for the Movies folder, with the folder screen's extras and adapter. */
    private VideoListFragment videoListFragment(VideoListActivity activity) {
        VideoListFragment fragment = VideoListFragment.newInstance(movies.getPath(), null, "folder");
        fragment.getArguments().putAll(activity.getIntent().getExtras());
        VideoListFragment.imagesListAdapter = VideoListActivity.imagesListAdapter;
        return fragment;
    }

    private static View show(FragmentActivity host, Fragment fragment) throws Exception {
        // commitNow attaches the fragment to the activity's content view at once, so getView is
        // available right after settling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Device.settle();
        return fragment.getView();
    }

    /**
     * getChildCount counts only the rows the RecyclerView has laid out, which is why the class
     * runs on a 1000dp-high screen; a longer list could come back cut short.
     */
    private static List<String> names(View view, int list, int name) {
        RecyclerView rows = view.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(text(rows.getChildAt(i), name));
        }
        return names;
    }

    /**
     * Sorts the given list in place and returns that same list, so callers must not rely on its
     * previous order.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    /**
     * Resolves a folder under /videos on the test classpath; a missing name makes getResource
     * return null and the call fail.
     */
    private static File resource(String name) throws Exception {
        return new File(FragmentsTest.class.getResource("/videos/" + name).toURI());
    }
}
