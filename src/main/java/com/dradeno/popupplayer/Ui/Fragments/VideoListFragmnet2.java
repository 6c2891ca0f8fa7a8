/*
 * Shows the videos of one folder as a single-column list with a location label and a bottom
 * toolbar for select-all, delete and share, all driven by the selection state of the static
 * imagesListAdapter. onCreateView creates the helpers and calls initView, which loads the list,
 * labels it with the first item's folder and wires the toolbar through onBottomMenuClickEvent.
 * Delete removes the MediaStore rows of the selected paths, then RefreshData asks
 * NewGetFilesService for a reload whose answer arrives in GetFilesResultReceiver. The Song_Data
 * task turns the saved multi-select string into per-column preference values and refreshes both
 * list adapters. newInstance writes static fields, so every instance sees the values from the
 * latest call.
 */
package com.dradeno.popupplayer.Ui.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradeno.popupplayer.AppController;
import com.dradeno.popupplayer.Extra.ConnectionDetector;
import com.dradeno.popupplayer.Extra.Function;
import com.dradeno.popupplayer.Extra.preferences;
import com.dradeno.popupplayer.Model.Video_Data;
import com.dradeno.popupplayer.R;
import com.dradeno.popupplayer.Services.NewGetFilesService;
import com.dradeno.popupplayer.Ui.Activityes.MainActivity;
import com.dradeno.popupplayer.Ui.Adapters.FilesGridAdapter;
import com.dradeno.popupplayer.Utils.Utils;
import com.dradeno.popupplayer.fileuploadingoperation.FileOperation;
import com.dradeno.popupplayer.widgets.CustomTextView;
import com.dradeno.popupplayer.widgets.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoListFragmnet2 extends Fragment {
    //region declaration


    private static FragmentChange fragmentChangeListener;

    /**
     * Set only when the hosting activity is a MainActivity; otherwise it stays null.
     */
    public MainActivity MAIN_ACTIVITY;

    private boolean mUseBackKey;
    /**
     * Written by Song_Data.doInBackground, which resets all six to false and then sets a flag when
     * its column index appears in the saved multi-select string.
     */
    boolean thumbnail, location, size, length, resolution, file_extention;
    private static String FromNavigate = "";
    ImageButton menu_allselect, menu_delete, menu_share;
    private MenuItem menu_removeads;

    /**
     * Holds the receiver made by the latest RefreshData call; each call replaces it.
     */
    private GetFilesResultReceiver resultReceiever;
    private Utils utils;
    Context mContext;
    public CustomTextView tvLocation;


    private ArrayList<Video_Data> tempPhotoList;

    private VideoListFragmnet2 fragment;

    FileOperation fileOperation;

    //endregion

    public static FilesGridAdapter imagesListAdapter;
    private RecyclerView Image_recyclerview;
    LinearLayout lin_last_play;
    RelativeLayout toolbar_bottom;

    ConnectionDetector cd;
    /**
     * Starts as "0" and is replaced by the "group_pos" argument when one is given; the delete
     * handler sets it to "" when the selection size equals the list size, and
     * GetFilesResultReceiver shows its empty-folder toast only while it is empty.
     */
    public String group_pos = "0";
    /**
     * The list on screen; the keys in the adapter's selection are indexes into it, so its order
     * must match the adapter's.
     */
    public ArrayList<Video_Data> getArgument = new ArrayList<>();
    Button btn1;
    Boolean isInternetPresent = false;

    /**
     * FromNavigate and the listener go into static fields, so the most recent call replaces them
     * for all existing instances. Only "path" is put in the arguments here; initView reads
     * "FilesList" and "group_pos" when the host adds them, and else the folder at "path".
     */
    public static VideoListFragmnet2 newInstance(String text, FragmentChange fragmentChangeListener1, String fromNavigate) {
        FromNavigate = fromNavigate;
        fragmentChangeListener = fragmentChangeListener1;

        VideoListFragmnet2 fragment = new VideoListFragmnet2();
        Bundle args = new Bundle();
        args.putString("path", text);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoListFragmnet2() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating before the try means a view is returned even when setup throws; the exception
        // is swallowed, so a failure leaves the view only partly wired.
        View view = inflater.inflate(R.layout.fragment_test2, container, false);
        try {
            setHasOptionsMenu(true);
            mContext = getActivity();
            fileOperation = new FileOperation(mContext);
            mUseBackKey = true;
            Log.e("TAGG", "onCreate view:-------------- ");
            this.fragment = VideoListFragmnet2.this;
            mContext = getActivity();
            utils = new Utils(getActivity());
            // The cast is guarded so the fragment can still run inside another activity, with
            // MAIN_ACTIVITY left null.
            if (mContext instanceof MainActivity) {
                MAIN_ACTIVITY = (MainActivity) mContext;
            }
            setHasOptionsMenu(true);

            initView(view);
        } catch (Exception localException) {
        }

        return view;
    }

    private void initView(View view) {
        tvLocation = (CustomTextView) view.findViewById(R.id.location);
        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play_song_list);
        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview_new);
        // Fixed size plus a 20-view cache let the recycler reuse rows without measuring the list
        // again while scrolling.
        Image_recyclerview.setHasFixedSize(true);
        Image_recyclerview.setItemViewCacheSize(20);
        Image_recyclerview.setDrawingCacheEnabled(true);
        Image_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Image_recyclerview.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.devider)));
        Image_recyclerview.setItemAnimator(new DefaultItemAnimator());

        toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = view.findViewById(R.id.menu_allselect);
        menu_delete = view.findViewById(R.id.menu_delete);
        menu_share = view.findViewById(R.id.menu_share);
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        mContext = getActivity();


        // The list must not be empty, because the location label below is read from element 0. It
        // is "FilesList", or else the videos of the folder at "path".
        if (getArguments() != null) {

            this.getArgument = new ArrayList<>();

            ArrayList<Video_Data> orignlList = new ArrayList<>();

            // A "FilesList" argument wins; the folder query below runs only when it is absent.
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
            if (getArgument == null) {
                // newInstance passes only the folder's path
                getArgument = new Function(mContext).getVideoData(Function.getBucketId(getArguments().getString("path")));
            }

            Log.e("TAG", "onCreate: "+this.getArgument.size()+" >>  "+getArgument.toArray());
            // The two-argument getString keeps the current "0" when the host passed no
            // "group_pos".
            group_pos = getArguments().getString("group_pos", group_pos);


        }

        // The adapter is static and shared, so this recycler shows whatever data that adapter
        // currently holds.
        Image_recyclerview.setAdapter(imagesListAdapter);
        Image_recyclerview.setVisibility(View.VISIBLE);
        // A span count of 1 makes the grid act as a one-column list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 1);
        Image_recyclerview.setLayoutManager(mGridLayoutManager);
        // Takes the parent directory of the first item's path, e.g.
        // "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies". With an empty
        // list get(0) throws, the catch in onCreateView swallows it, and the buttons below are
        // never wired.
        tvLocation.setText(new File(getArgument.get(0).path).getParent().toString());
        Log.e("TAGG", " set Adapter :-------------- "+new File(getArgument.get(0).path).getParent().toString());
        tvLocation.setVisibility(View.VISIBLE);
        btn1 = (Button) view.findViewById(R.id.button2);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(getActivity()," >>>Toast ",Toast.LENGTH_LONG).show();

            }
        });
       lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(getActivity()," >>>Toast ",Toast.LENGTH_LONG).show();

            }
        });
        onBottomMenuClickEvent();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both adapters are notified on resume so changes made while the fragment was hidden
        // appear in the lists.
        if (imagesListAdapter != null) {
            imagesListAdapter.notifyDataSetChanged();
        }
        if (AlbumListFragment.albumListAdapter!=null)
        AlbumListFragment.albumListAdapter.notifyDataSetChanged();

    }


    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Toggles: unless the selected count already equals the list size, every item with
                // view type 1 is selected; otherwise the whole selection is cleared. For 5 items
                // with 2 selected, all type-1 items become selected.
                if (imagesListAdapter.getSelectedCount() != getArgument.size()) {


                    for (int j = 0; j < getArgument.size(); j++) {

                        if (getArgument.get(j).getViewType() == 1) {

                            imagesListAdapter.selectView(j, true);

                        }
                        // The toolbar check runs inside the loop, so it is shown as soon as the
                        // first item is selected.
                        boolean hasCheckedItems = imagesListAdapter.getSelectedCount() > 0;
                        if (hasCheckedItems && toolbar_bottom.getVisibility() == View.GONE) {
                            // Show "selected count" layout.

                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && toolbar_bottom.getVisibility() == View.VISIBLE) {
                            // Show normal layout.

                            toolbar_bottom.setVisibility(View.GONE);
                        }
                        if (toolbar_bottom.getVisibility() == View.VISIBLE) {

                        }
                    }
                }
                else {

                    // This branch clears the selection but leaves the toolbar visibility
                    // unchanged.
                    imagesListAdapter.removeSelection();
                }
            }
        });


        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is deleted until the user confirms with "Yes"; "No" only cancels the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                builder.setTitle(" Delete ");

                builder.setMessage("Are you sure?");

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Only entries whose value is true are copied, each key being a
                                // position in getArgument.
                                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();//Get selected ids
                                //Loop all selected ids
                                //***************** GET ID NO WISE SELECTED ITEM ***********************//
                                int positionList[] = new int[selected.size()];
                                ArrayList<Video_Data> selectList = new ArrayList<>();
                                StringBuilder Itemids = new StringBuilder();
                                for (int i = 0; i < selected.size(); i++) {
                                    if (selected.valueAt(i)) {
                                        positionList[i] = selected.keyAt(i);
                                        Itemids.append(selected.keyAt(i));
                                        Itemids.append(":");
                                        selectList.add(getArgument.get(positionList[i]));
                                        Log.e("selecteditem", String.valueOf(getArgument.get(positionList[i]).path));
                                    }
                                }

                                // selected.size() counts every entry in the array, including ones
                                // set to false.
                                if (selected.size() == getArgument.size()){
                                    group_pos = "";
                                }
                                // Each existing regular file goes through
                                // deleteSongFromMediaStore; an exception for one path is swallowed
                                // so the remaining paths are still handled. getArgument itself is
                                // not changed here.
                                for (int j = 0; j < positionList.length; j++) {
                                    try{
                                        File file = new File(getArgument.get(positionList[j]).path);
                                        if (file.exists()) {
                                            if (file.isFile()) {
                                                {
                                                    deleteSongFromMediaStore(getArgument.get(positionList[j]).path);
                                                }
                                            }
                                        }
                                    }catch (Exception e){

                                    }

                                }
                                toolbar_bottom.setVisibility(View.GONE);
                                // With items left, only the selection is cleared; with an empty
                                // list the fragment pops itself off the back stack.
                                if (getArgument.size()>0){
                                    imagesListAdapter.removeSelection();
                                }else {
                                    getFragmentManager().popBackStack();
                                }
                                // The reload is asynchronous; its result arrives later in
                                // GetFilesResultReceiver.onReceiveResult.
                                RefreshData();
                            }

                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();

                alertDialog.show();



            }

        });

        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one ACTION_SEND_MULTIPLE intent that carries every selected video at
                // once.
                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();//Get selected ids

                //***************** GET ID NO WISE SELECTED ITEM ***********************//
                int positionList[] = new int[selected.size()];
                ArrayList<Video_Data> selectList = new ArrayList<>();
                StringBuilder Itemids = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        positionList[i] = selected.keyAt(i);
                        Itemids.append(selected.keyAt(i));
                        Itemids.append(":");
                        selectList.add(getArgument.get(i));
                    }
                }

                Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sharingIntent.setType("video/*");
                ArrayList uris = new ArrayList();
                for (int j = 0; j < positionList.length; j++) {
                    String path = getArgument.get(positionList[j]).path;
                    Log.e("path", path);
                    // Uri.fromFile gives a file-scheme URI built from the raw path.
                    Uri contentUri = Uri.fromFile(new File(path));
                    uris.add(contentUri);
                    Log.e("usi path", String.valueOf(contentUri));

                    // The same list object is put again on each pass, so after the loop the extra
                    // holds every URI; with no selection no extra is added.
                    sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                // The chooser lets the user pick the target app instead of a fixed default.
                getActivity().startActivity(Intent.createChooser(sharingIntent, "share Video!"));

                // The selection is cleared right after the chooser starts, whether or not the user
                // completes the share.
                imagesListAdapter.removeSelection();

                BottomMenuHandlar(getActivity());
            }


        });

    }

    public void deleteSongFromMediaStore(String songPath) {

        deleteFiles(new File(songPath));

    }

    /**
     * Asks the ContentResolver to delete rows of the external Files table whose DATA column equals
     * the file's canonical path, with symlinks resolved. Only when nothing was deleted and the
     * absolute path differs does it retry with the absolute path. If canonicalisation throws, both
     * values are the absolute path and no retry runs.
     */
    public void deleteFiles(File fileFullName) {


        Context context = AppController.getInstance().getApplicationContext();
        ContentResolver cr = context.getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = fileFullName.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = fileFullName.getAbsolutePath();
        }
        // The "external" Files URI spans every media type, so the row is matched whatever kind of
        // file it is.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = cr.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] {canonicalPath});
        if (result == 0) {
            final String absolutePath = fileFullName.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                cr.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }


    /**
     * Starts NewGetFilesService with action "Album" and a new receiver. The Handler is created on
     * the calling thread, here the UI thread, so onReceiveResult runs there. Any exception, such
     * as a detached fragment with a null activity, is swallowed.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent filesServiceIntent = new Intent(getActivity(), NewGetFilesService.class);
            filesServiceIntent.putExtra("receiver", resultReceiever);
            filesServiceIntent.putExtra("action", "Album");
            getActivity().startService(filesServiceIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Sorts the given list in place, picking the comparator from the saved "selected_index": 0
     * title, 1 duration, 2 size, 3 date, 4 resolution, 5 type, 6 location. Any other value leaves
     * the order unchanged. The preference is read again for each comparison.
     */
    public void shorArraylist(ArrayList<Video_Data> getCopyFilesAlbum) {

        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {
            Collections.sort(getCopyFilesAlbum, NewGetFilesService.stringTitle);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 1) {
            Collections.sort(getCopyFilesAlbum, NewGetFilesService.stringDuration);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {
            Collections.sort(getCopyFilesAlbum, NewGetFilesService.stringSize);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 3) {
            Collections.sort(getCopyFilesAlbum, NewGetFilesService.stringdate);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 4) {
            Collections.sort(getCopyFilesAlbum, NewGetFilesService.stringresolution);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 5) {
            Collections.sort(getCopyFilesAlbum, NewGetFilesService.stringType);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
            Collections.sort(getCopyFilesAlbum, NewGetFilesService.strigLocation);
        }

    }

    public void shortFolderList() {
    }

    public void BottomMenuHandlar(Context mContext) {
    }

    public class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only result code 11 is handled; any other code goes straight to the superclass.
            switch (resultCode) {
                case 11: {

                    ArrayList<Video_Data> AlbumImagesList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");


                    // An empty or missing list only clears the selection. A non-empty list shows
                    // the empty-folder toast only when group_pos is "", which the delete handler
                    // sets after a delete that covered the whole list.
                    if (AlbumImagesList == null || AlbumImagesList.size() <= 0) {
                        imagesListAdapter.removeSelection();
                    }
                    else {
                        if ( !group_pos.isEmpty()){

                        }else{
                            Toast.makeText(getActivity(), "This folder is empty",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                }
            }

            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Reads the saved column choices on a background thread, stores one preference per column,
     * then refreshes the label and both adapters on the UI thread.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            thumbnail = length = file_extention = resolution = location = size = false;

            String multiselcted_index = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            // The saved string holds column indexes joined by ":", e.g. "0:4" gives ["0","4"]. A
            // part that is not a number makes parseInt throw.
            String arr[] = multiselcted_index.split(":");
            Integer values[] = new Integer[arr.length];
            //now parse the string array into integer
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] != null) {

                    //this will change the string into integer.
                    values[i] = Integer.parseInt(arr[i]);
                    // Index to column: 0 thumbnail, 1 length, 2 file extension, 3 resolution, 4
                    // location, 5 size. A chosen column stores its own index; any other number
                    // matches no branch.
                    if (values[i] == 0) {
                        preferences.saveThumbnail(mContext, "thumbnail", values[i]);
                        thumbnail = true;
                    } else if (values[i] == 1) {
                        length = true;
                        preferences.saveLength(mContext, "length", values[i]);
                    } else if (values[i] == 2) {
                        file_extention = true;
                        preferences.saveFileExtention(mContext, "file_extention", values[i]);
                    } else if (values[i] == 3) {
                        resolution = true;
                        preferences.saveResolution(mContext, "resolution", values[i]);
                    } else if (values[i] == 4) {
                        location = true;
                        preferences.saveLocation(mContext, "location", values[i]);
                    } else if (values[i] == 5) {
                        size = true;
                        preferences.saveSize(mContext, "size", values[i]);
                    }
                }
            }
            // Columns that were not chosen get fixed values 10 to 60. For example, "0:4" also
            // stores length 20, extension 30, resolution 40 and size 60. The flags are reset at
            // the start of each run.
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
            // onPostExecute runs on the UI thread, so the toast and view changes below are made
            // there.
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();

                // The stored location value is 4 only when index 4 was chosen (otherwise the task
                // stored 50), so the label shows exactly when location is a selected column.
                if (preferences.getLocation(mContext, "location") == 4) {
                    tvLocation.setVisibility(View.VISIBLE);
                } else {
                    tvLocation.setVisibility(View.GONE);
                }

                // Rebinding the rows lets them pick up the column preferences saved in
                // doInBackground.
                imagesListAdapter.notifyDataSetChanged();

            if (AlbumListFragment.albumListAdapter!=null)
            AlbumListFragment.albumListAdapter.notifyDataSetChanged();
        }
    }
}
