/*
 * Shows the videos of one folder as a vertical list and lets the user select rows to delete or
 * share them, or open them in the player. The list lives in getArgument, and the adapter's row
 * positions index straight into it. The options menu sorts that list, picks which fields are
 * shown, opens settings, shares or rates the app, or plays a network stream. After a delete,
 * RefreshData asks NewGetFilesService to reload the album data, and GetFilesResultReceiver handles
 * the reply. Field choices are saved as one colon-separated string, which Song_Data expands into
 * one preference per field.
 */
package com.dradeno.popupplayer.Ui.Fragments;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dradeno.popupplayer.AppController;
import com.dradeno.popupplayer.Extra.ConnectionDetector;
import com.dradeno.popupplayer.Extra.Function;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.Services.NewGetFilesService;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Activityes.SettingActivity;
import com.dradeno.popupplayer.Ui.Activityes.VideoPlayActivity;
import com.dradeno.popupplayer.Ui.Adapters.FilesGridAdapter;
import com.dradeno.popupplayer.Utils.Utils;
import com.dradeno.popupplayer.widgets.CustomTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class VideoListFragment extends Fragment {

    /**
     * Static and public, so every instance of this fragment shares one adapter and one selection
     * state. The select-all, delete and share actions all read from this adapter.
     */
    public static FilesGridAdapter imagesListAdapter;

    /**
     * Static, so each newInstance call overwrites the value for every instance.
     */
    private static String FromNavigate = "";

    private VideoListFragment fragment;
    /**
     * Only the path goes into the arguments Bundle. fromNavigate and the listener go into static
     * fields, so a later call replaces them for all instances.
     */
    public static VideoListFragment newInstance(String text, FragmentChange fragmentChanges, String fromNavigate) {
        VideoListFragment f = new VideoListFragment();
        Bundle b = new Bundle();
        b.putString("path", text);
        f.setArguments(b);

        FromNavigate = fromNavigate;
        fragmentChangeListener = fragmentChanges;
        return f;
    }

    private static FragmentChange fragmentChangeListener;

    ImageButton menu_allselect,menu_delete,menu_share;
    /**
     * One of six field flags, with thumbnail, length, file_extention, resolution and location
     * below. The fields menu resets them to false, and Song_Data sets each one whose index appears
     * in the saved selection string.
     */
    boolean size = false;
    LinearLayout lin_last_play;
    public MainActivity MAIN_ACTIVITY;

    private ArrayList<Video_Data> tempPhotoList;
    private RecyclerView Image_recyclerview;
    private LinearLayout noMediaLayout;
    private ProgressBar images_loader;
    private Menu menu;
    public CustomTextView tvLocation;
    private Utils utils;
    Context mContext;

    private GetFilesResultReceiver resultReceiever;


    RelativeLayout  toolbar_bottom;

    boolean thumbnail;
    boolean length;
    boolean file_extention;
    boolean resolution;
    boolean location;
    Button btn1;


    private boolean mUseBackKey;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs inside a try that ignores any exception, so the inflated view is still
        // returned even if initView stops part way.
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);

        setHasOptionsMenu(true);

        try
        {
            mContext = this.getActivity();
            mUseBackKey = true;
            Log.e("TAGG", "onCreate view:-------------- " );
            fragment = this;
            mContext = this.getActivity();
            utils = new Utils(getActivity());

            initView(view);

            // MAIN_ACTIVITY is set only when the host is a MainActivity; otherwise it stays null.
            if(mContext instanceof MainActivity)
                MAIN_ACTIVITY = (MainActivity) mContext;
        }
        catch (Exception e)
        {

        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the shared adapter's rows when the fragment comes back to the foreground. It is
        // skipped while no adapter is set.
        if (imagesListAdapter != null)
            imagesListAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {

        tvLocation = (CustomTextView) view.findViewById(R.id.location);
        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);

        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);

        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);
        // The list starts hidden and is shown only once there is at least one item to display.
        Image_recyclerview.setVisibility(View.GONE);

        toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
        // The bottom toolbar stays hidden until some row is selected; BottomMenuHandlar and the
        // select-all handler switch it.
        toolbar_bottom.setVisibility(View.GONE);

        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);
        // The listeners are wired before the data is loaded, but they read getArgument when
        // clicked, so they see whatever list is current then.
        onBottomMenuClickEvent();
        try {
            cd = new ConnectionDetector(getActivity());
            // This is only a first reading; the dialogs check the connection again on every click.
            isInternetPresent = cd.isConnectingToInternet();
            mContext = this.getActivity();
            if (getArguments() != null) {
                getArgument = new ArrayList<Video_Data>();
                getArgument = new ArrayList<Video_Data>();
                // A ready-made list under "FilesList" takes priority. When it is absent, the list
                // is queried by the bucket id derived from the path.
                getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
                if (getArgument == null) {
                    // newInstance passes only the folder's path
                    getArgument = new Function(mContext).getVideoData(Function.getBucketId(getArguments().getString("path")));
                }
                // If the argument is missing, group_pos keeps its default of "0". It is sent to
                // the player as the "group" extra.
                group_pos = getArguments().getString("group_pos", group_pos);
            }
        }catch(Exception e){}

        Log.e("TAG", "lin_video_cutter: "+ getArgument.size()+" ?? " + group_pos);

        // With an empty or missing list, the RecyclerView stays GONE and only a toast is shown.
        if (getArgument != null && getArgument.size() > 0) {

            Image_recyclerview.setAdapter(imagesListAdapter);
            Image_recyclerview.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Log.e("TAGG", " set Adapter :-------------- ");
            Image_recyclerview.setLayoutManager(mLayoutManager);
            // The location label comes from the first item only. For example, a path of
            // "/sdcard/Movies/a.mp4" gives "/sdcard/Movies".
            tvLocation.setText(new File(getArgument.get(0).path).getParent().toString());
            // Song_Data saves 4 under "location" when field index 4 is chosen and 50 when it is
            // not, so only 4 shows the label.
            if(preferences.getLocation(mContext,"location") == 4){

                tvLocation.setVisibility(View.VISIBLE);
            }else{
                tvLocation.setVisibility(View.GONE);
            }

        }else{
            Toast.makeText(getActivity(),"No any data", Toast.LENGTH_SHORT).show();
        }

        // Both branches start VideoPlayActivity with the same extras (position 0, group_pos, type
        // "lastplay") and request code 200. Comparing the saved title with the first item's title
        // only changes what is logged.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onBindViewHolder: "+getArgument.size() );
                // Does nothing when the list is empty.
                if(getArgument.size() > 0) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(0).bucket_name) + "   >   " + getArgument.get(0).title + " >> " + 0);
                    if (preferences.getSettings(mContext, getArgument.get(0).bucket_name).equals(getArgument.get(0).title)) {
                        Log.e("TAG", "onClick:------ " + group_pos);
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    } else {
                        Log.e("TAG", "onClick:------ " + "0000000000");
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    }
                }
            }
        });

    }
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    String group_pos = "0";
    ArrayList<Video_Data> getArgument = new ArrayList<Video_Data>();

    public void onBottomMenuClickEvent()
    {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the selected count equals the list size, the tap clears the selection.
                // Otherwise it selects only the rows whose view type is 1.
                if(imagesListAdapter.getSelectedCount() == getArgument.size()){
                    imagesListAdapter.removeSelection();
                }else{
                    for (int i = 0; i < getArgument.size(); i++) {
                        if(getArgument.get(i).getViewType() == 1) {
                            imagesListAdapter.selectView(i, true);
                        }
                        // Visibility is checked again after each row, so the toolbar appears as
                        // soon as the first row is selected.
                        boolean hasSelection = (imagesListAdapter.getSelectedCount() > 0);
                        if (hasSelection && (toolbar_bottom.getVisibility() == View.GONE) ) {
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if (!hasSelection && (toolbar_bottom.getVisibility() == View.VISIBLE)) {
                            toolbar_bottom.setVisibility(View.GONE);
                        }
                        boolean isVisible = toolbar_bottom.getVisibility() == View.VISIBLE;
                    }
                }

            }
        });
        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Nothing is deleted until the user confirms with "Yes"; "No" just cancels the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(" Delete ");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton("Yes",

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // keyAt gives an adapter position that indexes getArgument
                                // directly, so the adapter's order must match getArgument's order,
                                // including after sorting.
                                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                                int selectedPosition[] = new int[selected.size()];
                                ArrayList<Video_Data> selecteditem = new ArrayList<>();
                                StringBuilder selStr = new StringBuilder();
                                for (int i = 0; i < selected.size(); i++) {
                                    //Loop to get selected items ids
                                    if (selected.valueAt(i)) {

                                        selectedPosition[i] = selected.keyAt(i);
                                        selStr.append(selected.keyAt(i));
                                        selStr.append(":");
                                        selecteditem.add(getArgument.get(selectedPosition[i]));
                                        Log.e("selecteditem", String.valueOf(getArgument.get(selectedPosition[i]).path));

                                    }

                                }

                                // When every item is selected, group_pos is cleared to "" before
                                // the files are removed.
                                if (selected.size() == getArgument.size()) {
                                    group_pos = "";
                                }
                                // Only paths that still exist as regular files are handed on. An
                                // exception on one item is ignored, so the remaining items are
                                // still processed.
                                for (int i = 0; i < selectedPosition.length; i++) {

                                    try {
                                        File file = new File(getArgument.get(selectedPosition[i]).path);
                                        if (file.exists()) {
                                            if (file.isFile()) {
                                                deleteSongFromMediaStore(getArgument.get(selectedPosition[i]).path);
                                            }
                                        }
                                    }catch(Exception e){

                                    }
                                }

                                // getArgument is not changed here. The fresh data arrives later,
                                // through RefreshData's service call and the result receiver.
                                toolbar_bottom.setVisibility(View.GONE);
                                if (getArgument.size() > 0) {
                                    imagesListAdapter.removeSelection();

                                    RefreshData();

                                } else {

                                    // This branch leaves the folder view by popping the back
                                    // stack, then still starts the reload.
                                    getFragmentManager().popBackStack();
                                    RefreshData();

                                }


                            }

                        });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected positions the same way the delete handler does, from the
                // adapter's SparseBooleanArray.
                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                int selectedPosition[] = new int[selected.size()];
                ArrayList<Video_Data> selecteditem = new ArrayList<>();
                StringBuilder selStr = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    //Loop to get selected items ids
                    if (selected.valueAt(i)) {

                        selectedPosition[i] = selected.keyAt(i);
                        selStr.append(selected.keyAt(i));
                        selStr.append(":");
                        selecteditem.add(getArgument.get(selectedPosition[i]));

                    }
                }



                Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < selectedPosition.length; i++) {
                    String path = getArgument.get(selectedPosition[i]).path;
                    Log.e("path", path);
                    File file = new File(path);
                    Uri usi = Uri.fromFile(file);
                    files.add(usi);
                    Log.e("usi path", String.valueOf(usi));
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

                }

                getActivity().startActivity(Intent.createChooser(intent, "share Video!"));
                // The selection is cleared right after the chooser opens. BottomMenuHandlar then
                // hides the toolbar and brings back the last-play bar.
                imagesListAdapter.removeSelection();
                BottomMenuHandlar(getActivity());
            }
        });
    }


    /**
     * Wraps the path in a File and passes it to deleteFiles.
     */
    public void  deleteSongFromMediaStore(String audioFilePath){

        File deleteFile = new File(audioFilePath);
        deleteFiles(deleteFile);

    }

    /**
     * Deletes rows from the external MediaStore Files table whose DATA column equals the file's
     * canonical path. If resolving the canonical path throws, the absolute path is used instead.
     */
    public void deleteFiles(File file) {
        // The resolver comes from the application context rather than from the fragment's
        // activity.
        ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();

        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // If no row matched and the absolute path differs from the canonical one, for example when
        // the path goes through a symbolic link, the delete is tried once more with the absolute
        // path.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Each call makes a new receiver. Its Handler is tied to the calling thread's looper, so
     * onReceiveResult runs on that thread. The service is asked for the "Album" action, and any
     * exception when starting it is ignored.
     */
    private void RefreshData(){

        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent intent = new Intent(getActivity(), NewGetFilesService.class);
            intent.putExtra("receiver", resultReceiever);
            intent.putExtra("action", "Album");
            getActivity().startService(intent);


        } catch (Exception e) {
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so only this fragment's items are inflated into it.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    private MenuItem menu_removeads;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Keeps a reference to the prepared menu, then tints the whole remove_ad title yellow by
        // spanning it from 0 to its length.
        this.menu = menu;
        MenuItem item = menu.findItem(R.id.remove_ad);
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow)), 0, s.length(), 0);
        item.setTitle(s);

        menu.setGroupVisible(R.id.my_move, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.sort_by) {

            // The dialog preselects the saved sort index. Choosing an option saves it, sorts
            // getArgument in place, re-sets the adapter and redraws the list.
            new MaterialDialog.Builder(mContext)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(preferences.getSelectedIndex(mContext, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {

                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence charSequence) {
                            preferences.saveSelectedIndex(mContext, "selected_index", which);
                            shorArraylist(getArgument);
                            Image_recyclerview.setAdapter(imagesListAdapter);
                            shortFolderList();
                            imagesListAdapter.notifyDataSetChanged();
                            return true;
                        }


                    })
                    .show();
        } else if (id == R.id.fields) {

            // All six field flags are reset before the dialog opens, so Song_Data rebuilds them
            // from the saved string alone.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;

            // The saved string is split into the indexes to preselect. For example, "0:1:5" gives
            // {0, 1, 5}.
            String s = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index");
            String[] str = s.split(":");
            Integer[] inter = new Integer[str.length];
            for (int i = 0; i < str.length; i++) {
                if (str[i] != null) {
                    inter[i] = Integer.parseInt(str[i]);
                }
            }
            new MaterialDialog.Builder(this.mContext)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(inter, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            // Builds a string with a trailing colon and saves it after each
                            // append, so the last save holds the full choice. Picking 0 and 3
                            // saves "0:3:", which split(":") reads back as {0, 3} because trailing
                            // empty parts are dropped.
                            StringBuilder s = new StringBuilder();
                            if (which.length > 0) {
                                for (int i = 0; i < which.length; i++) {
                                    s.append(which[i]);
                                    s.append(":");
                                    String st = s.toString();
                                    preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", st);
                                }

                            } else {

                                // An empty choice is stored as the default "0:1:5".
                                preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", "0:1:5");
                            }
                            return true;
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Only Ok runs Song_Data, which turns the saved string into the per-field
                    // preferences; the cancel listener does nothing.
                    new Song_Data().execute();
                    dialog.dismiss();
                }
            }).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }).alwaysCallMultiChoiceCallback()
                    .positiveText("Ok")
                    .negativeText("Cancle")
                    .show();

        } else if (id == R.id.settings) {
            // Settings opens with request code 100.
            startActivityForResult(new Intent(getActivity(), SettingActivity.class), 100);

        } else if (id == R.id.shareus) {
            // The shared link is built from this app's package name.
            String shareText = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();


            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));

        } else if (id == R.id.rate_us) {
            final String appId = getActivity().getPackageName();
            String url = "https://play.google.com/store/apps/details?id=" + appId;

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } else if (id == R.id.remove_ad) {

            Toast.makeText(getActivity(), "Coming soon...", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.NetworkStream) {
            OpenNetworkStreamDialog();
        }

        // Every branch falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The bottom toolbar and the last-play bar are never shown together. The toolbar shows while
     * any row is selected, and the last-play bar shows otherwise.
     */
    public void BottomMenuHandlar(Context context){

        if (imagesListAdapter.getSelectedCount() > 0) {

            toolbar_bottom.setVisibility(View.VISIBLE);
            lin_last_play.setVisibility(View.GONE);
        } else {

            toolbar_bottom.setVisibility(View.GONE);
            lin_last_play.setVisibility(View.VISIBLE);

        }
        boolean isVisible = toolbar_bottom.getVisibility() == View.VISIBLE;
    }

    /**
     * Receives NewGetFilesService's reply to RefreshData.
     */
    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            ArrayList<Video_Data> FilesList = null;
            switch (resultCode){
                // Only result code 11 is handled. A null or empty "FilesList" clears the adapter's
                // selection, and a non-empty one leads to no further action here.
                case 11:

                    FilesList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");

                    if(FilesList != null && FilesList.size() > 0){

                    }else{

                        imagesListAdapter.removeSelection();
                    }


                    break;

            }
            super.onReceiveResult(resultCode, resultData);
        }
    }
    /**
     * When the model name already starts with the manufacturer, only the capitalized model is
     * returned. Otherwise the result is the capitalized manufacturer, a space and the model. For
     * example, "abc" and "abc x1" give "Abc x1", while "abc" and "z2" give "Abc z2".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Uppercases the first letter at the start and after each whitespace character, and leaves
     * every other character unchanged. A digit does not use up the capital, so "x 1a" becomes "X
     * 1A". Null or empty input is returned as is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }
    /**
     * When connected, pressing OK stores the formatted date under "REMOVEADDATE", turns off
     * MainActivity.isAdDisplay and closes the dialog. When offline, it opens the not-connected
     * dialog and leaves this one open.
     */
    public void  OpenAdRemoveDialog(){

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent){


                    Date tomorrow = null;
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR,1);
                    tomorrow = calendar.getTime();

                    // The pattern "dd-MM-yyyy" decides the format of the stored string.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    String date_tomorrow =dateFormat.format(tomorrow);

                    // the stored date is today's date
                    String strDate =dateFormat.format(Calendar.getInstance().getTime());

                    preferences.saveToUserDefaults(getActivity(),"REMOVEADDATE",strDate);

                    Toast.makeText(getActivity(),"Remove Ad's Successfully...",Toast.LENGTH_SHORT).show();

                    MainActivity.isAdDisplay = false;
                    dialog.dismiss();

                }else{
                    NetNotConnected();
                }
            }
        });
        dialog.show();
    }
    /**
     * OK checks the connection again each time it is pressed. The dialog closes and the ad-removal
     * dialog opens only when the device is connected and ads are already turned off; in every
     * other case this dialog stays open.
     */
    public  void NetNotConnected(){

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_not_connected);

        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent){

                    if(!MainActivity.isAdDisplay) {
                        dialog.dismiss();
                        OpenAdRemoveDialog();
                    }

                }
            }
        });
        dialog.show();

    }
    /**
     * When connected, OK validates the URL, starts the player with "VURL" and type "URL", and
     * closes the dialog whether or not the URL was valid. When offline, it shows the not-connected
     * dialog and keeps this one open.
     */
    public void  OpenNetworkStreamDialog(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView tvDialogTxt =(TextView)dialog.findViewById(R.id.text);
        final EditText eturl = (EditText) dialog.findViewById(R.id.et_url);

        TextView tvDialogOkBtn = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView tvDialogCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);

        tvDialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent) {


                    String url = eturl.getText().toString();

                    if (VideoListFragment.isValidURL(url)) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("VURL", url);
                        intent.putExtra("type", "URL");
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }else{
                    NetNotConnected();
                }
            }
        });
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Sorts the given list in place. Saved indexes 0 to 6 pick the title, duration, size, date,
     * resolution, type and location comparators from NewGetFilesService, and any other value
     * leaves the order unchanged. Because adapter positions index getArgument, sorting it changes
     * which item each position refers to.
     */
    public void shorArraylist(ArrayList<Video_Data> getArgument) {


        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {
            Collections.sort(getArgument, NewGetFilesService.stringTitle);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 1) {
            Collections.sort(getArgument, NewGetFilesService.stringDuration);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {
            Collections.sort(getArgument, NewGetFilesService.stringSize);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 3) {
            Collections.sort(getArgument, NewGetFilesService.stringdate);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 4) {
            Collections.sort(getArgument, NewGetFilesService.stringresolution);
        }else if (preferences.getSelectedIndex(mContext, "selected_index") == 5) {
            Collections.sort(getArgument, NewGetFilesService.stringType);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
            Collections.sort(getArgument, NewGetFilesService.strigLocation);
        }
    }
    public  void shortFolderList() {

    }

    /**
     * Runs the preference writes off the main thread, then refreshes the UI in onPostExecute.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String s = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            // Each selected field index i is saved as i itself, and its flag is set. For example,
            // "0:4:" saves thumbnail 0 and location 4.
            String[] str = s.split(":");
            Integer[] inter = new Integer[str.length];

            for (int i = 0; i < str.length; i++) {
                if (str[i] != null) {
                    inter[i] = Integer.parseInt(str[i]);
                    if (inter[i] == 0) {
                        preferences.saveThumbnail(mContext, "thumbnail", inter[i]);
                        thumbnail = true;
                    } else if (inter[i] == 1) {
                        length = true;
                        preferences.saveLength(mContext, "length", inter[i]);
                    } else if (inter[i] == 2) {
                        file_extention = true;
                        preferences.saveFileExtention(mContext, "file_extention", inter[i]);
                    } else if (inter[i] == 3) {
                        resolution = true;
                        preferences.saveResolution(mContext, "resolution", inter[i]);
                    } else if (inter[i] == 4) {
                        location = true;
                        preferences.saveLocation(mContext, "location", inter[i]);
                    } else if (inter[i] == 5) {
                        size = true;
                        preferences.saveSize(mContext, "size", inter[i]);
                    }
                }

            }

            // Fields that were not selected get fixed values instead: 10, 20, 30, 40, 50 and 60 in
            // field order. So "0:4:" also saves length 20, file_extention 30, resolution 40 and
            // size 60.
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            // Uses the same rule as initView: the location label shows only when the saved
            // "location" value is 4.
            if(preferences.getLocation(mContext,"location") == 4){
                tvLocation.setVisibility(View.VISIBLE);
            }else{
                tvLocation.setVisibility(View.GONE);
            }
            imagesListAdapter.notifyDataSetChanged();
            // The album list's static adapter is also redrawn, but only when it exists.
            if (AlbumListFragment.albumListAdapter != null) {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }
        }

    }
}
