/*
 * Builds a 26-tile alphabet puzzle from the "arrange" asset, scrambles it with animated swaps,
 * then lets the player drag each letter tile onto the place where it belongs. initPuzzle fills
 * tiles s1 to s26 and a shuffled copy of their ids. It then starts a chain of nextShuffleStep
 * calls, 500 ms apart, that swap tiles through swapTiles. Each tile's alias names the letter that
 * belongs at the spot the view now occupies, so a tile is solved when its alias and its text
 * match. The animating and inputLocked flags are shared by the shuffle chain, swapTiles and the
 * touch listener, and they keep drags out until the shuffle ends and while a swap animation runs.
 */
package com.pelrivex.myfirstalphabetbook;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class Activity_arrange extends AppCompatActivity implements ExitDialogListener{


    /**
     * One asset line per tile. initPuzzle reads the first 26 lines and expects at least four
     * "|"-separated fields in each.
     */
    String[] puzzleLines;

    /**
     * Tile view ids s1 to s26 in their home order; index i is where letter line i belongs.
     */
    ArrayList<Integer> correctIds= new ArrayList<Integer>();
    /**
     * The same ids in random order. During the shuffle, step i swaps tile correctIds[i] with tile
     * shuffledIds[i].
     */
    ArrayList<Integer> shuffledIds= new ArrayList<Integer>();
    ImageView soundIcon;
    MainMyApplication app;
    /**
     * True while a swap animation runs; swapTiles ignores calls while it is set, and the touch
     * listener refuses drags.
     */
    boolean animating;
    /**
     * Stays set until the shuffle finishes, so no tile can be dragged mid-shuffle.
     */
    boolean inputLocked;
    Handler delayHandler;
    NextLevelDialog exitDialog;
    /**
     * Index of the next shuffle swap, from 0 to 25; any value outside that range ends the shuffle.
     */
    int shuffleStep=0;
    /**
     * Number of tiles not yet in place; either recounted from 26 by checkSolvedTiles or
     * decremented once per correct drop.
     */
    int remainingTiles=0;

    /**
     * Recounts remainingTiles from scratch. Each tile whose alias equals its text, ignoring case,
     * is frozen: both listeners are removed, so it can be neither dragged nor dropped on.
     */
    private void checkSolvedTiles(){

        CustomTextView ts ;
        remainingTiles=26;
        for(int i=0;i<26;i++){

            ts=  (CustomTextView)this.findViewById(shuffledIds.get(i));

            if (ts.getAlias().equalsIgnoreCase((String)ts.getText())) {

                ts.setOnTouchListener(null);
                ts.setOnDragListener(null);
                remainingTiles--;

            }

        }

    }

    /**
     * Shows a long snackbar anchored to the base grid, with its text drawn in yellow.
     */
    private void showSnackbar(String msg){
        GridLayout baseLayout = (GridLayout)findViewById(R.id.ll_base);
        Snackbar snackbar = Snackbar.make(baseLayout,
                msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Reads the whole "arrange" asset with one read call into a buffer sized by available(), then
     * decodes it as UTF-8. Returns null when opening or reading throws IOException.
     */
    public static String loadArrangeText(Context context)
    {
        String text;
        try {
            AssetManager asman = context.getAssets();
            InputStream is = asman.open("arrange");

            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            text = new String(buffer, "UTF-8");
            return  text;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Sums getX up the parent chain until the parent is the root view, giving the view's offset
     * inside the root; the root's own offset is not added. swapTiles uses this so that tiles under
     * different parents are measured in one frame.
     */
    private float absoluteX(View view) {
        // Position of the view relative to the root view
        if (view.getParent() == view.getRootView())
            return view.getX();
        else
            return view.getX() + absoluteX((View) view.getParent());
    }

    /**
     * The same walk as absoluteX, for the vertical axis.
     */
    private float absoluteY(View view) {
        // Position of the view relative to the root view
        if (view.getParent() == view.getRootView())
            return view.getY();
        else
            return view.getY() + absoluteY((View) view.getParent());
    }
    /**
     * Speaks the view's tag through the application; the drop listener tags h1 and img with the
     * dropped tile's label.
     */
    public void talktag(View v){
        String label = v.getTag().toString();
        this.app.speak(label);
    }

    /**
     * Runs once from onCreate, after the layout is set, because every tile is looked up by view
     * id.
     */
    private void initPuzzle(){

        // Both flags stay set until nextShuffleStep reaches its end.
        inputLocked=true;
        animating=true;
        Bundle extras = getIntent().getExtras();
        String label=extras.getString("TITLE");
        int puzzleIndex=0;
        String line;
        String[] piece;
        String tileName;
        int resID;
        CustomTextView ts;
        TextView labelTextView;
        String arrangeText=loadArrangeText(this);
        puzzleLines=arrangeText.split("\n");
        app= (MainMyApplication)getApplication();
        app.setAdCounters(10,0,1000);
        soundIcon=(ImageView)findViewById(R.id.sound);
        Boolean soundStatus= this.app.isSoundOn();
        this.updateSoundIcon(soundStatus);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width=displaymetrics.widthPixels;
        int height=displaymetrics.heightPixels;
        // Each tile takes a quarter of the screen width and a seventh of 73% of its height; on a
        // 1080 by 1920 screen that is 270 by (int)(1401.6 / 7) = 200 pixels.
        int tileW=width/4;
        int tileH=(int)((height*0.73)/7);

        for (puzzleIndex=0;puzzleIndex<26;puzzleIndex++) {
            line = puzzleLines[puzzleIndex];
            piece = line.split("\\|");

            tileName = "s" + (puzzleIndex+1);

            resID = getResources().getIdentifier(tileName, "id", getPackageName());
            correctIds.add(resID);

            ts= (CustomTextView)this.findViewById(resID);

            // Text and alias both take piece[0] in the chosen case, so every tile starts solved
            // before the shuffle. piece[2] is cased the same way, for the word shown after a
            // correct drop.
            if (app.upperCase){
                ts.setText(piece[0].toUpperCase());
                ts.setAlias(piece[0].toUpperCase());
                piece[2]=piece[2].toUpperCase();
            }
            else{
                ts.setText(piece[0].toLowerCase());
                ts.setAlias(piece[0].toLowerCase());
                piece[2]=piece[2].toLowerCase();
            }

            ts.setOnTouchListener(new PieceTouchListener());
            ts.setOnDragListener(new PieceDropListener());
            ts.resize(tileW,tileH);
            // piece[3] becomes the label used for pronunciation, piece[1] names the picture
            // drawable, and piece[2] is the word.
            ts.setLabel(piece[3]);
            ts.setStyle(getResources().getIdentifier(piece[1],  "drawable", getPackageName()));
            ts.setImageName(piece[2]);
        }

        labelTextView =(TextView) findViewById(R.id.label);
        labelTextView.setText(label);

        // A shuffled copy. Pairing it index by index with correctIds gives the 26 shuffle swaps.
        shuffledIds=new ArrayList<Integer>();
        shuffledIds.addAll(correctIds);
        Collections.shuffle(shuffledIds);


        delayHandler= new Handler();
        // Starts the shuffle chain. Each step reposts itself 500 ms later, so step 0 runs at 500
        // ms, step 25 at 13000 ms, and the closing call at 13500 ms.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                nextShuffleStep();

            }
        }, 500);

        // Built here because onBackPressed shows the stored instance and then replaces it.
        exitDialog=new NextLevelDialog(this, this, "Exit?",
                "Are you sure you want to exit?",
                "Continue", "Main Menu" );

        showSnackbar("We are building puzzle for you. Please wait...");

    }

    /**
     * Slides each tile into the other's place by the difference of their root offsets, then swaps
     * their aliases; the text stays with the view. Returns at once if another swap is running. The
     * flag is cleared after the animation duration plus 5 ms.
     */
    public void swapTiles(CustomTextView ct1, CustomTextView ct2) {

        if(animating){return;}
        animating=true;
        float x1 = absoluteX(ct1);
        float y1 = absoluteY(ct1);

        float x2 = absoluteX(ct2);
        float y2 = absoluteY(ct2);

        float xDiff=x2-x1;
        float yDiff=y2-y1;
        ct1.animate().xBy(xDiff).yBy(yDiff);
        ct2.animate().xBy(-xDiff).yBy(-yDiff);

        long dur = ct1.animate().getDuration();
        String alias = ct1.getAlias();
        ct1.setAlias(ct2.getAlias());
        ct2.setAlias(alias);
        // The timer only marks the end of the slide, so that a later swap or drag waits for it.
        new CountDownTimer(dur+5, dur+5) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                animating=false;

            }
        }.start();



    }

    public void updateSoundIcon(Boolean status){
        if(status){
            this.soundIcon.setImageResource(R.drawable.ic_speakeron);
        }else{
            this.soundIcon.setImageResource(R.drawable.ic_speaker);
        }
    }

    /**
     * The icon is updated with the negated current status before toggling, so it shows the state
     * that the toggle produces.
     */
    public void SetSound(View pView) {
        Boolean soundStatus= this.app.isSoundOn();
        this.updateSoundIcon(!soundStatus);
        this.app.toggleSound();

    }

    /**
     * Each tap only shows the message and turns the button a further 20 degrees.
     */
    public void ShowHint(View pView) {
        Toast.makeText(this,"Hint not implemented. Please rate us to encourage us.",Toast.LENGTH_LONG).show();
        pView.setRotation(pView.getRotation()+20);
    }


    /**
     * Performs one shuffle swap per call and reposts itself. Once shuffleStep passes 25, it resets
     * the step, releases both flags and counts the tiles the shuffle left in place, which also
     * disables those tiles.
     */
    public void nextShuffleStep(){
        if(shuffleStep>25 || shuffleStep<0){
            shuffleStep=0;
            showSnackbar("YOU ARE READY TO GO.");
            animating=false;
            checkSolvedTiles();
            inputLocked=false;
            return;
        }

        if (shuffleStep==10){
            showSnackbar("Few more shuffling. Please wait...");
        }
        if (shuffleStep==20){
            showSnackbar("Making more harder for you :) Please wait...");
        }

        // The tile in home slot shuffleStep swaps with a randomly chosen tile. When both ids
        // match, the offsets are zero and the aliases are unchanged, so that tile stays solved.
        CustomTextView ct1 = (CustomTextView)this.findViewById(correctIds.get(shuffleStep));
        CustomTextView ct2 = (CustomTextView)this.findViewById(shuffledIds.get(shuffleStep));
        // Cleared first because the previous swap's timer may not have fired yet; otherwise
        // swapTiles would skip this step.
        animating=false;
        swapTiles(ct1,ct2);
        shuffleStep++;
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                nextShuffleStep();

            }
        }, 500);

    }

    /**
     * Starts a drag on finger down, passing the touched view as local state so the drop listener
     * knows which tile moved. It refuses while a swap runs or input is locked, and any other
     * action falls through to performClick.
     */
    private final class PieceTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (animating){return false;}
            if (inputLocked){return  false;}
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data=ClipData.newPlainText("","");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                view.performClick();
                return false;
            }
        }
    }

    /**
     * Acts only on drops. The target v accepts the dragged tile when the target's alias equals the
     * dragged tile's text, meaning the dragged letter belongs at the target's spot. A correct drop
     * swaps the two tiles, plays the pronunciation and shows the letter, word and picture; a wrong
     * drop plays the wrong sound.
     */
    @SuppressLint("NewApi")
    private class PieceDropListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // Counted for every drop, correct or not.
                    app.countGame();

                    // Any exception in the casts or lookups makes the drop report false.
                    try{
                        View view = (View) event.getLocalState();
                        CustomTextView tl=(CustomTextView)v;
                        CustomTextView ts=(CustomTextView)view;
                        if(ts.equals(null)){return false;}
                        if(tl.equals(null)){return false;}
                        String la= tl.getAlias(); String ta= ts.getText().toString();
                        if(la.equals(ta)){
                            swapTiles(tl,ts);
                            // ts is now in place, so it loses its listeners as in checkSolvedTiles
                            // and is not counted again.
                            ts.setOnTouchListener(null);
                            ts.setOnDragListener(null);

                            // The first character of the label, lower-cased, is passed along with
                            // the label for pronunciation.
                            String alp=ts.getLabel().toLowerCase().substring(0,1);
                            app.playPronunciation(ts.getLabel(),alp);
                            CustomTextView h1 = (CustomTextView)findViewById(R.id.h1);
                            TextView word= (CustomTextView)findViewById(R.id.word);
                            ImageView img= (ImageView)findViewById(R.id.img);
                            h1.setText(ts.getAlias());
                            h1.setTag(ts.getAlias());
                            word.setText(ts.getImageName());
                            // This second setTag replaces the alias, so h1 ends up tagged with the
                            // label that talktag speaks.
                            h1.setTag(ts.getLabel());
                            img.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ts.getStyle(),null));
                            img.setTag(ts.getLabel());
                            // While the count is 13 or more, each correct drop just subtracts one.
                            // Below 13, checkSolvedTiles rebuilds the count, which also catches
                            // the target tile tl if the swap happened to put it in place. Example:
                            // 4 tiles in place after the shuffle gives 22, ten correct drops bring
                            // it to 12, and each later drop recounts.
                            if(remainingTiles<13){
                                checkSolvedTiles();
                            }
                            else{
                                remainingTiles--;
                            }
                            // With no tile left, the exit dialog is shown as if back had been
                            // pressed.
                            if(remainingTiles<=0){
                                onBackPressed();}

                        }
                        else{
                            app.playWrongSound();
                        }

                    }catch (Exception e){
                        return false;
                    }

                    break;
            }

            return true;
        }
    }

    @Override
    public void onExitConfirmed() {
        // Drops any pending shuffle step, so the chain stops posting once the activity finishes.
        delayHandler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onExitCancelled() {
        // A fresh dialog is built after each cancel, so the next back press shows a new instance.
        exitDialog=new NextLevelDialog(this, this, "Exit?",
                "Are you sure you want to exit?",
                "Continue", "Main Menu" );
    }

    @Override
    public void onBackPressed() {
        exitDialog.showWithRating(5);
        exitDialog=new NextLevelDialog(this, this, "Exit?",
                "Are you sure you want to exit?",
                "Continue", "Main Menu" );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrange2);
        // initPuzzle looks up views, so it must run after setContentView.
        this.initPuzzle();
    }

}
