/*
 * Plays a list of raw sound resources one after another with MediaPlayer. The constructor creates
 * a player for the first id and attaches a chaining completion listener, and doInBackground starts
 * it. Each completion releases the finished player, creates one for resIds[currentIndex], attaches
 * the same chaining, starts it and moves the index on. After the last sound the finished player is
 * released. resid needs at least one element, because the constructor reads resIds[0].
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

public class SoundSequenceTask extends AsyncTask<Void, Void, Void > {

    private static  final String TAG = SoundSequenceTask.class.getSimpleName();
    private MediaPlayer player;
    /**
     * Index of the next sound to play. It starts at 1 because index 0 is loaded in the
     * constructor.
     */
    int currentIndex=1;
    int[] resIds ;
    Context context;


    public SoundSequenceTask(Context context, int[] resid) {
        this.context=context;
        this.resIds = resid;
        // MediaPlayer.create returns a prepared player, so start can follow without a prepare
        // call.
        player = MediaPlayer.create(context, resIds[0]);
        chainCompletion(player);
    }
    @Override
    protected Void doInBackground(Void... arg) {
        try {
                player.start();
        } catch (IllegalArgumentException | SecurityException |
                IllegalStateException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }
    /**
     * Each listener sets up the next player's listener. For three ids, the first finishes, index 1
     * plays and the index becomes 2. The second finishes, index 2 plays and the index becomes 3.
     * When the third finishes, 3 is not below 3, so that player is released.
     */
    public void chainCompletion (final MediaPlayer player) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion (final MediaPlayer finishedPlayer) {
                if(resIds.length>currentIndex) {
                    finishedPlayer.release();
                    MediaPlayer nextPlayer = MediaPlayer.create(context, resIds[currentIndex]);
                    chainCompletion(nextPlayer);
                    nextPlayer.start();
                    currentIndex++;
                }
                else {

                   if (!finishedPlayer.equals(null))
                       finishedPlayer.release();
                }

            }
        });
    }


}
