package com.pelrivex.Extras;

import android.content.Context;

import com.pelrivex.myfirstalphabetbook.MainMyApplication;

/**
 * Tells whether a network is connected, as the application sees it.
 */
public class NetworkChecker {
    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        return ((MainMyApplication) context.getApplicationContext()).isNetworkConnected();
    }
}
