package com.pelrivex.myfirstalphabetbook;

import static com.pelrivex.myfirstalphabetbook.Screens.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    @Test
    public void chooseCorrectCountsOneAnswerPerRowAndDealsTheNextRound() {
        Activity_ChooseCorrect a = open(R.id.action_profile, R.id.tv_p1);
        pause(1000);
        String right1 = "T1".equals(view(a, "opt1a").getTag()) ? "opt1a" : "opt1b";
        String wrong1 = right1.equals("opt1a") ? "opt1b" : "opt1a";
        assertEquals("CAT", text(a, right1));
        assertEquals("COT", text(a, wrong1));
        tap(a, right1);
        assertNotNull(((TextView) view(a, right1)).getCompoundDrawables()[2]);
        assertTrue(playedSound(R.raw.click2));
        tap(a, wrong1);
        assertNull(((TextView) view(a, wrong1)).getCompoundDrawables()[2]);
        assertEquals(1, a.correctCount);
        assertEquals(0, a.wrongCount);
        assertEquals(R.drawable.stars5, image(a, "subtitle"));

        String wrong2 = "F2".equals(view(a, "opt2a").getTag()) ? "opt2a" : "opt2b";
        tap(a, wrong2);
        assertEquals(1, a.wrongCount);
        assertTrue(playedSound(R.raw.wrong_snd));
        assertEquals(R.drawable.stars2, image(a, "subtitle"));
        for (int i = 3; i <= 10; i++)
            tap(a, "opt" + i + "a");
        assertEquals(10, a.correctCount + a.wrongCount);
        pause(1000);
        assertTrue(text(a, "opt1a").equals("HEN") || text(a, "opt1b").equals("HEN"));
        assertEquals(a.correctCount, a.getApplication().getSharedPreferences(
                a.getPackageName() + "_preferences", 0).getInt("10Correct", -1));
    }
}
