/*
 * Robolectric tests of the settings tab and of what its choices change elsewhere: letter case,
 * sound, speech rate, keep-awake, the rate, share and more-apps buttons, the online version check,
 * enhanced sound downloads, the more-apps tab and screen, and the back-button exit flow. Tests
 * reach screens through the Screens helpers and settings(). Tests that need the network run inside
 * a StubServer, so requests to downloads.example are answered from local files or per-test
 * overrides; offline() instead takes the network away. The application object stays the same
 * within a test, so restart() imitates a new process by resetting its fields and calling onCreate
 * again.
 */
package com.pelrivex.myfirstalphabetbook;

import static com.pelrivex.myfirstalphabetbook.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelrivex.Extras.ActivityMoreApps;
import com.pelrivex.Extras.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Launches the app and selects the settings tab; pause(0) runs the work the selection queued
     * on the main looper, so the settings views are ready before a test touches them.
     */
    private static MainActivity settings() {
        MainActivity main = AppStartTest.launch();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_settings);
        pause(0);
        return main;
    }

    private static MainMyApplication app() {
        return (MainMyApplication) RuntimeEnvironment.getApplication();
    }

    private static void offline() {
        // Clearing the active network info makes the app's connectivity check find no network, so
        // code that checks for one takes its offline branch.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A new process: the application's fields start from their defaults, then onCreate runs. */
    private static void restart() {
        MainMyApplication app = app();
        app.upperCase = true;
        app.soundOn = true;
        app.speechRate = 5;
        // onCreate runs with the three settings back at their defaults, so the assertions after
        // restart() pass only if the changed values were saved and are read back here.
        app.onCreate();
    }

    @Test
    public void caseSoundAndSpeechRateChangeTheScreensAndSurviveARestart() {
        MainActivity main = settings();
        // Upper case starts on; tapping the switch turns it off, which is why the words screen
        // later shows "cat" in lower case.
        assertTrue(((android.widget.Switch) main.findViewById(R.id.capts)).isChecked());
        main.findViewById(R.id.capts).performClick();
        main.findViewById(R.id.sound).performClick();
        SeekBar rate = main.findViewById(R.id.srate);
        rate.setProgress(7);
        // setProgress alone only moves the bar, so the stop-tracking callback is called directly,
        // as a finished drag would; level 7 gives the label "Speech Rate \n7" and the rate 1.5.
        shadowOf(rate).getOnSeekBarChangeListener().onStopTrackingTouch(rate);
        assertEquals("Speech Rate \n7", text(main, "rtel"));
        assertEquals(1.5f, app().speechRate, 0);

        restart();
        assertEquals(1.5f, app().speechRate, 0);
        // After the restart, the words screen shows lower-case text, tapping a picture speaks
        // nothing because sound was turned off, and the pictures screen's sound button shows the
        // ic_speaker image.
        Activity_ReadWords words = open(R.id.action_home, R.id.tv_5);
        pause(1000);
        assertEquals("Animals", text(words, "label"));
        assertEquals("cat", text(words, "opt1a"));
        tap(words, "img1");
        assertNull(spoken());
        Activity_shabdawali pictures = open(R.id.action_profile, R.id.tv_p6);
        assertEquals("apple", text(pictures, "s1"));
        assertEquals(R.drawable.ic_speaker, image(pictures, "sound"));
    }

    @Test
    public void speechRateLevelsMapToRatesAndOthersKeepTheLastRate() {
        // Levels 0 to 10 index this table; for example, level 7 gives 1.5f and level 10 gives
        // 3.0f.
        float[] rates = {0.1f, 0.15f, 0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 2.5f, 3.0f};
        for (int level = 0; level <= 10; level++) {
            app().setSpeechSpeed(level);
            assertEquals(rates[level], app().speechRate, 0);
        }
        // Level 11 is outside the table, so the rate stays at 3.0 from level 10, yet
        // getSpeechSpeed still returns 11.
        app().setSpeechSpeed(11);
        assertEquals(3.0f, app().speechRate, 0);
        assertEquals(11, app().getSpeechSpeed());
    }

    @Test
    public void keepAwakeKeepsEveryScreenOnWhileSet() {
        MainActivity main = settings();
        main.findViewById(R.id.awake).performClick();
        Activity_Vyanzan letters = open(main, R.id.action_home, R.id.tv_1);
        assertTrue((letters.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Each screen reads keep-awake when it opens: the letters screen, opened while the setting
        // is on, has FLAG_KEEP_SCREEN_ON, and the tracing screen, opened after it is turned off,
        // does not.
        app().toggleKeepAwake();
        Activity_likho tracing = open(main, R.id.action_home, R.id.tv_3);
        assertEquals(0, tracing.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void rateShareAndMoreAppsButtonsOpenTheirIntents() {
        MainActivity main = settings();
        // Registers an activity that resolves the store link, so the rate button's view intent has
        // a handler; the test then compares only the intent's data.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=com.pelrivex.myfirstalphabetbook&hl=en_IN"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, browser);

        main.findViewById(R.id.btn_rats).performClick();
        assertEquals(view.getData(), shadowOf(main).getNextStartedActivity().getData());
        main.findViewById(R.id.btn_shas).performClick();
        // The share button starts a chooser that wraps an ACTION_SEND whose text ends with the
        // store id.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.pelrivex.myfirstalphabetbook"));
        main.findViewById(R.id.btn_maps).performClick();
        assertEquals(ActivityMoreApps.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionCheckShowsTheLinkAndTheNotice() throws Exception {
        try (StubServer server = new StubServer()) {
            // The server must exist before settings(), so that the version check's request to
            // downloads.example goes through its proxy; waitFor lets that background check finish
            // before the views are read.
            MainActivity main = settings();
            waitFor(() -> main.findViewById(R.id.tvs_version).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, main.findViewById(R.id.tvs_yt).getVisibility());
            assertEquals("Watch the ABC song", text(main, "tvs_yt"));
            main.findViewById(R.id.tvs_yt).performClick();
            assertEquals("vnd.youtube:abcSongV1d", shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    /** Settings with the info file served as the given text, once the check has shown one of its views. */
    private static MainActivity settingsWithInfo(StubServer server, String info, int shownId) {
        // The override answers every later request for this path on this server; each call opens a
        // fresh settings screen and waits for the view that the expected case shows.
        server.serve("/Hindi_Varnmala/eng_abc.txt", info);
        MainActivity main = settings();
        waitFor(() -> main.findViewById(shownId).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void versionCheckSkipsShortFieldsAndTheSameVersion() throws Exception {
        try (StubServer server = new StubServer()) {
            // Info lines are separated by pipes: with "ab" as the first field the song link stays
            // hidden while version 21 shows the notice, and with "abcSong" and version 20 or 2 the
            // link shows but the notice stays hidden.
            MainActivity main = settingsWithInfo(server, "ab|21|Song|http://downloads.example/x", R.id.tvs_version);
            assertEquals(View.GONE, main.findViewById(R.id.tvs_yt).getVisibility());
            main = settingsWithInfo(server, "abcSong|20|Song|http://downloads.example/x", R.id.tvs_yt);
            assertEquals(View.GONE, main.findViewById(R.id.tvs_version).getVisibility());
            main = settingsWithInfo(server, "abcSong|2|Song|http://downloads.example/x", R.id.tvs_yt);
            assertEquals(View.GONE, main.findViewById(R.id.tvs_version).getVisibility());
        }
    }

    @Test
    public void enhancedSoundWithoutNetworkShowsTheNote() {
        // Going offline before the screen opens means tapping enhanced sound shows the no-internet
        // note instead of starting downloads.
        offline();
        MainActivity main = settings();
        main.findViewById(R.id.sndf).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.sndn).getVisibility());
        assertEquals(main.getString(R.string.Nointernet_message), text(main, "sndn"));
    }

    @Test
    public void enhancedSoundDownloadsTheVoicesAndPlaysThem() throws Exception {
        try (StubServer server = new StubServer()) {
            // The server sends only half of c.mp3 and then drops the connection; the test expects
            // b.mp3 and readcat.mp3 to be saved while neither c.mp3 nor d.mp3 is left in the files
            // folder.
            server.cutOff("/Hindi_Varnmala/c.mp3");
            MainActivity main = settings();
            main.findViewById(R.id.sndf).performClick();
            File b = new File(app().getFilesDir(), "b.mp3");
            waitFor(() -> b.exists() && new File(app().getFilesDir(), "readcat.mp3").exists());
            assertFalse(new File(app().getFilesDir(), "d.mp3").exists());
            assertFalse(new File(app().getFilesDir(), "c.mp3").exists());

            Activity_Vyanzan letters = open(main, R.id.action_home, R.id.tv_1);
            pause(900);
            tap(letters, "s2");
            // With enhanced sound on and b.mp3 downloaded, tapping s2 on the letters screen gives
            // the app's media player that file as its source.
            assertEquals(DataSource.toDataSource(b.getAbsolutePath()), shadowOf(app().mediaPlayer).getDataSource());
        }
    }

    @Test
    public void pronunciationPlaysTheVoiceOnlyWhenEnhancedAndDownloaded() throws Exception {
        // Registers media info so that the shadow players accept sources, and clears the list of
        // players left from earlier tests.
        registerMedia();
        new File(app().getFilesDir(), "b.mp3").createNewFile();
        app().playPronunciation("b for ball", "b");
        assertEquals("b for ball", spoken());
        // Before enhanced sound is turned on, the text is spoken even though b.mp3 exists;
        // afterwards d has no file and is spoken, while b plays its file and leaves the last
        // spoken text unchanged.
        app().toggleEnhancedSound();
        app().playPronunciation("d for dog", "d");
        assertEquals("d for dog", spoken());
        app().playPronunciation("b for bat", "b");
        assertEquals("d for dog", spoken());
        ShadowMediaPlayer first = shadowOf(app().mediaPlayer);
        assertNotNull(first.getDataSource());
        // Playing again ends the previous player, whose shadow reaches the END state.
        app().playPronunciation("b for bat", "b");
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
    }

    private static String moreAppsTabAddress() {
        // Starts a fresh app on the more-apps tab and waits until its web view has loaded an
        // address, which may depend on a background request for the info file.
        MainActivity main = AppStartTest.launch();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_moreapps);
        pause(0);
        WebView web = main.findViewById(R.id.webView1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void moreAppsTabLoadsTheAddressFromTheInfoFileElseItsOwn() throws Exception {
        try (StubServer server = new StubServer()) {
            // With the default info file the tab loads moreapps.html from downloads.example; when
            // the fourth field is " x ", or when there is no network, it falls back to its own
            // address.
            assertEquals("http://downloads.example/Hindi_Varnmala/moreapps.html", moreAppsTabAddress());
            server.serve("/Hindi_Varnmala/eng_abc.txt", "abcSong|21|Song| x ");
            assertEquals("https://apps.example/view/sample-studio/more-apps", moreAppsTabAddress());
        }
        offline();
        assertEquals("https://apps.example/view/sample-studio/more-apps", moreAppsTabAddress());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void moreAppsScreenShowsItsItemsAndOpensTheirStoreLinks() throws Exception {
        MainActivity main = settings();
        main.findViewById(R.id.btn_maps).performClick();
        ActivityMoreApps screen = Robolectric.buildActivity(ActivityMoreApps.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The item list is private, so reflection adds one item; refreshAdapter must follow so
        // that the grid's adapter sees it.
        Field field = ActivityMoreApps.class.getDeclaredField("apps");
        field.setAccessible(true);
        AppItem item = new AppItem();
        item.setTitle("Numbers");
        item.setImageUrl("http://downloads.example/numbers.png");
        item.setPlayStoreUrl("https://play.google.com/store/apps/details?id=numbers");
        ((List<AppItem>) field.get(screen)).add(item);
        screen.refreshAdapter();
        android.widget.GridView grid = screen.findViewById(R.id.gridView);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Numbers", ((android.widget.TextView) cell.findViewById(R.id.text)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        assertEquals("https://play.google.com/store/apps/details?id=numbers", shadowOf(screen).getNextStartedActivity().getDataString());
        // closeme finishes the screen with result code 0, which is RESULT_CANCELED.
        screen.closeme(null);
        assertEquals(0, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWithANetworkOffersMoreAppsAndExitClosesTheApp() {
        MainActivity main = AppStartTest.launch();
        // With a network, back starts the more-apps screen for a result: result code 0 keeps the
        // app open, and RESULT_OK finishes it.
        main.onBackPressed();
        Intent more = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityMoreApps.class.getName(), more.getComponent().getClassName());
        shadowOf(main).receiveResult(more, 0, new Intent());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithoutANetworkAsksBeforeClosing() {
        offline();
        MainActivity main = AppStartTest.launch();
        // Offline, back shows a platform AlertDialog instead; its negative button keeps the app
        // open, its positive button finishes it, and pause(0) runs the click's queued handling.
        main.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        pause(0);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        pause(0);
        assertTrue(main.isFinishing());
    }
}
