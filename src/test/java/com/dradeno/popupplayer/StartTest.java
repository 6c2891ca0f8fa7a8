package com.dradeno.popupplayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import devicestandin.Device;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** On a phone with two folders of videos, the launcher icon opens the folder list. */
    @Test
    public void launcherShowsEachFolderWithItsCount() throws Exception {
        Device.install();
        Device.putFolder(new File(getClass().getResource("/videos/Movies").toURI()));
        Device.putFolder(new File(getClass().getResource("/videos/Camera").toURI()));

        Activity activity = Device.launch();
        Device.grantPermissions(activity);
        Device.settle();

        RecyclerView folders = (RecyclerView) activity.findViewById(R.id.album_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.folder_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.no_video)).getText());
        }
        // Sorting makes the check independent of the order the list shows folders in.
        Collections.sort(rows);
        assertEquals(Arrays.asList("Camera 1 Video", "Movies 2 Video"), rows);
    }
}
