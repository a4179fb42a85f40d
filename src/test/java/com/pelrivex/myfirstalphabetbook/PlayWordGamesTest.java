/*
 * Robolectric tests of the word games: Crossword, Pictionary, Make Words and Site Words. Helpers
 * find a tile by its text among s1..sN, read the drawable a background was made from, and type on
 * the crossword keys, where kN is the Nth letter of the alphabet and k27 submits. Each test plays
 * a round the way a player would and checks the counts, sounds and stars, how pages wrap and how
 * the score resets.
 */
package com.pelrivex.myfirstalphabetbook;

import static com.pelrivex.myfirstalphabetbook.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayWordGamesTest {

    private static String tileWith(Activity a, int tiles, String text) {
        for (int i = 1; i <= tiles; i++)
            if (text(a, "s" + i).equals(text)) return "s" + i;
        throw new AssertionError("no tile " + text);
    }

    private static String tileWithout(Activity a, int tiles, String text) {
        for (int i = 1; i <= tiles; i++)
            if (!text(a, "s" + i).equals(text) && !text(a, "s" + i).isEmpty()) return "s" + i;
        throw new AssertionError("no other tile");
    }

    private static int background(Activity a, String id) {
        return shadowOf(view(a, id).getBackground()).getCreatedFromResId();
    }

    private static void typeInDialog(Dialog dialog, String word) {
        for (char c : word.toUpperCase().toCharArray())
            dialog.findViewById(dialog.getContext().getResources().getIdentifier(
                    "k" + (c - 'A' + 1), "id", dialog.getContext().getPackageName())).performClick();
        // 'A' maps to k1 and 'Z' to k26; k27 then submits the word.
        dialog.findViewById(R.id.k27).performClick();
        pause(0);
    }

    /** Types a cell's answer with the on-screen keyboard, after selecting it. */
    private static void typeCell(Activity_crossword a, int cell, String letter) {
        tap(a, "s" + cell);
        tap(a, "k" + (letter.toUpperCase().charAt(0) - 'A' + 1));
    }

    /**
     * Counts the cells whose entry is a single letter and whose shown text matches it, ignoring
     * case.
     */
    private static int solved(Activity_crossword a, String[] cells) {
        int n = 0;
        for (int i = 0; i < 100; i++)
            if (cells[i].length() == 1 && text(a, "s" + (i + 1)).equalsIgnoreCase(cells[i])) n++;
        return n;
    }

    @Test
    public void crosswordFillsWordsFromTheClueDialogAndChecksTheGrid() {
        MainActivity main = AppStartTest.launch();
        Activity_crossword a = open(main, R.id.action_profile, R.id.tv_p3);
        // A puzzle is 100 cells joined by |, a 10x10 grid read row by row. An entry of one letter
        // is an answer, an empty entry is blank, and a longer one is a clue, "word,direction".
        String[] cells = a.puzzles[0].split("\\|");
        int clue = 0;
        while (cells[clue].length() < 2) clue++;
        String[] wordDir = cells[clue].split(",");
        // A down word moves one row, 10 cells, per letter; an across word moves one cell.
        int step = wordDir[1].equals("d") ? 10 : 1;
        // Clue index c is cell c+1, so the word starts at cell c+1+step: a down clue at index 4
        // starts at s15.
        int first = clue + step + 1;

        tap(a, "s" + (clue + 1));
        Dialog keys = ShadowDialog.getLatestDialog();
        assertEquals(a.getResources().getIdentifier(wordDir[0], "drawable", a.getPackageName()),
                shadowOf(((android.widget.ImageView) keys.findViewById(R.id.dia_img)).getDrawable()).getCreatedFromResId());
        // Ten extra Qs check that typing stops at the word's length, leaving the next blank cell
        // empty.
        typeInDialog(keys, wordDir[0] + "QQQQQQQQQQ");
        for (int i = 0; i < wordDir[0].length(); i++)
            assertEquals(wordDir[0].substring(i, i + 1).toUpperCase(), text(a, "s" + (first + i * step)));
        int after = first + wordDir[0].length() * step;
        if (after <= 100 && cells[after - 1].isEmpty())
            assertEquals("", text(a, "s" + after));

        int letterCell = 0;
        for (int i = 0; i < 100; i++)
            if (cells[i].length() == 1 && text(a, "s" + (i + 1)).isEmpty()) { letterCell = i + 1; break; }
        String answer = cells[letterCell - 1];
        // A wrong letter (z, or a when the answer is z) gives the cell a pink border; the right
        // one turns it green.
        typeCell(a, letterCell, answer.equals("z") ? "a" : "z");
        assertEquals(R.drawable.ract_pink_border, background(a, "s" + letterCell));
        typeCell(a, letterCell, answer);
        assertEquals(R.drawable.ract_green, background(a, "s" + letterCell));

        tap(a, "k27");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString().startsWith("Not yet solved"));
        ShadowDialog.getLatestDialog().dismiss();
        // Checking an unsolved grid shows "Not yet solved" and counts as wrong.
        assertTrue(a.wrongCount > 0);

        int solvedCells = solved(a, cells);
        // A hint fills exactly one more answer cell.
        tap(a, "hint");
        assertEquals(solvedCells + 1, solved(a, cells));
        for (int i = 0; i < 100; i++)
            if (cells[i].length() == 1 && !text(a, "s" + (i + 1)).equalsIgnoreCase(cells[i]))
                typeCell(a, i + 1, cells[i]);
        tap(a, "k27");
        // Solving the grid moves puzzleIndex to 1 and loads the next puzzle, whose answer letters
        // sit in the cell tags.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString().startsWith("Well Done"));
        assertEquals(1, a.puzzleIndex);
        String[] next = a.puzzles[1].split("\\|");
        for (int i = 0; i < 100; i++)
            if (next[i].length() == 1) assertEquals(next[i], view(a, "s" + (i + 1)).getTag());

        ShadowDialog.getLatestDialog().dismiss();
        tap(a, "k27");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString().startsWith("Not yet solved"));
        ShadowDialog.getLatestDialog().dismiss();
        backAndAnswer(a, MAIN_MENU);
        // Reopening from the same MainActivity resumes at puzzle 1, which is why this test
        // launches main itself.
        assertEquals(1, ((Activity_crossword) open(main, R.id.action_profile, R.id.tv_p3)).puzzleIndex);
    }

    @Test
    public void crosswordLoadsAllThirtyPuzzlesAndWrapsToTheFirst() {
        Activity_crossword a = open(R.id.action_profile, R.id.tv_p3);
        assertEquals(30, a.puzzles.length);
        for (int p = 1; p <= 30; p++) {
            tap(a, "next");
            // Tapping next 30 times brings the index back to 0.
            assertEquals(p % 30, a.puzzleIndex % 30);
            if (p == 8 || p == 18) {
                // OWL, across from the clue in s5, ends at the QUEEN clue in s9; COW, from s87, at
                // the end of its row.
                int clue = p == 8 ? 5 : 87;
                tap(a, "s" + clue);
                typeInDialog(ShadowDialog.getLatestDialog(), p == 8 ? "OWLS" : "COWS");
                // A four-letter word typed into a three-letter slot must leave the cell after it,
                // clue+4, empty.
                assertEquals("", text(a, "s" + (clue + 4)));
            }
        }
        assertEquals(0, a.puzzleIndex);
    }

    @Test
    public void pictionaryAsksEachPictureOnceAndWrapsPages() {
        Activity_shabdawali a = open(R.id.action_profile, R.id.tv_p6);
        assertEquals("APPLE", text(a, "s1"));
        String asked = a.answer;
        pause(900);
        // Any non-empty tile that doesn't show the asked word is a wrong pick.
        tap(a, tileWithout(a, 15, asked));
        assertEquals(1, a.wrong);
        assertTrue(playedSound(R.raw.wrong_snd));
        pause(900);
        tap(a, tileWith(a, 15, asked));
        assertEquals(1, a.correct);
        assertEquals(R.drawable.ract_green_border, background(a, tileWith(a, 15, asked)));
        // A right pick turns the tile green and moves on to a different picture.
        assertNotEquals(asked, a.answer);
        assertEquals(R.drawable.stars2, image(a, "subtitle"));
        tap(a, "hint");
        assertEquals(a.answer.toLowerCase(), spoken());

        // Fourteen more right answers finish the page's fifteen pictures; the next page starts
        // with ANT.
        for (int i = 0; i < 14; i++) {
            pause(900);
            tap(a, tileWith(a, 15, a.answer));
        }
        pause(1000);
        assertEquals("ANT", text(a, "s1"));
        // Next from the last page wraps to APPLE, but prev from the first page stays on it.
        a.next(null);
        pause(1000);
        assertEquals("APPLE", text(a, "s1"));
        a.prev(null);
        pause(1000);
        assertEquals("APPLE", text(a, "s1"));

        a.ResetScore(null);
        // ResetScore asks for confirmation, and YES clears both counts.
        answerDialog(YES);
        assertEquals(0, a.correct);
        assertEquals(0, a.wrong);
    }

    @Test
    public void makeWordsTakesTwoPartsThatMakeAWholeWord() {
        Activity_shabdbanai a = open(R.id.action_profile, R.id.tv_p7);
        assertEquals("BALL", view(a, "ans1").getTag());
        pause(400);
        // BA is held in temptext. ST doesn't complete BALL, so it counts as wrong and the held
        // part is dropped.
        tap(a, tileWith(a, 16, "BA"));
        assertEquals("BA", text(a, "temptext"));
        assertEquals(0, a.wrong);
        pause(400);
        tap(a, tileWith(a, 16, "ST"));
        assertEquals(1, a.wrong);
        assertEquals("", text(a, "temptext"));
        assertTrue(playedSound(R.raw.wrong_snd));

        pause(400);
        // Tapping the held text clears it, so BA starts fresh.
        tap(a, "temptext");
        tap(a, tileWith(a, 16, "BA"));
        pause(400);
        tap(a, tileWith(a, 16, "LL"));
        assertEquals("BALL", text(a, "ans1"));
        assertEquals("ball", spoken());
        assertEquals(1, a.correct);
        assertEquals(R.drawable.stars2, image(a, "subtitle"));

        // The hint toggles the next unsolved word, KITE, into ans2 and back out.
        tap(a, "hint");
        assertEquals("KITE", text(a, "ans2"));
        tap(a, "hint");
        assertEquals("", text(a, "ans2"));

        String[][] rest = {{"KI", "TE"}, {"MO", "ON"}, {"FI", "SH"}, {"NE", "ST"}, {"DR", "UM"}, {"BO", "AT"}, {"BO", "OK"}};
        for (String[] parts : rest) {
            pause(400);
            tap(a, tileWith(a, 16, parts[0]));
            pause(400);
            tap(a, tileWith(a, 16, parts[1]));
        }
        assertEquals(8, a.correct);
        pause(500);
        // After eight words and 500 ms, the next page starts with BELL.
        assertEquals("BELL", view(a, "ans1").getTag());

        a.ResetScore(null);
        answerDialog(YES);
        assertEquals(0, a.correct);
        assertEquals(0, a.wrong);
    }

    @Test
    public void siteWordsAsksEachSpokenWordOnceAPage() {
        Activity_sitewords a = open(R.id.action_profile, R.id.tv_p8);
        assertEquals("THE", text(a, "s1"));
        String asked = a.currentQuery;
        // Each asked word is spoken in lower case, while the hint speaks it as shown.
        assertEquals(asked.toLowerCase(), spoken());
        pause(900);
        tap(a, tileWithout(a, 15, asked));
        assertEquals(1, a.wrongCount);
        pause(900);
        tap(a, "hint");
        assertEquals(asked, spoken());
        tap(a, tileWith(a, 15, asked));
        assertEquals(1, a.correctCount);
        assertEquals(R.drawable.stars2, image(a, "subtitle"));
        assertNotEquals(asked, a.currentQuery);
        assertEquals(a.currentQuery.toLowerCase(), spoken());
        for (int i = 0; i < 14; i++) {
            pause(900);
            tap(a, tileWith(a, 15, a.currentQuery));
        }
        pause(1000);
        // Fifteen right answers finish the page, and the next one starts with WITH.
        assertEquals("WITH", text(a, "s1"));

        a.ResetScore(null);
        answerDialog(YES);
        assertEquals(0, a.correctCount);
    }
}
