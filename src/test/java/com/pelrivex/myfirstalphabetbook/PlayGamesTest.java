/*
 * Robolectric tests of four Play games: Choose Correct, Arrange, Find Word and Match. Each test
 * opens its game from the Play tab and plays it the way a player would, checking counts, sounds,
 * star images and how the next round is dealt. drop builds a system drop event by reflection,
 * because DragEvent has no public constructor. line draws a finger stroke across the Match board
 * from a letter's centre to a picture's centre.
 */
package com.pelrivex.myfirstalphabetbook;

import static com.pelrivex.myfirstalphabetbook.Screens.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    @Test
    public void chooseCorrectCountsOneAnswerPerRowAndDealsTheNextRound() {
        // A saved count equal to the list's 20 lines starts the round over at its first line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("10GameCtr", 20).commit();
        Activity_ChooseCorrect a = open(R.id.action_profile, R.id.tv_p1);
        pause(1000);
        // In each row, the right option is tagged Tn and the wrong one Fn, and which side each
        // sits on is shuffled; the tag picks the option to tap.
        String right1 = "T1".equals(view(a, "opt1a").getTag()) ? "opt1a" : "opt1b";
        String wrong1 = right1.equals("opt1a") ? "opt1b" : "opt1a";
        assertEquals("CAT", text(a, right1));
        assertEquals("COT", text(a, wrong1));
        tap(a, right1);
        // A right answer puts a drawable at index 2, the right end, of the tapped option.
        assertNotNull(((TextView) view(a, right1)).getCompoundDrawables()[2]);
        assertTrue(playedSound(R.raw.click2));
        // Once row 1 is answered, its other option no longer counts: it gets no drawable and the
        // wrong count stays 0.
        tap(a, wrong1);
        assertNull(((TextView) view(a, wrong1)).getCompoundDrawables()[2]);
        assertEquals(1, a.correctCount);
        assertEquals(0, a.wrongCount);
        // One right and no wrong gives stars5; after one wrong the image falls to stars2.
        assertEquals(R.drawable.stars5, image(a, "subtitle"));

        String wrong2 = "F2".equals(view(a, "opt2a").getTag()) ? "opt2a" : "opt2b";
        tap(a, wrong2);
        assertEquals(1, a.wrongCount);
        assertTrue(playedSound(R.raw.wrong_snd));
        assertEquals(R.drawable.stars2, image(a, "subtitle"));
        // Side a of rows 3 to 10 answers each row once, right or wrong depending on the shuffle,
        // so the total reaches 10.
        for (int i = 3; i <= 10; i++)
            tap(a, "opt" + i + "a");
        assertEquals(10, a.correctCount + a.wrongCount);
        pause(1000);
        // After all ten rows and 1000 ms, the next round is dealt with HEN in row 1, and the score
        // is saved under 10Correct.
        assertTrue(text(a, "opt1a").equals("HEN") || text(a, "opt1b").equals("HEN"));
        assertEquals(a.correctCount, a.getApplication().getSharedPreferences(
                a.getPackageName() + "_preferences", 0).getInt("10Correct", -1));
    }

    private static CustomTextView tile(Activity_arrange a, int i) {
        return (CustomTextView) view(a, "s" + i);
    }

    /** The system's drop of a dragged tile onto another one. */
    private static void drop(View dragged, View target) {
        // Keeps the last public obtain overload with more than two parameters.
        Method obtain = null;
        for (Method m : DragEvent.class.getMethods())
            if (m.getName().equals("obtain") && m.getParameterCount() > 2)
                obtain = m;
        Object[] args = new Object[obtain.getParameterCount()];
        Class<?>[] types = obtain.getParameterTypes();
        for (int i = 0; i < args.length; i++)
            args[i] = types[i] == int.class ? 0 : types[i] == float.class ? 0f : types[i] == boolean.class ? false : null;
        args[0] = DragEvent.ACTION_DROP;
        args[6] = dragged;
        try {
            target.dispatchDragEvent((DragEvent) obtain.invoke(null, args));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Gives the game 400 ms to finish handling the drop before the tiles are read.
        pause(400);
    }

    @Test
    public void arrangeShufflesThenTakesOnlyDropsOnTheLettersOwnSlot() {
        Activity_arrange a = open(R.id.action_profile, R.id.tv_p2);
        assertEquals("Arrange", text(a, "label"));
        // Input is locked while the opening shuffle runs; 14 seconds is long enough for it to end.
        assertTrue(a.inputLocked);
        pause(14000);
        assertFalse(a.inputLocked);
        boolean wrongTried = false;
        for (int moves = 0; moves < 30; moves++) {
            CustomTextView slot = null, piece = null, other = null;
            for (int i = 1; i <= 26; i++)
                if (!tile(a, i).getAlias().contentEquals(tile(a, i).getText())) slot = tile(a, i);
            if (slot == null) break;
            for (int i = 1; i <= 26; i++) {
                // piece shows the slot's letter; other is any remaining tile, used once for a drop
                // that must be refused.
                if (tile(a, i).getText().toString().equals(slot.getAlias())) piece = tile(a, i);
                else if (tile(a, i) != slot) other = tile(a, i);
            }
            if (!wrongTried) {
                drop(other, slot);
                assertTrue(playedSound(R.raw.wrong_snd));
                assertNotEquals(slot.getAlias(), slot.getText().toString());
                wrongTried = true;
            }
            String letter = slot.getAlias();
            long t = SystemClock.uptimeMillis();
            // The piece must take the touch down before it is dropped.
            assertTrue(piece.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
            drop(piece, slot);
            // A drop on the right slot moves the letter, so the piece's alias becomes it, and the
            // letter's word is shown and spoken.
            assertEquals(letter, piece.getAlias());
            assertEquals(letter, text(a, "h1"));
            assertEquals(piece.getImageName(), text(a, "word"));
            assertEquals(piece.getLabel(), spoken());
        }
        assertTrue(wrongTried);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void findWordCountsTheFirstLetterOfThePictureAndMovesOn() {
        Activity_khojo a = open(R.id.action_profile, R.id.tv_p4);
        pause(1000);
        int shown = a.currentposition;
        assertEquals(a.words[shown], spoken());
        assertEquals(a.getResources().getIdentifier(a.imgArray[shown], "drawable", a.getPackageName()), image(a, "img"));

        // Tile s(k+1) holds letter k, so this picks the next letter's tile, which is always wrong:
        // for shown 25 (Z) it is s1 (A).
        tap(a, "s" + ((shown + 1) % 26 + 1));
        assertEquals("Wrong! Try again", spoken());
        assertEquals(1, a.wrongCount);
        pause(600);
        tap(a, "hint");
        // The hint gives the right tile a white background.
        assertEquals(R.color.white, shadowOf(view(a, "s" + (shown + 1)).getBackground()).getCreatedFromResId());
        tap(a, "s" + (shown + 1));
        assertEquals("Correct", spoken());
        assertEquals(1, a.correctCount);
        assertEquals(R.drawable.stars2, image(a, "subtitle"));
        pause(600);
        // A second tap on the right tile before the next picture adds nothing.
        tap(a, "s" + (shown + 1));
        assertEquals(1, a.correctCount);
        pause(900);
        int next = a.currentposition;
        assertNotEquals(shown, next);
        assertEquals(a.words[next], spoken());

        // Tapping the picture skips to another one.
        tap(a, "img");
        pause(1500);
        assertNotEquals(next, a.currentposition);
        a.speakit(null);
        assertEquals(a.words[a.currentposition], spoken());
    }

    /** A finger line on the Match board from a letter to a picture. */
    private static void line(Activity_milaan a, View letter, View picture) {
        // Points are in fl's frame: the picture column lies right of the letter column and the
        // gap, so its x adds both widths.
        View left = view(a, "leftside"), gap = view(a, "llgap");
        float x1 = letter.getLeft() + letter.getWidth() / 2f, y1 = letter.getTop() + letter.getHeight() / 2f;
        float x2 = left.getWidth() + gap.getWidth() + picture.getLeft() + picture.getWidth() / 2f;
        float y2 = picture.getTop() + picture.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.fl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        a.fl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        a.fl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        pause(0);
    }

    private static View pictureFor(Activity_milaan a, View letter, boolean matching) {
        for (int j = 1; j <= 5; j++)
            if (view(a, "b" + j).getTag().equals(letter.getTag()) == matching)
                return view(a, "b" + j);
        throw new AssertionError("no picture");
    }

    @Test
    public void matchKeepsRightLinesAndDealsTheNextFiveAroundTheEnd() {
        Activity_milaan a = open(R.id.action_profile, R.id.tv_p5);
        assertEquals("A", text(a, "a1"));
        assertEquals("E", text(a, "a5"));
        line(a, view(a, "a1"), pictureFor(a, view(a, "a1"), false));
        assertEquals(1, a.wrongCount);
        // A wrong line isn't kept, so no start point is recorded.
        assertEquals(0, a.fl.xStarts.size());
        assertTrue(playedSound(R.raw.wrong_snd));
        for (int k = 1; k <= 5; k++) {
            View letter = view(a, "a" + k);
            line(a, letter, pictureFor(a, letter, true));
            assertEquals(k, a.correctCount);
            assertEquals(k, a.fl.xStarts.size());
        }
        pause(1000);
        assertEquals("F", text(a, "a1"));
        assertEquals(0, a.fl.xStarts.size());

        // Starting at card 24, the next five wrap past Z: Y, Z, A, B, C.
        a.currentCardPosition = 24;
        for (int k = 1; k <= 5; k++) {
            View letter = view(a, "a" + k);
            line(a, letter, pictureFor(a, letter, true));
        }
        pause(1000);
        assertEquals("Y", text(a, "a1"));
        assertEquals("Z", text(a, "a2"));
        assertEquals("A", text(a, "a3"));
        assertEquals("C", text(a, "a5"));
    }
}
