/*
 * Builds a non-cancelable AlertDialog with a title, a message, a banner ad and a five-star rating
 * bar, then shows it with a clamped rating. The constructor stores the context and listener and
 * builds the dialog through init and buildDialog. showWithRating then sets the bar and shows the
 * dialog. The positive button calls listener.onExitCancelled and the negative button calls
 * listener.onExitConfirmed.
 */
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
    /**
     * Both button handlers call it without a null check, so it must be non-null.
     */
    private ExitDialogListener listener;
    /**
     * Kept so that showWithRating can display the dialog later. builder.show() creates a dialog
     * from these settings each time it is called.
     */
    private Builder builder;
    /**
     * Assigned in buildDialog from the custom view; setRating depends on that having run first.
     */
    private RatingBar ratingBar;

    NextLevelDialog(Context context, ExitDialogListener listener, String title, String message, String positiveButtonText, String negativeButtonText) {

        this.context = context;
        this.listener = listener;

        init(title, message, positiveButtonText, negativeButtonText);
    }

    private void setRating(float rating){
        ratingBar.setRating(rating);
    }

    private void buildDialog(String title, String message, String positiveText, String negativeText) {

        AdRequest adRequest = new AdRequest.Builder().build();

        builder = new Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setCancelable(false);


        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onExitCancelled();
            }
        });

        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onExitConfirmed();
            }
        });


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Holds the banner ad view and the rating bar that are looked up below.
        View customView = inflater.inflate(R.layout.nextlevel_bannerad, null);

        // Remove the old View from its parent, if there is one.
        ViewGroup parent = (ViewGroup) customView.getParent();
        if(parent != null) {
            parent.removeAllViews();
        }

        builder.setView(customView);

        AdView bannerAdView=(AdView)customView.findViewById(R.id.bannerAdView);
        ratingBar = (RatingBar) customView.findViewById(R.id.ratingBar);
        // Five stars, matching the 1 to 5 clamp in showWithRating.
        ratingBar.setNumStars(5);

        builder.create();

        // The ad request starts when the dialog is built, before showWithRating displays it.
        bannerAdView.loadAd(adRequest);

    }

    private void init(String title, String message, String positiveButtonText, String negativeButtonText) {

        buildDialog(title, message, positiveButtonText, negativeButtonText);
    }

    /**
     * Clamps rating to the range 1 to 5 before applying it. For example, 0.5 becomes 1, 7 becomes
     * 5, and 3.5 passes through unchanged.
     */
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
