/*
 * Builds its screen in code: one switch per stored scan path, then a text box and an add button,
 * all inside a scroll view. The path list is parsed from the JSON that preferences stores, and
 * each switch writes its own on/off flag keyed by its path. Adding a path appends to the in-memory
 * list, rewrites the whole JSON, marks the new path on and appends its switch.
 */
package com.dradeno.popupplayer.Ui.Activityes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradeno.popupplayer.Extra.Function;
import com.dradeno.popupplayer.Extra.preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan folders: every stored path with a switch ("0" under the path means on, "1" off), and a
 * box to add a path. Function's loaders read both the next time the library loads.
 */
public class SettingActivity extends AppCompatActivity {

    LinearLayout pathLayout;
    ArrayList<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the default "/storage" when nothing is stored yet.
        new Function(this).getGsonData();
        // The parsed list is kept in a field because the add button appends to it and serializes
        // it again in full.
        paths = new Gson().fromJson(preferences.getPaths(this), new TypeToken<List<String>>() {}.getType());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Scan folders");
        title.setTextSize(20);
        root.addView(title);
        pathLayout = new LinearLayout(this);
        pathLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(pathLayout);
        for (String path : paths) {
            addSwitch(path);
        }

        final EditText etPath = new EditText(this);
        etPath.setHint("/storage/emulated/0/Movies");
        root.addView(etPath);
        Button btnAdd = new Button(this);
        btnAdd.setText("Add folder");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = etPath.getText().toString().trim();
                // Blank input and a path already listed are ignored, so no path gets two switches
                // or two JSON entries; matching is exact, so a path differing only by a trailing
                // slash counts as new.
                if (!path.isEmpty() && !paths.contains(path)) {
                    paths.add(path);
                    preferences.setPaths(getApplicationContext(), new Gson().toJson(paths));
                    preferences.save_dialog_path(getApplicationContext(), path, "0");
                    addSwitch(path);
                    etPath.setText("");
                }
            }
        });
        root.addView(btnAdd);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    private void addSwitch(final String path) {
        SwitchCompat pathSwitch = new SwitchCompat(this);
        pathSwitch.setText(path);
        // The checked state is set before the listener is attached, so building the row does not
        // write the flag back.
        pathSwitch.setChecked(preferences.get_dialog_path(this, path).equals("0"));
        pathSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.save_dialog_path(getApplicationContext(), path, isChecked ? "0" : "1");
            }
        });
        pathLayout.addView(pathSwitch);
    }
}
