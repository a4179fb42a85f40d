/*
 * Main screen that swaps five sections into R.id.fragment_frame from a bottom navigation bar and
 * decides what the back button does. Each show method replaces the frame's fragment unless
 * currentSection already names that section, so reselecting a tab does nothing. Badges on two tabs
 * come from stored boolean preferences and are removed when a tab is chosen. On back, an offline
 * device gets an exit confirmation, while an online one opens ActivityMoreApps and this activity
 * finishes when that screen returns RESULT_OK.
 */
package com.pelrivex.myfirstalphabetbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelrivex.Extras.ActivityMoreApps;

public class MainActivity extends AppCompatActivity{
    MainMyApplication app;
    String currentSection = "";
    boolean navigating;
    /**
     * Registered in a field initializer, which meets the AndroidX rule that result launchers be
     * registered before the activity starts. Only RESULT_OK from the launched screen closes this
     * activity.
     */
    ActivityResultLauncher<Intent> exitLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        finish();
                    }
                }
            }
    );
    private boolean showExitDialog() {
        final boolean result[] = {false};
        // show() returns at once without waiting for a choice. Yes finishes the activity from its
        // click handler, and No leaves it open.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Are you sure to Exit?")
                .setMessage("Click on  Ok to close the app.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result[0] = false;
                    }
                }).show();
        return result[0];
    }
    @Override
    public void onBackPressed() {
        // The network state picks the path: offline asks for confirmation here, while online
        // leaves the exit decision to ActivityMoreApps.
        if (!app.isNetworkConnected())
        {
            boolean closed = showExitDialog();
            if (closed)
                super.onBackPressed();
        }
        else
        {
            Intent intent = new Intent(this, ActivityMoreApps.class);
            exitLauncher.launch(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (MainMyApplication) getApplication();
        setupBottomNavigation();

        // Learn is added only on a fresh start, since after recreation the fragment manager
        // restores the fragment that was showing. currentSection starts empty again then, so the
        // first tab chosen always replaces the frame.
        if (savedInstanceState == null) {
            showLearnFragment();
        }
    }

    private void showLearnFragment() {
        // Returning early keeps a reselected tab from rebuilding its fragment.
        if (currentSection.equals("Learn")) return;
        currentSection = "Learn";
        LearnFragment fragment = LearnFragment.newInstance();
        // Uses the platform fragment manager, so each section shown here is an
        // android.app.Fragment subclass.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.commit();
    }

    private void showMoreAppsFragment() {

        if (currentSection.equals("Moreapps")) return;
        currentSection = "Moreapps";
        MoreAppsFragment fragment = MoreAppsFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.commit();
    }

    private void showNamesFragment() {
        if (currentSection.equals("Names")) return;
        currentSection = "Names";

        NamesFragment fragment = NamesFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.commit();
    }

    private void showPlayFragment() {
        if (currentSection.equals("Play")) return;
        currentSection = "Play";

        PlayFragment fragment = PlayFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.commit();
    }

    private void showSettingsFragment() {
        if (currentSection.equals("Settings")) return;
        currentSection = "Settings";

        SettingsFragment fragment = SettingsFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.commit();
    }

    private void setupBottomNavigation() {
        final BottomNavigationView navigation =
                (BottomNavigationView) findViewById(R.id.bottom_navigation);
        final boolean hasProfile, hasNames;
        // The preferences are read once. These final copies decide the resetFlag calls for the
        // rest of this screen's life, even after the stored flags are reset.
        hasProfile = app.getBooleanPref("action_profile");
        hasNames = app.getBooleanPref("action_names");

        // Each badge is created only when its preference flag is true.
        if (hasProfile)
            navigation.getOrCreateBadge(R.id.action_profile).setNumber(8);
        if (hasNames)
            navigation.getOrCreateBadge(R.id.action_names).setNumber(7);

        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        navigating = false;
                        // removeBadge runs on every selection, whether or not that item has a
                        // badge.
                        navigation.removeBadge(item.getItemId());

                        switch (item.getItemId()) {
                            case R.id.action_home:
                                showLearnFragment();
                                return true;
                            case R.id.action_moreapps:
                                showMoreAppsFragment();
                                return true;
                            // The profile item opens the Play section.
                            case R.id.action_profile:
                                if (hasProfile)
                                    app.resetFlag("action_profile");
                                showPlayFragment();
                                return true;
                            case R.id.action_names:
                                if (hasNames)
                                    app.resetFlag("action_names");
                                showNamesFragment();
                                return true;
                            case R.id.action_settings:
                                showSettingsFragment();
                                return true;
                        }
                        // Returning false for an id not listed leaves the bar's selection
                        // unchanged.
                        return false;
                    }
                }
        );
    }
}
