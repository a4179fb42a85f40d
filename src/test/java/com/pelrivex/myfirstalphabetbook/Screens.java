package com.pelrivex.myfirstalphabetbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user does: from the launcher through the sections' tiles. */
final class Screens {
    private Screens() {
    }

    /** The host part: Robolectric's media player plays only sources that it has media info for. */
    static void registerMedia() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The app's media players, oldest first. */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    static boolean playedSound(int rawId) {
        for (ShadowMediaPlayer player : players)
            if (player.getSourceResId() == rawId)
                return true;
        return false;
    }

    /** Starts the app, lets time pass, selects a section and taps one of its tiles. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int section, int tile) {
        return open(AppStartTest.launch(), section, tile);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(MainActivity main, int section, int tile) {
        registerMedia();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(section);
        pause(1000);
        main.findViewById(tile).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, started).setup().get();
            pause(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets ms of the app's time pass, running what falls due. */
    static void pause(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(Activity activity, String idName) {
        view(activity, idName).performClick();
        pause(0);
    }

    /** Lets the app's background work run until the condition holds, five seconds at most. */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            pause(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Two taps on a tile, ms apart, with nothing else run in between. */
    static void tapTwice(Activity activity, String first, String second, int ms) {
        view(activity, first).performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        view(activity, second).performClick();
    }

    static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    static int image(Activity activity, String idName) {
        return shadowOf(((ImageView) view(activity, idName)).getDrawable()).getCreatedFromResId();
    }

    static String spoken() {
        return shadowOf(((MainMyApplication) RuntimeEnvironment.getApplication()).tts).getLastSpokenText();
    }

    /** Presses back and answers the dialog that it shows with the given button. */
    static void backAndAnswer(Activity activity, int button) {
        activity.onBackPressed();
        pause(0);
        answerDialog(button);
    }

    /** Answers the dialog on screen with the given button. */
    static void answerDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog)
            ((AlertDialog) dialog).getButton(button).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        pause(0);
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
    static final int CONTINUE = DialogInterface.BUTTON_POSITIVE;
    static final int MAIN_MENU = DialogInterface.BUTTON_NEGATIVE;
}
