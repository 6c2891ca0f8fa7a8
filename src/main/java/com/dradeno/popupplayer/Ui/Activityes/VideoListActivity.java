/*
 * Shows the videos of one folder, passed in through the intent extras, as a list, and manages a
 * multi-selection with a bottom bar for select-all, delete and share. The list is held in
 * getArgument and drawn by FilesGridAdapter. It is rebuilt from GetFileList.getVideoData when the
 * static VideoFragment_Handler gets message 21 or after a delete. Sort order and visible fields
 * are kept in preferences. A sort reorders getArgument, while a field choice is turned into
 * per-field values by Song_Data before the adapter redraws. setToolbarData must run before
 * initView, because the views bound there are written by BottomMenuHandlar at the end of initView.
 */
package com.dradeno.popupplayer.Ui.Activityes;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adslibrary.utils.AdsLibrary;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dradeno.popupplayer.AppController;
import com.dradeno.popupplayer.Extra.AdManager;
import com.dradeno.popupplayer.Extra.ConnectionDetector;
import com.dradeno.popupplayer.Extra.Constant;
import com.dradeno.popupplayer.Extra.RateThisApp;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.Services.GetFileList;
import com.dradeno.popupplayer.Services.NewGetFilesService;
import com.dradeno.popupplayer.Ui.Adapters.FilesGridAdapter;
import com.dradeno.popupplayer.Ui.Adapters.Search_Adapter;
import com.dradeno.popupplayer.Utils.Utils;
import com.dradeno.popupplayer.widgets.ClearableAutoCompleteTextView;
import com.dradeno.popupplayer.widgets.CustomTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class VideoListActivity extends AppCompatActivity {

    /**
     * Cached connectivity result. It is refreshed before each network action, because the value
     * read in initView can be stale by the time a dialog button is pressed.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Static, so other components can post to it without a reference to the activity. initView
     * replaces it on each creation, so the newest instance receives the messages.
     */
    public static Handler VideoFragment_Handler;

    public Animation startRotateAnimation;
    public ImageView iv_action_refresh;
    public ImageView iv_SearchView;
    public ClearableAutoCompleteTextView searchBox;
    /**
     * tvTital is the toolbar title. It shows either the folder name or the "N selected" count.
     */
    public CustomTextView tvTital, tvLocation;
    ImageView iv_gift;

    private Utils utils;

    LinearLayout lin_last_play;
    /**
     * Per-field flags that Song_Data sets for each chosen field index. The fields menu clears them
     * all first, so a field left unticked ends up false.
     */
    boolean thumbnail, length, file_extention, resolution, location, size = false;

    Context mContext;
    Search_Adapter search_adapter;

    private ArrayList<Video_Data> tempPhotoList;
    private RecyclerView Image_recyclerview;
    private LinearLayout noMediaLayout;
    private ProgressBar images_loader;

    /**
     * Static and reassigned in initView, in the message 21 handler and in RefreshData, so it
     * always refers to the adapter last attached to the list.
     */
    public static FilesGridAdapter imagesListAdapter;
    /**
     * Folder id passed to GetFileList.getVideoData whenever the list is loaded again.
     */
    String bucket_id1 = "";

    /**
     * Backs the adapter. Selection positions reported by the adapter are used as indices into this
     * list.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();
    /**
     * Kept as a string and parsed for the adapter. The delete path sets it to "" when every entry
     * is selected, and both reload paths map "" to 0.
     */
    String group_pos = "0";

    ImageButton menu_allselect, menu_delete, menu_share;
    RelativeLayout toolbar_bottom;
    private Toolbar toolbar;

    /**
     * Binds the toolbar views, hides the gift and search controls and installs the toolbar as the
     * action bar. show turns the back arrow and home button on or off together. It also asks
     * AdManager to load a full-screen ad.
     */
    public void setToolbarData(boolean show) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_action_refresh = (ImageView) toolbar.findViewById(R.id.iv_action_refresh);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);
        iv_gift.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        AdManager.getInstance().LoadFullScreenAdd(0);
        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        iv_SearchView.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);

        // The built-in title is disabled so that tvTital is the only title the user sees.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (show) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The refresh button starts the rotate animation and starts the GetFileList service with
        // action "tools". This listener does not change the list itself.
        iv_action_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
                iv_action_refresh.startAnimation(startRotateAnimation);
                Intent mIntent = new Intent(getApplicationContext(), GetFileList.class);
                mIntent.putExtra("action", "tools");
                startService(mIntent);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setToolbarData and initView, because both look up views in
        // it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_video_list);
        mContext = getApplicationContext();
        setToolbarData(true);
        initView();
    }

    /**
     * Binds the list views, reads the folder from the extras, builds the adapter, and wires the
     * last-play bar, the bottom menu and the static handler. The bottom bar and the list start
     * hidden, and the list is shown only once an adapter is attached.
     */
    private void initView() {

        tvLocation = (CustomTextView) findViewById(R.id.location);

        lin_last_play = (LinearLayout) findViewById(R.id.lin_last_play);
        images_loader = (ProgressBar) findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        Image_recyclerview = (RecyclerView) findViewById(R.id.Image_recyclerview2);
        Image_recyclerview.setVisibility(View.GONE);

        toolbar_bottom = (RelativeLayout) findViewById(R.id.toolbar_bottom);
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton) findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) findViewById(R.id.menu_delete);
        menu_share = (ImageButton) findViewById(R.id.menu_share);


        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // Any exception while reading the extras is swallowed, and the fields keep the values they
        // had before.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                getArgument = new ArrayList<>();
                ArrayList<Video_Data> PhotoList = new ArrayList<>();
                getArgument = (ArrayList<Video_Data>) extras.getSerializable("FilesList");

                group_pos = extras.getString("group_pos");
                bucket_id1 = extras.getString("bucket_id1");
            }
        } catch (Exception e) {
        }

        Log.e("TAG", "lin_video_cutter: " + getArgument.size() + " ?? " + group_pos);

        // Only a non-empty list gets an adapter. Here group_pos must parse as an integer, because
        // Integer.valueOf has no fallback at this point.
        if (getArgument != null && getArgument.size() > 0) {

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Log.e("TAGG", " set Adapter :-------------- ");

            Image_recyclerview.setLayoutManager(mLayoutManager);
            imagesListAdapter = new FilesGridAdapter(VideoListActivity.this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter);
            Image_recyclerview.setVisibility(View.VISIBLE);
            // The location label is the parent directory of the first item's path. For example,
            // /storage/emulated/0/Movies/a.mp4 shows /storage/emulated/0/Movies.
            File f = new File(getArgument.get(0).path);
            tvLocation.setText(f.getParent().toString());



            // The label is shown only when the stored "location" value is 4. Song_Data stores 4
            // when the location field is ticked and 50 when it is not.
            if (preferences.getLocation(mContext, "location") == 4) {
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                tvLocation.setVisibility(View.GONE);
            }

        } else {
            Toast.makeText(getApplicationContext(), "No any data", Toast.LENGTH_SHORT).show();
        }

        // Looks up the last played title stored under the first item's bucket name and compares it
        // with the first item's title. Both branches start VideoPlayActivity at position 0 with
        // the current group and type "lastplay", using request 200 so that onActivityResult can
        // offer the rating prompt.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.e("TAG", "onBindViewHolder: " + getArgument.size());
                if (getArgument.size()>0){
                    String lastPlayedTitle = preferences.getSettings(mContext, getArgument.get(0).bucket_name);

                if (lastPlayedTitle.equals(getArgument.get(0).title)) {

                    Intent vp = new Intent(mContext, VideoPlayActivity.class);
                    vp.putExtra("position", 0);
                    vp.putExtra("group", group_pos);
                    vp.putExtra("type", "lastplay");
                    startActivityForResult(vp, 200);
                } else {
                    Log.e("TAG", "onClick:------ 0000000000");
                    Intent vp = new Intent(mContext, VideoPlayActivity.class);
                    vp.putExtra("position", 0);
                    vp.putExtra("group", group_pos);
                    vp.putExtra("type", "lastplay");
                    startActivityForResult(vp, 200);
                }

            }
            }
        });


        // Wires the bottom buttons, then syncs bar visibility and title with the current
        // selection; this needs the adapter built above.
        onBottomMenuClickEvent();
        BottomMenuHandlar(getApplicationContext());

        // Message 21 carries an ArrayList in obj. It replaces Constant.groups, the folder is
        // queried again and the adapter rebuilt; any failure is swallowed. Returning false lets
        // the Handler's own handleMessage run as well.
        VideoFragment_Handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 21:
                        try {
                            // The list from msg.obj is copied into Constant.groups in place, so
                            // every holder of that shared list sees the new groups. getArgument is
                            // also refilled in place before a fresh adapter is attached.
                            ArrayList newGroups = new ArrayList<>();
                            newGroups = (ArrayList) msg.obj;
                            Constant.groups.clear();
                            Constant.groups.addAll(newGroups);
                            BottomMenuHandlar(getApplicationContext());

                            getArgument.clear();
                            getArgument.addAll(GetFileList.getVideoData(getApplicationContext(), bucket_id1));
                            imagesListAdapter = new FilesGridAdapter(VideoListActivity.this, mContext, getArgument, group_pos.isEmpty() ? 0 : Integer.valueOf(group_pos));
                            Image_recyclerview.setAdapter(imagesListAdapter);
                            // The new adapter is attached first and then told to redraw, so the
                            // RecyclerView binds the reloaded rows.
                            imagesListAdapter.notifyDataSetChanged();

                        } catch (Exception e) {

                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Clearing first keeps a second inflation from adding duplicate items when the menu is built
     * again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_filie_list_settings, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Colours the whole "remove ad" title yellow with a span from 0 to its length, and shows the
     * my_move group every time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem myMenuItem = menu.findItem(R.id.remove_ad);
        SpannableString s = new SpannableString(myMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow)), 0, s.length(), 0);
        myMenuItem.setTitle(s);

        menu.setGroupVisible(R.id.my_move, true);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each handled item does its work and then still returns the result from super, so the return
     * value never reflects whether this code handled the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String app_url;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.sort_by) {

            // The stored index is preselected. Choosing an entry saves the index, sorts
            // getArgument with shorArraylist and reattaches the adapter. Returning true accepts
            // the choice.
            new MaterialDialog.Builder(VideoListActivity.this)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(preferences.getSelectedIndex(mContext, "selected_index"),
                            new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    preferences.saveSelectedIndex(mContext, "selected_index", which);
                                    shorArraylist(getArgument);
                                    Image_recyclerview.setAdapter(imagesListAdapter);
                                    imagesListAdapter.notifyDataSetChanged();

                                    return true;
                                }
                            })
                    .show();

        } else if (id == R.id.fields) {

            // All flags are reset so that the Song_Data run started by this dialog rebuilds them
            // only from the indices stored now.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;

            // The stored form is colon-separated indices, for example "0:1:5:". Java's split drops
            // the trailing empty token, so that string gives 0, 1 and 5 as the preselected
            // entries. Each token must be an integer.
            String selectedFields = preferences.getMultiSelectedIndex(getApplicationContext(), "multiselected_index");

            String[] items = selectedFields.split(":");

            Integer[] fieldIndices = new Integer[(items.length)];

            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    fieldIndices[i] = (Integer.parseInt(items[i]));
                }
            }

            new MaterialDialog.Builder(VideoListActivity.this)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(fieldIndices,
                            new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                                    // alwaysCallMultiChoiceCallback makes this run on every tick,
                                    // so the preference is written while the dialog is still open.
                                    // For the ticks 0 and 3 the final value is "0:3:". With
                                    // nothing ticked, the value "0:1:5" is stored instead.
                                    StringBuilder builder = new StringBuilder();

                                    if (which.length > 0) {
                                        for (int i = 0; i < which.length; i++) {
                                            builder.append(which[i]).append(":");
                                            preferences.saveMultiSelectedIndex(getApplicationContext(), "multiselected_index", builder.toString());
                                        }
                                    } else {
                                        preferences.saveMultiSelectedIndex(getApplicationContext(), "multiselected_index", "0:1:5");
                                    }
                                    return true;
                                }
                            })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new Song_Data().execute();
                            dialog.dismiss();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {

                        }
                    })
                    .alwaysCallMultiChoiceCallback()
                    .positiveText("Ok")
                    .negativeText("Cancle")
                    .show();

        } else if (id == R.id.settings) {
            // Request code 100. onActivityResult only reacts to 200, so returning from settings
            // triggers nothing here.
            startActivityForResult(new Intent(getApplicationContext(), SettingActivity.class), 100);
        } else if (id == R.id.shareus) {
            // Shares a plain-text store link built from this app's package name through the system
            // chooser.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {
            app_url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(app_url));
            startActivity(goToMarket);
        } else if (id == R.id.remove_ad) {
            // Hands control to AdsLibrary's flow for the remove-ad menu item.
            new AdsLibrary();
            AdsLibrary.startADs(VideoListActivity.this);
        }
        else if (id == R.id.NetworkStream) {
            OpenNetworkStreamDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sorts the shared Constant.groups by the stored index: 0 by title, 2 by size, 6 by location.
     * Any other index leaves the order unchanged, and an exception from the location sort is
     * swallowed.
     */
    public void shortFolderList() {
        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {
            Collections.sort(Constant.groups, NewGetFilesService.stringFolderTitle);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {
            Collections.sort(Constant.groups, NewGetFilesService.stringFolderSize);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
            try {
                Collections.sort(Constant.groups, NewGetFilesService.strigFolderLocation);
            } catch (Exception e) {
            }

        }

    }

    /**
     * Connectivity is checked when OK is pressed. When online, a valid URL starts
     * VideoPlayActivity with type "URL", and the dialog closes whether or not the URL was valid.
     * When offline, the dialog stays open and NetNotConnected is shown over it.
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(VideoListActivity.this);
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        final EditText eturl = (EditText) dialog.findViewById(R.id.et_url);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String videoUrl = eturl.getText().toString();

                    if (isValidURL(videoUrl)) {
                        Intent vp = new Intent(mContext, VideoPlayActivity.class);
                        vp.putExtra("position", 0);
                        vp.putExtra("VURL", videoUrl);
                        vp.putExtra("type", "URL");
                        startActivity(vp);
                    } else {
                        Toast.makeText(mContext, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * OK checks connectivity again. Only when the device is online and MainActivity.isAdDisplay is
     * false does it close and open the ad-removal dialog. Otherwise the dialog stays up.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(VideoListActivity.this);
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(VideoListActivity.this);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    if (!MainActivity.isAdDisplay) {
                        dialog.dismiss();
                        OpenAdRemoveDialog();

                    }
                }
            }
        });
        dialog.show();

    }

    /**
     * When online, OK stores today's date as day-month-year, such as two-digit day, two-digit
     * month and four-digit year, under REMOVEADDATE. It then clears MainActivity.isAdDisplay. When
     * offline, it opens NetNotConnected instead.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(VideoListActivity.this);
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Add one day to current date
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = c.getTime();
                    //SAVE TOMORROW'S DATE IN STRING FORMAT
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                    String tomorrowAsString = dateFormatter.format(tomorrow);

                    //GET CURRENT DATE IN DATE FORMAT
                    Date date = Calendar.getInstance().getTime();

                    //NOW CONFIGURE CURRENT DATE IN STRING FORMAT
                    String todayAsString = dateFormatter.format(date);

                    // Only today's date is saved. The later comparison against this key is done by
                    // code that reads REMOVEADDATE.
                    preferences.saveToUserDefaults(getApplicationContext(), "REMOVEADDATE", todayAsString);
                    Toast.makeText(getApplicationContext(), "Remove Ad's Successfully...", Toast.LENGTH_SHORT).show();
                    MainActivity.isAdDisplay = false;
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 marks a return from playback. The prompt appears only
        // while IS_RATE is 0: yes stores 1 and stops it, while no and cancel keep 0, so it returns
        // after the next playback.
        if (resultCode == RESULT_OK && requestCode == 200) {
            Random random = new Random();
            int rate = random.nextInt(2);
            if (preferences.getInt(getApplicationContext(), "IS_RATE") == 0) {
                RateThisApp.showRateDialog(VideoListActivity.this);
            }
            RateThisApp.setCallback(new RateThisApp.Callback() {
                @Override
                public void onYesClicked() {
                    preferences.saveInt(getApplicationContext(), "IS_RATE", 1);
                }

                @Override
                public void onNoClicked() {
                    preferences.saveInt(getApplicationContext(), "IS_RATE", 0);
                }

                @Override
                public void onCancelClicked() {
                    preferences.saveInt(getApplicationContext(), "IS_RATE", 0);
                }
            });
        }

    }

    public static boolean isValidURL(String urlStr) {
        if (TextUtils.isEmpty(urlStr))
            return false;

        return URLUtil.isValidUrl(urlStr);
    }

    /**
     * While items are selected, back clears the selection instead of leaving the activity. A
     * second press then finishes it. This needs imagesListAdapter to be set.
     */
    @Override
    public void onBackPressed() {

        if (imagesListAdapter.isMultiSelected()) {

            if (getArgument.size() > 0) {
                imagesListAdapter.removeSelection();
            }
        } else {
            finish();
        }


    }


    /**
     * Wires the three bottom-bar buttons. Each button works on the adapter's current selection,
     * whose positions index into getArgument.
     */
    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts as a toggle: when the selected count equals the list size, all selections
                // are cleared. Otherwise each item of view type 1 is selected, and the bar
                // visibility and the count in the title are updated after each item.
                if (imagesListAdapter.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        boolean selected = false;
                        if (getArgument.get(i).getViewType() == 1) {
                            imagesListAdapter.selectView(i, true);
                        }

                        if (imagesListAdapter.getSelectedCount() > 0) {
                            selected = true;
                        }
                        if (selected && toolbar_bottom.getVisibility() == View.GONE) {
                            toolbar_bottom.setVisibility(View.VISIBLE);

                        } else if (!selected && toolbar_bottom.getVisibility() == View.VISIBLE) {
                            toolbar_bottom.setVisibility(View.GONE);
                        }
                        if (toolbar_bottom.getVisibility() == View.VISIBLE) {
                            tvTital.setText(String.valueOf(imagesListAdapter.getSelectedCount()) + " selected");
                        }
                    }

                }

            }
        });

        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Deletion runs only after the user confirms with Yes.
                AlertDialog.Builder alert = new AlertDialog.Builder(VideoListActivity.this);
                alert.setTitle(" Delete ");
                alert.setMessage("Are you sure?");

                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The adapter's SparseBooleanArray maps list positions to a selected
                        // state. For example, the entries {2:true, 5:true} give selectedIndex [2,
                        // 5] and the paths of items 2 and 5.
                        StringBuilder builderIndex = new StringBuilder();
                        SparseBooleanArray selected;
                        selected = imagesListAdapter.getSelectedIds();
                        int[] selectedIndex = new int[selected.size()];
                        ArrayList<Video_Data> selectedItems = new ArrayList<>();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                selectedIndex[i] = selected.keyAt(i);
                                builderIndex.append(selected.keyAt(i)).append(":");
                                selectedItems.add(getArgument.get(selectedIndex[i]));
                                Log.e("selecteditem", String.valueOf(getArgument.get(selectedIndex[i]).path));
                            }
                        }
                        // When every entry is selected, group_pos is cleared, and RefreshData then
                        // falls back to group 0.
                        if (selected.size() == getArgument.size()) {
                            group_pos = "";
                        }
                        // Each index is handled in its own try block, so one failing file does not
                        // stop the rest. Only paths that exist as regular files reach the
                        // MediaStore delete.
                        for (int i = 0; i < selectedIndex.length; i++) {
                            try {
                                File file = new File(getArgument.get(selectedIndex[i]).path);
                                if (file.exists() && file.isFile()) {
                                    deleteSongFromMediaStore(getArgument.get(selectedIndex[i]).path);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // The bar is hidden after the delete; the selection is cleared and the
                        // list reloaded with what is left.
                        toolbar_bottom.setVisibility(View.GONE);
                        if (getArgument.size() > 0) {
                            imagesListAdapter.removeSelection();
                            RefreshData();
                        } else {
                            getFragmentManager().popBackStack();
                            tvTital.setText(getArgument.get(Integer.parseInt(group_pos)).bucket_name);
                        }

                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });

        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuilder builderIndex = new StringBuilder();
                SparseBooleanArray selected;
                selected = imagesListAdapter.getSelectedIds();
                int[] selectedIndex = new int[selected.size()];
                ArrayList<Video_Data> selectedItems = new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        selectedIndex[i] = selected.keyAt(i);
                        builderIndex.append(selected.keyAt(i)).append(":");
                        selectedItems.add(getArgument.get(i));
                    }
                }

                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);

                share.setType("video/*");

                ArrayList<Uri> uris = new ArrayList<>();


                for (int i = 0; i < selectedIndex.length; i++) {
                    String path = getArgument.get(selectedIndex[i]).path;

                    Log.e("path", path);

                    Uri uri1 = Uri.fromFile(new File(path));

                    uris.add(uri1);
                    Log.e("usi path", String.valueOf(uri1));
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                }
                startActivity(Intent.createChooser(share, "share Video!"));
                imagesListAdapter.removeSelection();
                BottomMenuHandlar(getApplicationContext());
            }
        });
    }

    /**
     * Entry point used by the delete button. It passes the path on as a File.
     */
    public void deleteSongFromMediaStore(String path) {
        deleteFiles(new File(path));
    }

    // Removes the file's MediaStore entry, retrying with the absolute path if the canonical one matched nothing
    public void deleteFiles(File file) {
        // Uses the application context from AppController, so the resolver does not depend on this
        // activity's lifetime.
        ContentResolver cr = AppController.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        // The canonical path resolves links and relative segments. If that lookup throws, the
        // absolute path is used instead.
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        // The "external" Files table covers every media type on external storage. The path is
        // bound as a selection argument against the DATA column rather than joined into the SQL.
        final Uri uri = MediaStore.Files.getContentUri("external");

        final int result = cr.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        // The retry runs only when the two paths differ. For example, when /sdcard is a link, the
        // canonical form may not be the one MediaStore recorded.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                cr.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Loads the folder again into a new list and builds a fresh adapter over it. A group_pos that
     * does not parse, such as "", leaves the id at 0.
     */
    private void RefreshData() {
        getArgument = new ArrayList<>();
        getArgument.addAll(GetFileList.getVideoData(getApplicationContext(), bucket_id1));

        int id = 0;
        try {
            id = Integer.parseInt(group_pos);
        } catch (Exception e) {

        }

        imagesListAdapter = new FilesGridAdapter(VideoListActivity.this, mContext, getArgument, id);
        Image_recyclerview.setAdapter(imagesListAdapter);
        imagesListAdapter.notifyDataSetChanged();
    }

    /**
     * The bottom bar and the last-play bar are never visible at the same time: any selection shows
     * the bar, and none shows the last-play bar. The title shows the count while the bar is
     * visible.
     */
    public void BottomMenuHandlar(Context context) {
        if (imagesListAdapter.getSelectedCount() > 0) {
            toolbar_bottom.setVisibility(View.VISIBLE);
            lin_last_play.setVisibility(View.GONE);
        } else {
            toolbar_bottom.setVisibility(View.GONE);
            lin_last_play.setVisibility(View.VISIBLE);
        }
        if (toolbar_bottom.getVisibility() == View.VISIBLE) {
            tvTital.setText(String.valueOf(imagesListAdapter.getSelectedCount()) + " selected");
        } else if (!getArgument.isEmpty()) {
            // an emptied folder keeps the title it has
            tvTital.setText(getArgument.get(0).bucket_name);
        }
    }

    /**
     * Maps the stored index to a comparator: 0 title, 1 duration, 2 size, 3 date, 4 resolution, 5
     * type, 6 location. Any other value leaves the order as it is. The list is sorted in place.
     */
    public void shorArraylist(ArrayList<Video_Data> vlist) {
        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {
            Collections.sort(vlist, NewGetFilesService.stringTitle);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 1) {
            Collections.sort(vlist, NewGetFilesService.stringDuration);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {
            Collections.sort(vlist, NewGetFilesService.stringSize);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 3) {
            Collections.sort(vlist, NewGetFilesService.stringdate);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 4) {
            Collections.sort(vlist, NewGetFilesService.stringresolution);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 5) {
            Collections.sort(vlist, NewGetFilesService.stringType);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
            Collections.sort(vlist, NewGetFilesService.strigLocation);
        }
    }


    /**
     * Turns the stored field indices into one preference per field. A chosen field stores its own
     * index from 0 to 5, and an unchosen one stores 10, 20, 30, 40, 50 or 60. For example, "1:4:"
     * stores length 1 and location 4, and thumbnail 10, file_extention 30, resolution 40 and size
     * 60.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Parses the same colon-separated string the fields dialog wrote. Each token must be
            // an integer, or parseInt throws on this background thread.
            String selectedFields = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            String[] items = selectedFields.split(":");

            Integer[] fieldIndices = new Integer[(items.length)];

            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    fieldIndices[i] = (Integer.parseInt(items[i]));

                    if (fieldIndices[i] == 0) {
                        preferences.saveThumbnail(mContext, "thumbnail", fieldIndices[i]);
                        thumbnail = true;
                    } else if (fieldIndices[i] == 1) {
                        length = true;

                        preferences.saveLength(mContext, "length", fieldIndices[i]);
                    } else if (fieldIndices[i] == 2) {
                        file_extention = true;

                        preferences.saveFileExtention(mContext, "file_extention", fieldIndices[i]);
                    } else if (fieldIndices[i] == 3) {
                        resolution = true;

                        preferences.saveResolution(mContext, "resolution", fieldIndices[i]);
                    } else if (fieldIndices[i] == 4) {
                        location = true;

                        preferences.saveLocation(mContext, "location", fieldIndices[i]);
                    } else if (fieldIndices[i] == 5) {
                        size = true;
                        preferences.saveSize(mContext, "size", fieldIndices[i]);
                    }
                }
            }
            // After the loop, every flag still false gets its sentinel value, so all six keys are
            // rewritten on each run.
            if (!thumbnail) {
                preferences.saveThumbnail(mContext, "thumbnail", 10);
            }
            if (!length) {
                preferences.saveLength(mContext, "length", 20);
            }
            if (!file_extention) {
                preferences.saveFileExtention(mContext, "file_extention", 30);
            }
            if (!resolution) {
                preferences.saveResolution(mContext, "resolution", 40);
            }
            if (!location) {
                preferences.saveLocation(mContext, "location", 50);
            }
            if (!size) {
                preferences.saveSize(mContext, "size", 60);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), "Data Change", Toast.LENGTH_SHORT).show();

            // A value of 4 can only come from the loop above, when the location field is ticked.
            // Its sentinel 50 hides the label.
            if (preferences.getLocation(mContext, "location") == 4) {
                tvLocation.setVisibility(View.VISIBLE);

            } else {
                tvLocation.setVisibility(View.GONE);

            }

            imagesListAdapter.notifyDataSetChanged();
        }
    }
}
