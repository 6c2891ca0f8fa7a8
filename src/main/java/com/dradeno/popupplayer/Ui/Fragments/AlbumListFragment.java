/*
 * Fragment showing a single-column list through a static AlbumAdapter, with a bottom bar of
 * select-all, delete and share buttons, and a last-play button that reopens the player.
 * onCreateView calls initView, which wires these buttons and then syncs the bars with
 * BottomMenuHandlar. The bottom bar and the floating button are kept mutually exclusive. After
 * each selection change the bar is shown while the adapter reports at least one selected item, and
 * the floating button is shown otherwise. The adapter field is static and is read here but never
 * assigned, so every instance shares it.
 */
package com.dradeno.popupplayer.Ui.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dradeno.popupplayer.AppController;
import com.dradeno.popupplayer.Extra.ConnectionDetector;
import com.dradeno.popupplayer.Extra.Constant;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.MediaFileListModel;
import com.dradeno.popupplayer.Model.Video_Folder_Data;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.Ui.Activityes.VideoPlayActivity;
import com.dradeno.popupplayer.Ui.Adapters.AlbumAdapter;
import com.dradeno.popupplayer.Utils.Utils;
import com.dradeno.popupplayer.widgets.DividerItemDecoration;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {

    public static final String ALBUM_FRAGMENTTAG = "album_fragment";
    public static final String INNER_FRAGMENTTAG = "inneralbum_fragment";
    /**
     * Loaded again in every initView call; because it is static, each new view replaces it for all
     * instances.
     */
    public static Animation startRotateAnimation;
    /**
     * Every instance reads selection state from this shared field; it is never assigned in this
     * class, so each method that touches it needs it set beforehand.
     */
    public static AlbumAdapter albumListAdapter;
    /**
     * Static, so each call of the listener-taking newInstance overwrites the listener and type
     * seen by all instances.
     */
    private static FragmentChange fragmentChangeListener;
    private static String type;
    ImageButton menu_allselect, menu_delete, menu_share;
    /**
     * Captured once in onCreateView and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;
    LinearLayout lin_fab_button, lin_last_play, lin_video_cutter, lin_bottom_menu;
    ConnectionDetector cd;
    private RecyclerView album_recyclerview;
    private ArrayList<Video_Folder_Data> album_filesList;
    private Context mContext;
    private boolean mUseBackKey;
    private Utils utils;
    private LinearLayout noMediaLayout;
    private ProgressBar images_loader;
    private ArrayList<MediaFileListModel> testAlbumList;
    private AlbumListFragment fragment;

    /**
     * Keeps the listener and type in static fields instead of the arguments Bundle, which is left
     * empty, so the latest call wins and they are not saved with the fragment's state.
     */
    public static AlbumListFragment newInstance(FragmentChange fragmentChange) {
        fragmentChangeListener = fragmentChange;
        AlbumListFragment f = new AlbumListFragment();
        type = "album";
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * Stores the string under the key "fragment" in the arguments and leaves the static listener
     * and type untouched.
     */
    public static AlbumListFragment newInstance(String s) {
        AlbumListFragment f = new AlbumListFragment();
        Bundle b = new Bundle();
        b.putString("fragment", s);
        f.setArguments(b);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        mUseBackKey = true;
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        fragment = this;
        utils = new Utils(getActivity());
        // initView needs mContext set above, because the layout manager, the animation and the
        // click handlers are built with it.
        initView(view);
        setHasOptionsMenu(true);
        return view;
    }

    private void initView(View view) {
        lin_bottom_menu = (LinearLayout) view.findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        lin_fab_button = (LinearLayout) view.findViewById(R.id.lin_fab_button);
        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
        lin_video_cutter = (LinearLayout) view.findViewById(R.id.lin_video_cutter);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);

        // Must follow the findViewById calls above, since it attaches listeners to the three menu
        // buttons.
        onBottomMenuClickEvent();
        album_recyclerview = (RecyclerView) view.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);

        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        DividerItemDecoration divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.devider));
        album_recyclerview.addItemDecoration(divider);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_filesList = new ArrayList<>();
        // Attaches the shared static adapter; album_filesList, created just above, is not handed
        // to it.
        album_recyclerview.setAdapter(albumListAdapter);
        // A span count of 1 makes the grid a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(mLayoutManager);
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the player only when both saved last-play settings are non-empty.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    // Integer.valueOf throws NumberFormatException if the saved position is not
                    // numeric, while the group is passed on as a raw string.
                    intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intent.putExtra("type", "lastplay");
                    startActivityForResult(intent, 200);
                }
            }
        });
        lin_video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
        // Syncs the bars with any selection the shared adapter already holds.
        BottomMenuHandlar(getActivity());
    }

    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle. When every group is already selected it clears the selection;
                // otherwise it selects each index from 0 to Constant.groups.size() - 1. With 3
                // groups and 1 selected, a tap selects all 3, and the next tap sees 3 == 3 and
                // clears them.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        boolean IsSelected = albumListAdapter.getSelectedCount() > 0;
                        // Shows the bar as soon as the first item is selected; the hide branch
                        // runs only while the count stays at zero.
                        if (IsSelected && lin_bottom_menu.getVisibility() == View.GONE) {
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        } else {
                            if (!IsSelected) {
                                if (lin_bottom_menu.getVisibility() == View.VISIBLE) {
                                    lin_bottom_menu.setVisibility(View.GONE);
                                }
                            }
                        }
                        lin_bottom_menu.getVisibility();
                    }
                }
                // Reconciles both bars after either branch, so the bar also hides after a clear.
                BottomMenuHandlar(getActivity());
            }
        });
        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                // add the buttons
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only entries whose value is true get their key copied, and slots for
                        // false entries keep 0. With keys 2 and 5 both true, selectposition
                        // becomes [2, 5] and the builder holds "2:5:".
                        SparseBooleanArray selectedIds = albumListAdapter.getSelectedIds();
                        int[] selectposition = new int[selectedIds.size()];
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (selectedIds.valueAt(i)) {
                                selectposition[i] = selectedIds.keyAt(i);
                                stringBuilder.append(selectedIds.keyAt(i)).append(":");
                            }
                        }
                        int countrt = selectedIds.size();
                        int count = Constant.groups.size();

                        for (int i = 0; i < selectposition.length; i++) {

                        }
                        // Resets the bars directly rather than through BottomMenuHandlar, then
                        // clears the selection only when Constant.groups is non-empty.
                        lin_bottom_menu.setVisibility(View.GONE);
                        lin_fab_button.setVisibility(View.VISIBLE);
                        if (Constant.groups.size() > 0) {
                            albumListAdapter.removeSelection();
                        }
                        RefreshData();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling leaves the selection and the bars unchanged.
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gathers the selected keys the same way as the delete handler.
                SparseBooleanArray selectedIds = albumListAdapter.getSelectedIds();
                int[] selectposition = new int[selectedIds.size()];
                ArrayList<String> selectedImgs = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (selectedIds.valueAt(i)) {
                        selectposition[i] = selectedIds.keyAt(i);
                        stringBuilder.append(selectedIds.keyAt(i)).append(":");
                    }
                }
                for (int i = 0; i < selectposition.length; i++) {
                }
                MaterialDialog fileInfo = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }).build();
                fileInfo.getActionButton(DialogAction.POSITIVE);
                TextView mSizeContainName = (TextView) fileInfo.findViewById(R.id.contain_name);
                TextView mSizeTotalSize = (TextView) fileInfo.findViewById(R.id.totalsize_name);
                // Both dialog labels are derived from this count, which stays 0 here, so the
                // dialog reads "0 videos" and getFileSize yields "0".
                long totalfilesfinal = 0;
                DecimalFormat formatter = new DecimalFormat("###,###,###");
                String yourFormattedString = formatter.format(totalfilesfinal);
                mSizeContainName.setText(String.valueOf(totalfilesfinal) + " videos");
                mSizeTotalSize.setText(getFileSize(totalfilesfinal));
                fileInfo.show();

                // The selection is cleared right after the dialog is shown, before the user
                // dismisses it, and the bars are reset to match.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(getActivity());

            }
        });
    }

    /**
     * Picks the unit from the base-1024 logarithm truncated to an int, then formats with at most
     * one decimal. For 1536 the log is about 1.06, giving 1 and 1536/1024 = 1.5, so the result is
     * "1.5 KB"; 1023 stays in bytes as "1,023 B". Zero or negative sizes return "0" with no unit.
     */
    public static String getFileSize(long size) {

        if (size <= 0)
            return "0";

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public void deleteSongFromMediaStore(String path) {
        File file = new File(path);
        deleteFiles(file);
    }

    // Removes the file's MediaStore entry, retrying with the absolute path if the canonical one matched nothing
    public void deleteFiles(File file) {

        // Uses the application context from AppController, so this does not depend on the fragment
        // being attached.
        ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String path;
        try {
            // The canonical path resolves symlinks and relative segments; if resolving throws, the
            // absolute path is used instead.
            path = file.getCanonicalPath();
        } catch (Exception e) {
            path = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows of the external Files table whose DATA column equals the path exactly and
        // returns how many rows were removed.
        int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            // A second delete is sent only when the absolute path differs from the path already
            // tried, so an identical query is never repeated.
            if (!absolutePath.equals(path)) {
                result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{
                        absolutePath});
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the bars from the adapter's selected count. A count above zero shows the bottom bar and
     * hides the floating button, and zero does the reverse.
     */
    public void BottomMenuHandlar(Context context) {
        boolean IsSelected = albumListAdapter.getSelectedCount() > 0;
        if (IsSelected) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
        lin_bottom_menu.getVisibility();
    }

    private void RefreshData() {
    }

}
