/*
 * Robolectric tests of the Learn screens opened from the Home tab: Learn ABC in capital and small
 * letters, Write ABC, Read Words and Let's Read. Each test opens a screen through the Screens
 * helpers, waits with pause where the screen reacts late, and checks the texts and images shown
 * and what was spoken. darkPixels tells whether the drawing board has any ink. turnPage waits out
 * the delay before a page changes.
 */
package com.pelrivex.myfirstalphabetbook;

import static com.pelrivex.myfirstalphabetbook.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    @Test
    public void learnAbcShowsAndSpeaksTappedLetters() {
        Activity_Vyanzan a = open(R.id.action_home, R.id.tv_1);
        assertEquals("Learn ABC", text(a, "label"));
        assertEquals("A", text(a, "s1"));
        assertEquals("Z", text(a, "s26"));
        assertEquals("a for apple", spoken());

        // Waiting 900 ms puts the tap past the 800 ms window in which taps are ignored, so the tap
        // on s2 counts.
        pause(900);
        tap(a, "s2");
        assertEquals("B", text(a, "h1"));
        assertEquals("BALL", text(a, "word"));
        assertEquals(a.getResources().getIdentifier("ball", "drawable", a.getPackageName()), image(a, "img"));
        assertEquals("b for ball", spoken());

        tap(a, "word");
        assertEquals("BALL", spoken());

        tap(a, "hint");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Hint"));

        // Sound starts on. One tap turns off both the icon and the application's flag.
        assertEquals(R.drawable.ic_speakeron, image(a, "sound"));
        tap(a, "sound");
        assertEquals(R.drawable.ic_speaker, image(a, "sound"));
        assertFalse(((MainMyApplication) a.getApplication()).isSoundOn());

        // Continue keeps the screen open; only Main Menu finishes it.
        backAndAnswer(a, CONTINUE);
        assertFalse(a.isFinishing());
        backAndAnswer(a, MAIN_MENU);
        assertTrue(a.isFinishing());
    }

    @Test
    public void learnAbcIgnoresTapsWithin800msAndShowsSmallLetters() {
        Activity_Vyanzan a = open(R.id.action_home, R.id.tv_2);
        assertEquals("b", text(a, "s2"));
        pause(900);
        // With 700 ms between the taps, the tap on s3 is expected to be ignored, so b stays in the
        // header. In the 100 ms pair that follows, the first tap on s3 counts.
        tapTwice(a, "s2", "s3", 700);
        assertEquals("b", text(a, "h1"));
        assertEquals("ball", text(a, "word"));
        tapTwice(a, "s3", "s3", 100);
        assertEquals("c", text(a, "h1"));
        assertEquals("cat", text(a, "word"));
    }

    /**
     * Native graphics are needed so that drawing the board into a bitmap gives real pixels for
     * darkPixels.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void writeAbcTracesOverTheLetterAndMovesBetweenLetters() {
        Activity_likho a = open(R.id.action_home, R.id.tv_3);
        assertEquals("A", text(a, "board"));
        assertEquals("A FOR APPLE", spoken());
        DrawingView board = (DrawingView) view(a, "drawboard");
        assertEquals(0, darkPixels(board));
        long t = SystemClock.uptimeMillis();
        // A down, move and up from (20,20) to (80,90) makes one stroke, after which the board must
        // have ink.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 90, 0));
        assertTrue(darkPixels(board) > 0);

        tap(a, "next");
        assertEquals("B", text(a, "board"));
        // Moving to the next letter clears the board.
        assertEquals(0, darkPixels(board));
        assertEquals("B FOR BALL", spoken());

        ((LinearLayout) view(a, "llgrid")).getChildAt(25).performClick();
        assertEquals("Z", text(a, "board"));
        a.next(null);
        assertEquals("A", text(a, "board"));
        a.prev(null);
        assertEquals("A", text(a, "board"));
    }

    @Test
    public void writeAbcShowsSmallLetters() {
        Activity_likho a = open(R.id.action_home, R.id.tv_4);
        assertEquals("a", text(a, "board"));
        assertEquals("a", ((android.widget.TextView) ((LinearLayout) view(a, "llgrid")).getChildAt(0)).getText().toString());
    }

    /**
     * Counts the non-transparent pixels on every second column and row, a quarter sample of the
     * view. An untouched board gives 0.
     */
    private static int darkPixels(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x += 2)
            for (int y = 0; y < b.getHeight(); y += 2)
                if (Color.alpha(b.getPixel(x, y)) > 0) n++;
        return n;
    }

    /** Taps next or prev; the page changes 100 ms later. */
    private static void turnPage(android.app.Activity a, String button) {
        tap(a, button);
        pause(100);
    }

    @Test
    public void readWordsShowsNinePicturesAPageAndWrapsAtTheEnds() {
        Activity_ReadWords a = open(R.id.action_home, R.id.tv_5);
        // The 1000 ms wait lets the first page load before its texts are read.
        pause(1000);
        assertEquals("ANIMALS", text(a, "label"));
        assertEquals("CAT", text(a, "opt1a"));
        assertEquals("ANT", text(a, "opt9a"));
        tap(a, "img2");
        assertEquals("DOG", spoken());
        tap(a, "opt3a");
        assertEquals("PIG", spoken());

        turnPage(a, "next");
        assertEquals("THINGS", text(a, "label"));
        assertEquals("PEN", text(a, "opt1a"));
        // Next from the last page, THINGS, wraps back to the first, CAT, but prev on the first
        // page stays there.
        turnPage(a, "next");
        assertEquals("CAT", text(a, "opt1a"));
        turnPage(a, "prev");
        assertEquals("CAT", text(a, "opt1a"));
    }

    @Test
    public void readBookTurnsPagesWithAlternatingBordersAndReadsThePage() {
        Activity_ReadBook a = open(R.id.action_home, R.id.tv_6);
        pause(1000);
        assertEquals("The Cat", text(a, "tv_title"));
        assertEquals("The cat sits on the mat.", text(a, "tv_read"));
        assertEquals(a.getResources().getIdentifier("cat", "drawable", a.getPackageName()), image(a, "iv_read"));
        // Pages alternate the background drawables border_a and border_b, told apart by the
        // resource each background was made from.
        assertEquals(R.drawable.border_a, shadowOf(view(a, "ll_base").getBackground()).getCreatedFromResId());
        tap(a, "iv_readsp");
        assertEquals("The cat sits on the mat.", spoken());
        tap(a, "tv_title");
        assertEquals("The Cat", spoken());

        turnPage(a, "next");
        assertEquals("The Dog", text(a, "tv_title"));
        assertEquals(R.drawable.border_b, shadowOf(view(a, "ll_base").getBackground()).getCreatedFromResId());
        turnPage(a, "prev");
        assertEquals("The Cat", text(a, "tv_title"));
        // Starting from The Cat, twelve more turns are expected to land on The Cat again.
        for (int i = 0; i < 12; i++) {
            turnPage(a, "next");
        }
        assertEquals("The Cat", text(a, "tv_title"));
    }

    @Test
    public void readingScreensStartOverWhenTheSavedCountIsAtTheEndOfTheirList() {
        // Games save their own counts under the last player id; Read Words and Let's Read start there.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("1GameCtr", 18).commit();
        // A saved count of 18 for player 1 is the end of Read Words' list, so the screen starts
        // over at CAT.
        Activity_ReadWords words = open(R.id.action_home, R.id.tv_5);
        pause(1000);
        assertEquals("CAT", text(words, "opt1a"));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("1GameCtr", 12).commit();
        // Likewise, 12 is the end of Let's Read's list, so it opens on The Cat.
        Activity_ReadBook book = open(R.id.action_home, R.id.tv_6);
        pause(1000);
        assertEquals("The Cat", text(book, "tv_title"));
    }
}
