package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog.Builder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

class NextLevelDialog {

    private Context context;
    private LetterSelectionListener listener;
    private Builder builder;
    private RatingBar ratingBar;

    NextLevelDialog(Context context, LetterSelectionListener listener, String title, String positiveButtonText, String negativeButtonText, String text) {

        this.context = context;
        this.listener = listener;

        init(title, positiveButtonText, negativeButtonText, text);
    }

    private void setRating(float rating){
        ratingBar.setRating(rating);
    }

    private void buildDialog(String title, String positiveText, String negativeText, String rateText) {

        AdRequest adRequest = new AdRequest.Builder().build();

        builder = new Builder(context);
        builder.setTitle(title);
        builder.setMessage(positiveText);

        builder.setCancelable(false);


        builder.setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSelectionCleared();
            }
        });

        builder.setNegativeButton(rateText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onLetterSelected();
            }
        });


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.nextlevel_bannerad, null);

        // Remove the old View from its parent, if there is one.
        ViewGroup parent = (ViewGroup) customView.getParent();
        if(parent != null) {
            parent.removeAllViews();
        }

        builder.setView(customView);

        AdView bannerAdView=(AdView)customView.findViewById(R.id.bannerAdView);
        ratingBar = (RatingBar) customView.findViewById(R.id.ratingBar);
        ratingBar.setNumStars(5);

        builder.create();

        bannerAdView.loadAd(adRequest);

    }

    private void init(String title, String positiveButtonText, String negativeButtonText, String text) {

        buildDialog(title, positiveButtonText, negativeButtonText, text);
    }

    void showWithRating(float rating){
        if(rating < 1){
            rating = 1;
        }

        if(rating > 5){
            rating = 5;
        }

        setRating(rating);
        builder.show();
    }

}
