package com.pelrivex.myfirstalphabetbook;

/**
 * Hears the exit dialog's buttons: "Main Menu" confirms leaving and "Continue" cancels it.
 */
public interface ExitDialogListener {
    void onExitConfirmed();

    void onExitCancelled();
}
