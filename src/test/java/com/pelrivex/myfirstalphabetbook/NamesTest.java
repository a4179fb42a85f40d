/*
 * Robolectric tests of the Names game, where each word is built by tapping two of sixteen part
 * tiles. tapPart finds the tile showing a part and taps it after a 400 ms wait. One test opens all
 * seven categories, checking each one's first and last word and that no part is dealt twice. The
 * other solves the Wild Animals page and checks scoring, the hint and the reset.
 */
package com.pelrivex.myfirstalphabetbook;

import static com.pelrivex.myfirstalphabetbook.Screens.*;
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NamesTest {

    private static void tapPart(Activity_Names a, String part) {
        for (int i = 1; i <= 16; i++)
            if (text(a, "s" + i).equals(part)) {
                pause(400);
                tap(a, "s" + i);
                return;
            }
        throw new AssertionError("no tile " + part);
    }

    @Test
    public void everyTileOpensItsOwnCategory() {
        String[] firstWords = {"LION", "CAT", "EAGLE", "POTATO", "APPLE", "RED", "ROSE"};
        String[] lastWords = {"HIPPO", "PIG", "EMU", "GARLIC", "PEAR", "PURPLE", "MARIGOLD"};
        for (int n = 1; n <= 7; n++) {
            Activity_Names a = open(R.id.action_names, namesTile(n));
            // The answer slots ans1..ans8 keep their word in the tag, so the expected word can be
            // read before it is shown.
            assertEquals(firstWords[n - 1], view(a, "ans1").getTag());
            assertEquals(lastWords[n - 1], view(a, "ans8").getTag());
            Set<String> parts = new HashSet<>();
            for (int i = 1; i <= 16; i++)
                assertTrue(firstWords[n - 1] + " page deals " + text(a, "s" + i) + " twice", parts.add(text(a, "s" + i)));
            a.finish();
        }
    }

    private static int namesTile(int n) {
        return new int[] {R.id.tv_n1, R.id.tv_n2, R.id.tv_n3, R.id.tv_n4, R.id.tv_n5, R.id.tv_n6, R.id.tv_n7}[n - 1];
    }

    @Test
    public void wildAnimalsPageIsSolvedWithTwoTapsAWord() {
        Activity_Names a = open(R.id.action_names, R.id.tv_n1);
        tapPart(a, "LI");
        assertEquals("LI", text(a, "temptext"));
        // Tapping the held part clears it without a penalty, as the wrong count of 1 below shows.
        tap(a, "temptext");
        assertEquals("", text(a, "temptext"));

        tapPart(a, "LI");
        // LI then GER makes no word: it counts one wrong, plays the wrong sound and clears the
        // held part.
        tapPart(a, "GER");
        assertEquals(1, a.wrongCount);
        assertTrue(playedSound(R.raw.wrong_snd));
        assertEquals("", text(a, "temptext"));

        String[][] words = {{"LI", "ON"}, {"TI", "GER"}, {"ZE", "BRA"}, {"MON", "KEY"}, {"BE", "AR"}, {"DE", "ER"}, {"F", "OX"}, {"HIP", "PO"}};
        for (int w = 0; w < 8; w++) {
            tapPart(a, words[w][0]);
            tapPart(a, words[w][1]);
            if (w == 0) {
                assertEquals("LION", text(a, "ans1"));
                assertEquals("LION", spoken());
                assertEquals("", text(a, "temptext"));
                // With one right and one wrong, the star image is stars2.
                assertEquals(R.drawable.stars2, image(a, "subtitle"));
            }
        }
        assertEquals(8, a.correctCount);
        assertEquals("HIPPO", text(a, "ans8"));
        // The last word shows briefly; 500 ms later its slot is emptied and all sixteen tiles are
        // dealt again for the next page.
        pause(500);
        assertEquals("", text(a, "ans8"));
        assertEquals(16, filledTiles(a));

        // The hint toggles: the first tap shows the first word in ans1 and the second hides it.
        tap(a, "hint");
        assertEquals("LION", text(a, "ans1"));
        tap(a, "hint");
        assertEquals("", text(a, "ans1"));

        a.ResetScore(null);
        answerDialog(YES);
        assertEquals(0, a.correctCount);
        assertEquals(0, a.wrongCount);

        backAndAnswer(a, MAIN_MENU);
        assertTrue(a.isFinishing());
    }

    private static int filledTiles(Activity_Names a) {
        int n = 0;
        for (int i = 1; i <= 16; i++)
            if (!text(a, "s" + i).isEmpty()) n++;
        return n;
    }
}
