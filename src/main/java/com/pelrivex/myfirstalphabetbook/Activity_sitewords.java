/*
 * Runs a sight-word listening game. Words from the sitewords.txt asset are laid out fifteen per
 * page on tiles s1 to s15, one tile's word is spoken at a time, and the player taps the matching
 * tile. setupViews loads the word lines and calls populateTiles, which fills the current page,
 * shuffles the tile numbers into allLetters and resets letterIndex. showCurrentWord then takes
 * allLetters[letterIndex - 1] as the word to find. Each correct tap in swar_click marks its tile
 * with the tag "XXX", lowers letterIndex and asks for the next word; when letterIndex reaches zero
 * the page advances and the Handler refills the tiles one second later.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.Extras.DecayingCosineInterpolator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

public class Activity_sitewords extends AppCompatActivity implements ExitDialogListener {
    int pageIndex = 0;
    String[] sentences;
    /**
     * Number of tiles per page, the value letterIndex restarts from on each page, and the stride
     * between pages in the sentences array.
     */
    int totalletters = 15;
    int correctCount = 0;
    int wrongCount = 0;
    int stars = 0;
    int total = 0;
    int streak = 0;
    ImageView starsImage;
    String currentQuery;
    MainMyApplication app;
    ImageView soundIcon;
    Handler handler;
    ImageView correctIcon;
    ImageView wrongIcon;
    ImageView titleImage;
    NextLevelDialog closeDialog;
    /**
     * Time of the last accepted tile tap, taken from SystemClock.elapsedRealtime.
     */
    private long lastClickTime = 0;

    @Override
    public void onExitConfirmed() {
        finish();
    }

    @Override
    public void onExitCancelled() {
        // After the exit dialog is cancelled, a fresh dialog with the same texts replaces
        // closeDialog, so the next back press shows a new instance.
        closeDialog = new NextLevelDialog(
                this,
                this,
                "Exit?",
                "Are you sure you want to exit?",
                "Continue",
                "Main Menu"
        );
    }

    public void ShowHint(View v) {
        app.speak(currentQuery);
        // The rotation accumulates, so each hint tap turns the icon another 20 degrees.
        v.setRotation(v.getRotation() + 20);
    }

    public void bounce(View v) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        double decay = 0.2;
        double frequency = 20;
        // The bounce resource keeps its own timing but runs through this interpolator, with decay
        // 0.2 and frequency 20, in place of its own.
        anim.setInterpolator(new DecayingCosineInterpolator(decay, frequency));

        v.startAnimation(anim);
    }

    public void fade(View v) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade);
        v.startAnimation(anim);
    }

    @Override
    public void onBackPressed() {
        // Shows the dialog that was built earlier with a rating of 5.0, then builds a replacement
        // for the next back press; setupViews creates the first one.
        closeDialog.showWithRating(5.0f);
        closeDialog = new NextLevelDialog(
                this,
                this,
                "Exit?",
                "Are you sure you want to exit?",
                "Continue",
                "Main Menu"
        );

    }

    /**
     * Posted through handler, so a page change refills the tiles one second later rather than at
     * once.
     */
    private Runnable doPagination = new Runnable() {
        @Override
        public void run() {
            populateTiles();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sitewords);
        setupViews();

    }


    public void next(View v) {
        pageIndex = pageIndex + 1;
        // Uses the same delayed refill as an automatic page change; populateTiles wraps the index
        // to page 0 when it passes the last full page.
        scheduleNext();
    }

    private void scheduleNext() {
        handler.postDelayed(doPagination, 1000);
    }

    public void prev(View v) {
        pageIndex = pageIndex - 1;
        scheduleNext();
    }

    /**
     * Holds the tile numbers 0 to 14 in shuffled order; showCurrentWord reads it from the end
     * toward the start.
     */
    Integer[] allLetters;

    private void populateTiles() {
        allLetters = new Integer[totalletters];
        for (int i = 0; i < totalletters; i++) {
            allLetters[i] = i;
        }
        // Arrays.asList is a view over the array, so shuffling the list reorders allLetters
        // itself.
        Collections.shuffle(Arrays.asList(allLetters));

        // Only full pages are shown. With 40 word lines, 40 / 15 = 2, so pages 0 and 1 are valid,
        // and page 2 or a negative page wraps to 0.
        if (pageIndex >= sentences.length / this.totalletters || pageIndex < 0)
            pageIndex = 0;

        letterIndex = totalletters;

        if (pageIndex > sentences.length - totalletters) pageIndex = 0;
        int tileNumber = 1;
        int firstLine = ((pageIndex + 1) * totalletters - totalletters);
        int totalWords = firstLine + totalletters - 1;
        //for each tile
        for (int g = firstLine; g <= totalWords; g++) {
            // A line may hold several fields separated by "|"; only the text before the first one
            // becomes the tile word.
            String[] w = sentences[g].split("\\|");
            String v = w[0];
            // Tile views are looked up by resource name, so the layout needs ids s1 to s15.
            int id = getResources().getIdentifier("s" + tileNumber, "id", getPackageName());
            TextView tv = (TextView) findViewById(id);
            tv.setBackgroundResource(R.drawable.selector_blue);
            if (app.upperCase) v = v.toUpperCase();
            tv.setText(v);
            // The tag is reset to the word on every refill, which makes tiles marked "XXX" on the
            // previous page tappable again. Text and tag share the same case, so swar_click can
            // compare the text with currentQuery.
            tv.setTag(v);
            slide(tv);
            tileNumber++;
        }

        showCurrentWord();
    }

    public static String readWordsFile(Context c) {
        try {
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8;
            // on an IOException the stack trace is printed and null is returned.
            InputStream is = c.getAssets().open("sitewords.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    int letterIndex = 15;

    private void showCurrentWord() {
// If no more words left
        if (!(letterIndex > 0)) {
            pageIndex = pageIndex + 1; // increment
            scheduleNext();
            return;
        }

        // With letterIndex 15 and allLetters ending in 11, the tile number is 11 and the view
        // looked up is s12.
        int tileIndex = allLetters[letterIndex - 1];
        int id = getResources().getIdentifier("s" + (tileIndex + 1), "id", getPackageName());
        TextView tile = findViewById(id);
        TextView query = findViewById(R.id.h1);
        // The query view's tag and currentQuery both take this tile's word, which is what
        // swar_click compares taps against.
        query.setTag(tile.getTag().toString());
        currentQuery = tile.getTag().toString();
        // The word is lowercased for pronunciation even when tiles show uppercase.
        String word = currentQuery.toLowerCase();
        app.playPronunciation(word, word);
        app.countGame();
    }

    private void setupViews() {
        // Each line of the asset file is one word entry; populateTiles reads the lines by index.
        sentences = readWordsFile(this).split("\n");
        app = (MainMyApplication) getApplication();
        soundIcon = (ImageView) findViewById(R.id.sound);
        correctIcon = (ImageView) findViewById(R.id.correctans);
        wrongIcon = (ImageView) findViewById(R.id.wrongans);
        starsImage = (ImageView) findViewById(R.id.subtitle);
        titleImage = (ImageView) findViewById(R.id.title);


        boolean soundOn = app.isSoundOn();
        setSoundIcon(soundOn);
        titleImage.setImageBitmap(app.renderTextBitmap("Site Words", R.color.black, Typeface.BOLD, 20));
// create a handler for delayed actions
        handler = new Handler();
        app.setAdCounters(3, 0, 1000);
        // Runs after sentences and app are assigned, since populateTiles and showCurrentWord read
        // both.
        populateTiles();
        // Built at setup, so onBackPressed finds a dialog to show on the first press.
        closeDialog = new NextLevelDialog(
                Activity_sitewords.this,
                this,
                "Exit?",
                "Are you sure you want to exit?",
                "Continue",
                "Main Menu"
        );
    }


    public void setSoundIcon(Boolean isOn) {
        if (isOn) soundIcon.setImageResource(R.drawable.ic_speakeron);
        else soundIcon.setImageResource(R.drawable.ic_speaker);
    }



    public void updateScore() {
        total = correctCount + wrongCount;

        // With no answers yet, stars keeps its previous value and no division by zero happens.
        if (total > 0) {
            // Integer division. For example, 4 correct of 10 gives 20 / 10 = 2, which shows
            // stars2.
            stars = (correctCount * 5 / total);
        }
        correctIcon.setImageBitmap(app.renderTextBitmap(String.valueOf(correctCount), R.color.black, Typeface.BOLD, 20));
        wrongIcon.setImageBitmap(app.renderTextBitmap(String.valueOf(wrongCount), R.color.black, Typeface.BOLD, 20));
        // The checks run in order and the last match wins. For example, 0 or 1 star shows stars1,
        // and 3 stars passes the checks for 2 and 3 and ends on stars3.
        if (stars <= 1) starsImage.setImageResource(R.drawable.stars1);
        if (stars >= 2) starsImage.setImageResource(R.drawable.stars2);
        if (stars >= 3) starsImage.setImageResource(R.drawable.stars3);
        if (stars >= 4) starsImage.setImageResource(R.drawable.stars4);
        if (stars >= 5) starsImage.setImageResource(R.drawable.stars5);

        //save stats
        app.saveStats(correctCount, wrongCount, streak);
    }

    public void ResetScore(View v) {
        AlertDialog.Builder ab = new AlertDialog.Builder(Activity_sitewords.this);
        // YES zeroes and saves the counts and streak, redraws the count images and refills the
        // same page with a new shuffle; NO only closes the dialog.
        ab.setTitle("Reset Score").setMessage("Would you like to reset score for this game?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                correctCount = 0;
                wrongCount = 0;
                streak = 0;
                app.saveStats(0, 0, 0);

                correctIcon.setImageBitmap(app.renderTextBitmap(String.valueOf(correctCount), R.color.black, Typeface.BOLD, 20));
                wrongIcon.setImageBitmap(app.renderTextBitmap(String.valueOf(wrongCount), R.color.black, Typeface.BOLD, 20));
                populateTiles();
                dialog.dismiss();
            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = ab.create();
        alertDialog.show();
    }

    public void SetSound(View v) {
        // The new state is computed before toggling, so the icon shows the state the toggle will
        // produce.
        boolean soundOn = app.isSoundOn();
        soundOn = !soundOn;
        setSoundIcon(soundOn);
        app.toggleSound();
    }

    public void Helpme(View v) {
    }

    public void swar_click(View v) {
        // ignore clicks that come within 800 ms of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 800) return;
        lastClickTime = SystemClock.elapsedRealtime();

        TextView tw = (TextView) v;

        // Tiles already answered carry the tag "XXX" and ignore further taps.
        if (tw.getTag().equals("XXX"))
            return;
        if (tw.getText().equals(currentQuery)) {
            correctCount = correctCount + 1;
            tw.setTag("XXX");
            tw.setBackgroundResource(R.drawable.ract_green_border);
            // letterIndex must drop before showCurrentWord runs, so that it picks the next
            // shuffled tile or starts the page change after the last one.
            letterIndex = letterIndex - 1;
            showCurrentWord();
            updateScore();
            slide(correctIcon);
        } else {
            // A wrong tile keeps its tag, so it can still be tapped and answered later.
            tw.setBackgroundResource(R.drawable.ract_red_border);
            wrongCount = wrongCount + 1;
            updateScore();
            slide(wrongIcon);
            shake(v);
            app.playWrongSound();
        }
    }


    public void talktag(View v) {
        TextView tile = (TextView) v;
        // Speaks the tile's tag, which for an answered tile is "XXX" rather than the word.
        String toSpeak = (String) tile.getTag();
        app.speak(toSpeak);
    }


    public void slide(View v) {
        Animation slide =
                AnimationUtils.loadAnimation(this, R.anim.slide);
        v.startAnimation(slide);
    }

    public void shake(View v) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        v.startAnimation(shake);
    }
}
