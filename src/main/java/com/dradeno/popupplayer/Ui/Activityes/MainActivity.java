/*
 * Main screen of a video player: it shows video folders in a one-column RecyclerView, offers a
 * toolbar search that opens the tapped video in VideoPlayActivity, and asks for storage and
 * phone-state permissions. onCreate starts crash reporting, binds the toolbar through
 * setToolbarData, then builds the views in Init and Init2. Init2 ends in
 * isStoragePermissionGranted, which creates VideoListManagerImpl with this activity as listener,
 * either at once or later from onRequestPermissionsResult. The manager's onVideoListUpdate
 * callback resets the video lists from their backups, and fetchFolderList then rebuilds Datalist,
 * the folder adapter, Constant.groups and the search suggestions. Search mode is switched by
 * toggleSearch from the toolbar icons, the clear button and the home arrow. The static
 * albumListAdapter also drives the back key and the bottom selection menu.
 */
package com.dradeno.popupplayer.Ui.Activityes;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adslibrary.utils.AdsLibrary;
import com.crashlytics.android.Crashlytics;
import com.dradeno.popupplayer.AppController;
import com.dradeno.popupplayer.Extra.AdManager;
import com.dradeno.popupplayer.Extra.ConnectionDetector;
import com.dradeno.popupplayer.Extra.Constant;
import com.dradeno.popupplayer.Extra.PreferenceHelper;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.AlbumDetail;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.Model.Video_Folder_Data;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.RatingDialog;
import com.dradeno.popupplayer.Ui.Adapters.AlbumAdapter;
import com.dradeno.popupplayer.Ui.Adapters.Search_Adapter;
import com.dradeno.popupplayer.Ui.videoselected.SelectVideoActivity;
import com.dradeno.popupplayer.Utils.FolderListGenerator;
import com.dradeno.popupplayer.newMethord.VideoListFragmentInterface;
import com.dradeno.popupplayer.newMethord.VideoListInfo;
import com.dradeno.popupplayer.newMethord.VideoListManager;
import com.dradeno.popupplayer.newMethord.VideoListManagerImpl;
import com.dradeno.popupplayer.widgets.ClearableAutoCompleteTextView;
import com.dradeno.popupplayer.widgets.CustomTextView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements VideoListFragmentInterface,
        VideoListManager.VideoListManagerListener {
    /**
     * Sort-order codes, 0 to 5, in ascending/descending pairs for name, date and size.
     */
    public static final int NAME_ASC = 0;
    public static final int NAME_DESC = 1;
    public static final int DATE_ASC = 2;
    public static final int DATE_DESC = 3;
    public static final int SIZE_ASC = 4;
    public static final int SIZE_DESC = 5;
    /**
     * Static, so the value is shared by every instance. OpenAdRemoveDialog sets it to false once a
     * connection is confirmed, and NetNotConnected reopens that dialog only while it is false.
     */
    public static boolean isAdDisplay = true;
    public ImageView iv_SearchView;
    public CustomTextView tvTital;
    public ImageView iv_action_refresh;
    public ClearableAutoCompleteTextView searchBox;
    public Animation startRotateAnimation;
    /**
     * Static adapter. Init2 first creates it without data so onBackPressed and BottomMenuHandlar
     * have an object to query, and fetchFolderList replaces it with a data-backed one on each list
     * update.
     */
    public static AlbumAdapter albumListAdapter;
    boolean isInterNet = false;
    LinearLayout lin_bottom_menu;
    ImageButton menu_allselect, menu_delete, menu_share;
    LinearLayout lin_fab_button, lin_last_play, lin_video_cutter;
    private RecyclerView album_recyclerview;
    private Toolbar toolbar;
    Context mContext;
    /**
     * Folder entries shown in the list. fetchFolderList clears and refills it, and onBackPressed
     * checks that it is non-empty before clearing a selection.
     */
    ArrayList<AlbumDetail> Datalist = new ArrayList<>();
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    /**
     * temp_arraylist holds the search suggestions that fetchFolderList fills, and the search item
     * handler reuses it to build the play list. Both lists are created in Init before anything
     * reads them.
     */
    ArrayList<Video_Data> temp_arraylist, allFileDatas;
    Search_Adapter search_adapter;
    Dialog loadingVideoDialog;
    /**
     * Folder-map keys, rebuilt as a new list by bindVideoList and fetchFolderList.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    ImageView iv_gift;
    ConnectionDetector cd;
    VideoListInfo mVideoListInfo;
    VideoListManagerImpl mVideoListManagerImpl;
    /**
     * Orders folders by title, ignoring case.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {
        public int compare(Video_Folder_Data s1, Video_Folder_Data s2) {
            return s1.getTitle().compareToIgnoreCase(s2.getTitle());
        }

    };
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            return s1.bucket_name.compareToIgnoreCase(s2.bucket_name);
        }
    };
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            return s1.title.compareToIgnoreCase(s2.title);
        }
    };
    /**
     * Parses the size strings as int and puts the larger first: for "500" and "200", compare
     * returns 200 - 500 = -300, so "500" sorts first. A size that is not plain int text, or one
     * above 2147483647, makes parseInt throw NumberFormatException.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            int size1 = Integer.parseInt(s1.size);
            int size2 = Integer.parseInt(s2.size);
            return size2 - size1;
        }
    };
    /**
     * Longer duration first, found by subtracting s1 from s2.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            return s2.duration - s1.duration;
        }
    };
    /**
     * Larger pixel count first, and each comparison is logged. Example: s1 1280x720 (921600)
     * against s2 1920x1080 (2073600) returns 1152000, which is positive, so the 1920x1080 item
     * comes first.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            Log.e("sortingresolution", String.valueOf(((s2.width * s2.height) - (s1.width * s1.height))));
            return (s2.width * s2.height) - (s1.width * s1.height);
        }
    };
    /**
     * Operands are swapped, so MIME types sort in reverse alphabetical order, ignoring case.
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            return s2.mime_type.compareToIgnoreCase(s1.mime_type);
        }
    };
    /**
     * Newest first: a larger date1 returns -1. The explicit comparisons avoid subtracting two
     * dates and narrowing the result to an int.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {
        public int compare(Video_Data s1, Video_Data s2) {
            if (s1.date1 > s2.date1)
                return -1;
            else if (s1.date1 < s2.date1)
                return 1;
            else
                return 0;
        }
    };

    /**
     * Binds the toolbar views, sets the title from string resource id name, and wires the search,
     * clear, result, gift and refresh handlers. home decides whether the up arrow starts out
     * shown. This must run before toggleSearch, onOptionsItemSelected or fetchFolderList, because
     * they use searchBox, tvTital and iv_action_refresh, which are assigned here. mContext must
     * already be set, since the animation load uses it.
     */
    public void setToolbarData(int name, boolean home) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_action_refresh = (ImageView) toolbar.findViewById(R.id.iv_action_refresh);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);
        tvTital.setText(getResources().getString(name));
        setSupportActionBar(toolbar);
        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        // The search box starts hidden, and toggleSearch(false) reveals it.
        searchBox.setVisibility(View.GONE);
        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (home) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The search icon switches the toolbar into search mode.
        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSearch(false);
            }
        });

        // Clearing the box leaves search mode and restores the title bar.
        searchBox.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
                toggleSearch(true);
            }
        });

        // Opens the chosen suggestion in the player. Index i is read from
        // search_adapter.allFileDatas, the adapter's own list, not from temp_arraylist.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();


                Video_Data md = new Video_Data();


                md = search_adapter.allFileDatas.get(i);

                temp_arraylist.clear();
                temp_arraylist.add(md);

                // The tapped item goes first in the list, followed by the repeated entries from
                // the adapter's full list. The player receives this list with "position" 0, the
                // tapped item.
                Set<Video_Data> uniques = findDuplicates(search_adapter.getAll());
                temp_arraylist.addAll(uniques);
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                // Uses the same request code, 200, as the last-play launch in Init2.
                startActivityForResult(intent, 200);
                // After launching, the flag is raised, the toolbar goes back to title mode, the
                // keyboard is hidden and the query text is cleared.
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");

            }
        });

        // Makes the gift icon pulse: each axis scales to 0.8 over 1000 ms, reverses and repeats
        // without end, and the AnimatorSet runs X and Y together so the icon shrinks evenly.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f).setDuration(1000);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f).setDuration(1000);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.start();
        iv_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new AdsLibrary is created on each tap.
                AdsLibrary adsLibrary = new AdsLibrary();
                adsLibrary.startADs(MainActivity.this);
            }
        });

        iv_action_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler only reloads and plays the rotation animation on the icon. It
                // reloads no video data.
                startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
                iv_action_refresh.startAnimation(startRotateAnimation);
            }
        });
    }

    /**
     * The home arrow closes search mode and hides the arrow again. super is still called so normal
     * menu handling continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns each element that appears more than once, listed once no matter how often it
     * repeats. HashSet.add returns false for an element already in set1, so that element is sent
     * to the result. Example: [A, B, A, A] gives set1 {A, B} and returns {A}. An empty list
     * returns an empty set. Equality follows Video_Data's equals and hashCode.
     */
    public static Set<Video_Data> findDuplicates(List<Video_Data> listContainingDuplicates) {
        final Set<Video_Data> setToReturn = new HashSet<>();
        final Set<Video_Data> set1 = new HashSet<>();

        for (Video_Data video : listContainingDuplicates) {
            if (!set1.add(video)) {
                setToReturn.add(video);
            }
        }
        return setToReturn;
    }

    /**
     * Shows the no-connection dialog. OK checks connectivity again: if connected, it opens the
     * ad-removal dialog while isAdDisplay is false, and if not, it calls itself and shows a new
     * dialog, so the prompt returns until a connection exists.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                dialog.dismiss();
                if (isInterNet) {
                    if (!isAdDisplay) {
                        OpenAdRemoveDialog();
                    }

                } else {
                    NetNotConnected();
                }
            }
        });

        dialog.show();
    }

    /**
     * Order matters: the content view must be set before setToolbarData looks up views, and
     * mContext must be set before setToolbarData loads its animation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);
        mContext = this;

        cd = new ConnectionDetector(getApplicationContext());
        isInterNet = cd.isConnectingToInternet();
        setToolbarData(R.string.app_name_new, false);
        Init();
    }

    /**
     * The two lists are created before Init2, because Init2 can start the video list manager,
     * whose update callback fills temp_arraylist.
     */
    private void Init() {
        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();
        Init2();
    }

    private void Init2() {

        lin_bottom_menu = (LinearLayout) findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        lin_fab_button = (LinearLayout) findViewById(R.id.lin_fab_button);
        lin_last_play = (LinearLayout) findViewById(R.id.lin_last_play);
        lin_video_cutter = (LinearLayout) findViewById(R.id.lin_video_cutter);

        menu_allselect = (ImageButton) findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) findViewById(R.id.menu_delete);
        menu_share = (ImageButton) findViewById(R.id.menu_share);

        album_recyclerview = (RecyclerView) findViewById(R.id.album_recyclerview);
        // Fixed size, a 20-view cache and high-quality drawing cache for the list. A
        // GridLayoutManager with a span count of 1 lays it out as a single column.
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        GridLayoutManager datalayout = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(datalayout);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when both last-play values are stored. LAST_POSITON must then hold an
                // integer, or Integer.valueOf throws.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intent.putExtra("type", "lastplay");
                    intent.putExtra("loadad",true);
                    startActivityForResult(intent, 200);
                }
            }
        });
        lin_video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectVideoActivity.class);
                intent.putExtra("loadad",true);
                startActivity(intent);
            }
        });

        // Placeholder adapter that is not attached to the RecyclerView. fetchFolderList attaches a
        // data-backed adapter later.
        albumListAdapter = new AlbumAdapter(this);

        // isStoragePermissionGranted starts the video list manager when permission is already
        // held. Otherwise it is started from onRequestPermissionsResult after the user grants it.
        isStoragePermissionGranted();
    }

    /**
     * Returns true and starts the video list manager when both WRITE_EXTERNAL_STORAGE and
     * READ_PHONE_STATE are granted, or at once below API 23. Otherwise it requests the missing
     * permissions and returns false. Each call on the granted path creates and registers a new
     * manager.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(
                    getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(
                            getApplicationContext(),
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
                mVideoListManagerImpl.registerListener(this);

                return true;
            } else {
                Get_CameraAndStorage_Permission();

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
            mVideoListManagerImpl.registerListener(this);

            return true;
        }
    }


    /**
     * Collects the ungranted permissions through addPermission and requests them together with
     * request code 1. Both branches send the same request, and permissionsNeeded only chooses
     * between them. The loop body runs once. When nothing is missing, permissionsList is empty and
     * no request is made.
     */
    private void Get_CameraAndStorage_Permission() {

        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");


        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                    }
                }
            } else {
                Log.e("outsiceforloop0", "forloop");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
                return;
            }
        }
    }

    /**
     * Adds the permission to permissionsList when it is not granted. Returns false when it is
     * missing and no rationale should be shown, for example on a first request or after the user
     * chose not to be asked again. Returns true when it is granted, when a rationale applies, or
     * below API 23. Example: on a fresh install, storage is added and false is returned, so "Read
     * Storage" goes into permissionsNeeded.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Only grantResults[0] is checked, and requestCode is not, so granting the first requested
     * permission starts the manager; when both were missing, that is WRITE_EXTERNAL_STORAGE, which
     * was added first. An interrupted request delivers empty arrays, which the length check skips.
     * The write-settings prompt below runs after any result on API 23 and up.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
                mVideoListManagerImpl.registerListener(this);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            setupdialog();
        }
    }

    /**
     * A non-cancellable alert whose OK opens the system screen for changing system settings for
     * this package. setData sets the same package URI the constructor already received.
     */
    private void setupdialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setTitle("Important!");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * In multi-select mode, back clears the selection when Datalist has entries and otherwise does
     * nothing. Outside that mode, back shows the rating dialog while the "isShowRating" preference
     * is true (its default), and finishes the activity only when that preference is false.
     */
    @Override
    public void onBackPressed() {
        if (albumListAdapter.isMultiSelected()) {
            if (Datalist.size() > 0) {
                albumListAdapter.removeSelection();
            }
        } else {
            Boolean israte = PreferenceHelper.getBooleanValue(getApplicationContext(), "isShowRating", true);
            if (israte) {
                RatingDialog.displayRatingDialogue(MainActivity.this);
            } else {
                finish();
            }
        }
    }

    /**
     * Opens the write-settings screen with request code 300 when the app may not yet change system
     * settings on API 23 and up.
     */
    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 300);
            }
        }
    }

    /**
     * With a connection, OK stores today's date in dd-MM-yyyy form under "REMOVEADDATE", clears
     * isAdDisplay and closes the dialog. Without one, it shows NetNotConnected and leaves this
     * dialog open.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                if (isInterNet) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    Date d = c.getTime();
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                    String strDate1 = dateFormatter.format(d);
                    String strDate = dateFormatter.format(Calendar.getInstance().getTime());
                    preferences.saveToUserDefaults(getApplicationContext(), "REMOVEADDATE", strDate);
                    isAdDisplay = false;
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }
            }
        });
        dialog.show();
    }

    /**
     * reset true restores title mode: it clears and hides the box, shows the title, refresh and
     * search icons, hides the up arrow and closes the keyboard. reset false does the reverse,
     * focusing the box before asking the keyboard to show with SHOW_IMPLICIT.
     */
    protected void toggleSearch(boolean reset) {
        if (reset) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            searchBox.setText("");
            tvTital.setVisibility(View.VISIBLE);
            iv_action_refresh.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            iv_SearchView.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
            searchBox.requestFocus();
            tvTital.setVisibility(View.GONE);
            iv_action_refresh.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);

        }
    }

    /**
     * With a selection, the bottom menu replaces the floating buttons and the title shows the
     * count, e.g. 3 selected items give "3 selected". Otherwise the app name comes back. The
     * visibility test below reads the state just set, so it matches the count test.
     */
    public void BottomMenuHandlar(Context mContext) {
        if (albumListAdapter.getSelectedCount() > 0) {
            //for bottom menu
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
        if (lin_bottom_menu.getVisibility() == View.VISIBLE) {
            tvTital.setText(albumListAdapter.getSelectedCount() + " selected");
        } else {
            tvTital.setText(getResources().getString(R.string.app_name_new));
        }
    }

    /**
     * Wraps the path in a File and removes its MediaStore entry through deleteFiles.
     */
    public void deleteSongFromMediaStore(String songPath) {
        File file = new File(songPath);
        deleteFiles(file);
    }

    /**
     * Deletes MediaStore rows in the external Files table whose DATA column equals the file's
     * canonical path; if canonicalization throws, the absolute path is used instead. When no row
     * matches and the absolute path differs from the canonical one, for example across a symbolic
     * link, the delete is retried with the absolute path.
     */
    public void deleteFiles(File fil) {
        ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String canonicalName = null;
        try {
            canonicalName = fil.getCanonicalPath();
        } catch (Exception e) {
            canonicalName = fil.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        int deleted = resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{canonicalName});
        if (deleted == 0) {
            String absName = fil.getAbsolutePath();
            if (!absName.equals(canonicalName)) {
                deleted = resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{absName});
                Log.e("TAG", "deleteFiles:--------- " + absName);
            } else {
                return;
            }
        }
    }

    /**
     * Picks the unit with floor(log1024(size)). Example: 1536 gives log10(1536)/log10(1024) ≈
     * 1.06, so digitGroups is 1, and 1536/1024 = 1.5 formats as "1.5 KB". Sizes of zero or less
     * return "0". The units array covers up to TB, so digitGroups stays in range for sizes below
     * 1024^5.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Rating prompt with a custom view. The positive button opens the app's store listing and
     * saves IS_RATE 1, and the negative button saves IS_RATE 0. Button colours are set after
     * show() because AlertDialog.getButton returns null until the dialog is shown.
     */
    public void displayRatingDialogue1() {
        final LayoutInflater factory = LayoutInflater.from(this);
        final View alertDialogView = factory.inflate(R.layout.lout_rate1, null);
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Alert_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setView(alertDialogView);
        TextView tv = (TextView) alertDialogView.findViewById(R.id.title1);
        tv.setText("Love " + getResources().getString(R.string.app_name) + "?");
        builder.setCancelable(false);
        builder.setPositiveButton("Rate 5 star",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uri = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(uri));
                        startActivity(viewIntent);
                        preferences.saveInt(getApplicationContext(), "IS_RATE", 1);
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.saveInt(getApplicationContext(), "IS_RATE", 0);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        final Button cancelButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setTextColor(getResources().getColor(R.color.white));
        cancelButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        final Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setTextColor(getResources().getColor(R.color.white));
        okButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Stores the info, rebuilds the folder names and shows the folder count in a toast. It does
     * not rebuild the folder list; that happens in onVideoListUpdate.
     */
    @Override
    public void bindVideoList(VideoListInfo mVideoListInfo) {
        this.mVideoListInfo = mVideoListInfo;
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        Log.e("TAG", "bindVideoList: " + mVideoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext(), " >>> " + mVideoListInfo.getFolderListHashMap().size(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Each working list is cleared and refilled from its backup, so repeated updates leave the
     * backup contents rather than piling entries up. The saved list is then derived from the
     * restored folder map before fetchFolderList rebuilds the screen.
     */
    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;
        if (mVideoListInfo.getVideosList() != null)
            mVideoListInfo.getVideosList().clear();
        mVideoListInfo.getVideosList().addAll(mVideoListInfo.getVideoListBackUp());

        if (mVideoListInfo.getFolderListHashMap() != null)
            mVideoListInfo.getFolderListHashMap().clear();
        mVideoListInfo.getFolderListHashMap().putAll(mVideoListInfo.getFolderListHashMapBackUp());

        if (mVideoListInfo.getNewVideoList() != null)
            mVideoListInfo.getNewVideoList().clear();
        mVideoListInfo.getNewVideoList().addAll(mVideoListInfo.getNewVideoListBackUp());
        mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));
        fetchFolderList();


    }

    private void RefreshData() {


    }

    /**
     * Builds one AlbumDetail per folder-map key, taking the bucket id and name from the folder's
     * first video and the count as the size, e.g. a folder of 4 videos gets size "4". Each list in
     * the map must hold at least one video, or get(0) throws. Folder order follows HashMap
     * iteration, so nothing is sorted here.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        HashMap<String, Object> groupHashMap = new HashMap<>();
        HashMap<String, List<Video_Data>> folderListHashMap = mVideoListInfo.getFolderListHashMap();
        List<AlbumDetail> datalist = new ArrayList<>();
        for (String key : folderListHashMap.keySet()) {
            List<Video_Data> videoList = folderListHashMap.get(key);
            ArrayList<Video_Data> videolist = new ArrayList<Video_Data>();
            videolist.addAll(videoList);
            AlbumDetail albumDetail = new AlbumDetail();
            albumDetail.setFolderPath(key);
            albumDetail.setPathlist(videolist);
            albumDetail.setBucket_id(videoList.get(0).bucket_id);
            albumDetail.setId(videoList.get(0).bucket_id);
            albumDetail.setSize(String.valueOf(videoList.size()));
            albumDetail.setFoldername(videoList.get(0).bucket_name);
            datalist.add(albumDetail);
            Log.e("TAG", "fetchFolderList: " + key + ">>> " + videoList.size() + " >> " + videoList.toArray() );
        }


        // Datalist is replaced here, so a later update does not list a folder twice.
        // Constant.groups below receives a copy of its contents.
        Datalist.clear();
        Datalist.addAll(datalist);
        // The loader is hidden and a new data-backed adapter is attached on every update.
        images_loader.setVisibility(View.GONE);
        albumListAdapter = new AlbumAdapter(this, mContext, Datalist);
        album_recyclerview.setAdapter(albumListAdapter);

        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(Datalist);
        // The bottom menu and title are reset for the new adapter, which starts with the selection
        // count that it reports.
        BottomMenuHandlar(getApplicationContext());
        albumListAdapter.notifyDataSetChanged();
        allFileDatas = new ArrayList<>();
        // The search suggestions come from the new-video list and replace what temp_arraylist
        // held.
        temp_arraylist.clear();
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());
        search_adapter = new Search_Adapter(getApplicationContext(), temp_arraylist);
        searchBox.setAdapter(search_adapter);

        // An ad is requested on each list update unless AdManager.isAddFree is set.
        if (!AdManager.isAddFree) {
            new AdManager().DisplayAd(mContext);
        }
        Log.e("TAG", "fetchFolderList:>>>> " + datalist.size() + datalist.toString());
    }

}
