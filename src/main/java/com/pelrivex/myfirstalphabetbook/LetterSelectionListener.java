package com.pelrivex.myfirstalphabetbook;

/**
 * Neither callback receives the letter, so implementers must obtain it another way.
 */
public interface LetterSelectionListener {
    void onLetterSelected();

    void onSelectionCleared();
}
