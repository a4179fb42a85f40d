/*
 * Runs a series of 10 by 10 crossword puzzles read from the "cross" asset, one line per puzzle.
 * loadPuzzle turns the current line into the 100 cells s1 to s100. It also wires cell clicks, the
 * on-screen keys k1 to k27, and the next and how-to-play buttons. Letter cells hold their answer
 * in the tag, and clue cells hold a picture id and a direction. selectedCell and previousCell
 * track the white highlighted cell that every handler shares. Words come in through
 * highlightWord's keyboard dialog or key by key, and checkAnswers scores every letter cell through
 * recordAnswer, moving on when all of them match.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_crossword extends AppCompatActivity implements ExitDialogListener {

    NextLevelDialog exitDialog;
    MainMyApplication app;
    ImageView soundIcon;
    /**
     * Index of the current puzzle line. loadPuzzle wraps it to 0 once it passes 29, and onCreate
     * starts it at the app's game count.
     */
    int puzzleIndex=0;
    int puzzleId=0;
    /**
     * The cell that the next key press writes into, shown with a white background.
     */
    CustomTextView selectedCell;
    /**
     * The cell whose highlight is reset to a green border when the selection moves.
     */
    CustomTextView previousCell;
    ImageView correctIcon;
    ImageView wrongIcon;
    ImageView starsIcon;
    /**
     * Running totals across every check and every puzzle in this activity; each call to
     * checkAnswers counts every letter cell again.
     */
    int correctCount=0;
    int wrongCount=0;
    /**
     * From 0 to 5, derived from the share of correct answers.
     */
    int starCount=0;
    int totalAnswers=0;

    /**
     * Compares every letter cell with its tagged answer, ignoring case. Mismatches are marked
     * pink, and each cell is scored through recordAnswer. Any mismatch plays the wrong sound and
     * shows a retry message; otherwise the method advances puzzleIndex, saves the stats and loads
     * the next puzzle.
     */
    private void checkAnswers() {
        Boolean solved = true;
        this.app.countGame();
        String cellName;
        int rID;
        TextView ts;
        selectedCell.setBackgroundResource(R.drawable.ract_green_border);
        for (int i = 0; i < 100; i++) {
            cellName = "s" + (i + 1);
            rID = getResources().getIdentifier(cellName, "id", getPackageName());
            ts = (TextView) this.findViewById(rID);
            // Skips hidden cells tagged "#" and clue cells, whose "id,direction" tag is longer
            // than one character.
            if(ts.getTag().toString().contains("#") || ts.getTag().toString().length()!=1){continue;}
            if (!ts.getTag().toString().equalsIgnoreCase(ts.getText().toString())) {
                ts.setBackgroundResource(R.drawable.ract_pink_border);
                this.recordAnswer(false);
                solved = false;
            }
            else{
                this.recordAnswer(true);
            }
        }
        KeyboardDialog kd=new KeyboardDialog();
        if (!solved) {
            ArrayList<Integer> mp3Sounds= new ArrayList<Integer>();
            // playSounds takes raw resource ids looked up by name.
            mp3Sounds.add( getResources().getIdentifier("wrong_snd","raw",getPackageName()));
            app.playSounds(mp3Sounds);
            kd.showMessageDialog(Activity_crossword.this,"Not yet solved. Please check again",R.drawable.dialog_close);
            return;
        }
        puzzleIndex++;

        app.saveStats(correctCount,wrongCount,puzzleIndex);

        kd.showMessageDialog(Activity_crossword.this,"Well Done!!! \n Click Ok to move next.",R.drawable.dialog_right);

        loadPuzzle();

    }

    /**
     * Reads the whole "cross" asset with one read call into a buffer sized by available() and
     * decodes it as UTF-8. Returns null on IOException.
     */
    private static String loadCrosswordText(Context context) {
        String text;
        try {
            AssetManager asman = context.getAssets();
            InputStream is = asman.open("cross");

            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            text = new String(buffer, "UTF-8");
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the keyboard dialog for a clue. If the player accepts a word, it is written letter by
     * letter starting at selectedCell, moving one cell right per letter, or ten cells down when
     * the direction is "d". The clue click handler has already moved selectedCell to the cell
     * after the clue.
     */
    private void highlightWord(int wordId, final String direction) {
        KeyboardDialog kd=new KeyboardDialog();
        kd.setCallback(new KeyboardDialog.ResultListener() {
            @Override
            public void onResult(boolean accepted) {

                String cellName;
                int rID;
                TextView ts;
                String word=app.getCurrentText();
                int step;
                int left=0;

                // Runs on every result, before any early return, so the old highlight is reset
                // even when the word is rejected or empty.
                previousCell.setBackgroundResource(R.drawable.ract_green_border);
                if (word==null){return;}
                if (word.length()<=0){return;}
                if(!accepted){return;}

                step=1;
                // Writing starts at the selected cell's 1-based index, and the loop runs to the
                // start plus length times step. So "CAT" across from 23 covers 23, 24 and 25, and
                // down from 23 covers 23, 33 and 43.
                left=selectedCell.getSortIndex();
                if (direction.equals("d")){step=10;}
                int i = left;
                int charIndex = 0;
                // Example: a 3-letter word across from 29 writes 29 and 30, then stops at 31
                // because 31 % 10 is 1. The same word down from 83 writes 83 and 93, then stops at
                // 103.
                while(i<(left+(word.length()*step))){

                    cellName = "s" + i;
                    // Checked before the lookup, so no name past s100 is resolved. Going across,
                    // writing also stops at the end of the row.
                    if(i>100 || (step==1 && i>left && i%10==1)){
                        break;
                    }
                    rID = getResources().getIdentifier(cellName, "id", getPackageName());
                    ts = (TextView) findViewById(rID);
                    // Writing stops early at a cell tagged "#" or at a clue cell.
                    if (ts.getTag().equals("#") || ts.getTag().toString().length()>1) {
                        break;
                    }
                    // The selection walks with the letters: each written cell turns white, and the
                    // cell before it gets its green border back. After the loop, the last written
                    // cell stays selected.
                    previousCell.setBackgroundResource(R.drawable.ract_green_border);
                    previousCell = selectedCell;
                    selectedCell = (CustomTextView) findViewById(rID);
                    selectedCell.setBackgroundResource(R.drawable.ract_white);
                    selectedCell.setText(word.substring(charIndex,charIndex+1));
                    i+=step;
                    charIndex++;

                }
                // At this point previousCell is the cell before the last written one.
                previousCell.setBackgroundResource(R.drawable.ract_green_border);

            }
        });

        kd.showKeyDialog(Activity_crossword.this,wordId);

    }

    /**
     * Resets all 100 cells and rebuilds them from the current puzzle line, where "|" field i
     * drives cell s(i+1). A one-character field is a letter cell, a longer one is a clue of the
     * form "drawable,direction", and an empty one hides the cell. Every click listener is attached
     * again, so loading the next puzzle replaces the old listeners.
     */
    private void loadPuzzle() {

        app.setAdCounters(2,0,1000);
        // Indices 0 to 29 are used; anything past 29 wraps to the first line.
        if(puzzleIndex>29){puzzleIndex=0;}

        String cellName;
        int rID;
        TextView ts;
        String line;
        String[] clueLine;
        String[] clue;
        if(puzzles.length<=0){return;}
        line=puzzles[puzzleIndex];
        clue=line.split("\\|");

        Boolean firstTime=true;
        for (int i = 0; i < 100; i++) {
            cellName = "s" + (i + 1);
            rID = getResources().getIdentifier(cellName, "id", getPackageName());
            ts = (CustomTextView) this.findViewById(rID);
            ((CustomTextView) ts).setSortIndex(i+1);
            ts.setText("");
            // The default tag "#" marks a cell with no answer; the branches below replace it for
            // letter and clue cells.
            ts.setTag("#");
            ts.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            ts.setBackgroundResource(0);
            ts.setVisibility(View.VISIBLE);
            ts.setBackgroundResource(R.drawable.ract_green_border);

            if(clue[i].length()==1){
                ts.setTag(clue[i]);
                // The first letter cell in grid order starts out selected.
                if(firstTime){
                    selectedCell = (CustomTextView)ts;
                    previousCell = selectedCell;
                    selectedCell.setBackgroundResource(R.drawable.ract_white);
                    firstTime=false;
                }
            }else if(clue[i].length()>1){

                ts.setTag(clue[i]);

                line=clue[i].toLowerCase();
                clueLine=line.split(",");
                int resID=getResources().getIdentifier(clueLine[0], "drawable", getPackageName());
                ts.setBackgroundResource(resID);
                // The clue tag becomes the drawable's resource id, a comma and the direction. The
                // click handler parses that id back out and passes it to the keyboard dialog as
                // the word id.
                ts.setTag(resID+","+clueLine[1]);
                if (clueLine[1].equals("d")){
                    ts.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.ic_down);}
                else{
                    ts.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_right,0);}

            }
            else{
                ts.setVisibility(View.INVISIBLE);
            }
            ts.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String tag=v.getTag().toString();
                    String direction;
                    String[] idDir;

                    // A cell whose tag is "#" or longer than one character takes this branch. For
                    // a clue cell at index 12 with direction "d", the next cell is s22; going
                    // across, it would be s13. Selection moves there before the keyboard opens.
                    if (tag.contains("#") || (tag.length()>1)){

                        idDir=v.getTag().toString().toLowerCase().split(",");
                        int wordId=Integer.parseInt(idDir[0]);
                        direction=idDir[1];
                        CustomTextView cv = ((CustomTextView)v);
                        int cIndex= cv.getSortIndex();
                        String nextCell = "s"+(cIndex+1);
                        if (direction.equals("d")){nextCell = "s"+(cIndex+10);}

                        int rID = getResources().getIdentifier(nextCell, "id", getPackageName());
                        previousCell.setBackgroundResource(R.drawable.ract_green_border);
                        selectedCell = (CustomTextView) findViewById(rID);
                        selectedCell.setBackgroundResource(R.drawable.ract_white);
                        previousCell = selectedCell;
                        // Only a positive id opens the keyboard dialog.
                        if (wordId>0){
                            highlightWord(wordId,direction);
                        }
                    }
                    else{
                        // A letter cell becomes the target for key presses, confirmed by a click
                        // sound.
                        previousCell.setBackgroundResource(R.drawable.ract_green_border);
                        selectedCell=((CustomTextView)v);
                        selectedCell.setBackgroundResource(R.drawable.ract_white);
                        previousCell=selectedCell;
                        ArrayList<Integer> mp3Sounds= new ArrayList<Integer>();
                        mp3Sounds.add( getResources().getIdentifier("click2","raw",getPackageName()));
                        app.playSounds(mp3Sounds);

                    }

                }
            });

            TextView ruleView= (TextView) findViewById(R.id.howplay);
            ruleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tries the video app's own URI scheme first and falls back to the web page when
                // no activity handles that intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "bfSy68IuwaU"));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + "bfSy68IuwaU"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(webIntent);
                }
            }
           });

            TextView nextButton = (TextView) findViewById(R.id.next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The index is bumped without saving stats; loadPuzzle wraps it once it passes
                    // 29.
                    puzzleIndex++;
                    loadPuzzle();

                }
            });


        }

        TextView label;

        // Keys k1 to k27 act on their own text: "go" in any case runs checkAnswers, any other text
        // longer than one character is ignored, and a single character is written into
        // selectedCell.
        for (int i = 0; i<27; i++) {
            rID = getResources().getIdentifier("k" + (i + 1), "id", getPackageName());
            label= ((TextView) findViewById(rID));

            label.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    TextView key = (TextView) v;
                    String data = key.getText().toString();
                    if (data.equalsIgnoreCase("go")) {
                        checkAnswers();
                        return;
                    }
                    if (data.length() > 1) {
                        return;
                    }
                    selectedCell.setText(data);
                    // The cell turns green at once when the key matches its answer ignoring case,
                    // and pink otherwise; the score changes only in checkAnswers.
                    if (((TextView) v).getText().toString().equalsIgnoreCase(selectedCell.getTag().toString())) {
                        selectedCell.setBackgroundResource(R.drawable.ract_green);
                    } else {
                        selectedCell.setBackgroundResource(R.drawable.ract_pink_border);
                    }

                    ArrayList<Integer> mp3Sounds= new ArrayList<Integer>();
                    mp3Sounds.add( getResources().getIdentifier("click","raw",getPackageName()));
                    app.playSounds(mp3Sounds);

                }
            });

        }

    }

    /**
     * Adds one answer to the running totals and recomputes the star level as 5 times correct over
     * total, using integer division. It then redraws both counters and the stars and saves the
     * stats. Example: 7 correct and 3 wrong give 35 / 10 = 3 stars.
     */
    public void recordAnswer(Boolean isCorrect) {
        if (isCorrect){
            correctCount++;
        }
        else{
            wrongCount++;
        }
        totalAnswers=correctCount+wrongCount;
        // Always above zero here, since one counter was just incremented.
        if (totalAnswers>0){
            starCount=(5*correctCount)/totalAnswers;
        }
        correctIcon.setImageBitmap(app.renderTextBitmap(String.valueOf(correctCount), R.color.black,1,20));
        wrongIcon.setImageBitmap(app.renderTextBitmap(String.valueOf(wrongCount), R.color.black,1,20));

        // Each later test overwrites the image, so the highest threshold reached wins; a star
        // level of 0 or 1 both show one star.
        if (starCount<=1){
            starsIcon.setImageResource(R.drawable.stars1);
        }
        if (starCount>=2){ starsIcon.setImageResource(R.drawable.stars2);}
        if (starCount>=3){ starsIcon.setImageResource(R.drawable.stars3);}
        if (starCount>=4){ starsIcon.setImageResource(R.drawable.stars4);}
        if (starCount>=5){ starsIcon.setImageResource(R.drawable.stars5);}


        app.saveStats(correctCount,wrongCount,puzzleIndex);
    }

    public void SetSound(View pView) {
        Boolean soundStatus= this.app.isSoundOn();
        updateSoundIcon(!soundStatus);
        this.app.toggleSound();

    }

    /**
     * Reveals the first letter cell, in s1 to s100 order, whose text differs from its answer: it
     * writes the answer and marks the cell pink, without going through recordAnswer. The call also
     * counts as a game and turns the button a further 20 degrees.
     */
    public void ShowHint(View pView) {
        this.app.countGame();
        String cellName;
        int rID;
        TextView ts;

        for (int i = 0; i < 100; i++) {
            cellName = "s" + (i + 1);
            rID = getResources().getIdentifier(cellName, "id", getPackageName());
            ts = (TextView) this.findViewById(rID);
            if(ts.getTag().toString().contains("#") || ts.getTag().toString().length()!=1){continue;}
            if (!ts.getTag().toString().equalsIgnoreCase(ts.getText().toString())) {
                ts.setText(ts.getTag().toString());
                ts.setBackgroundResource(R.drawable.ract_pink_border);
                break;

            }
        }
        pView.setRotation(pView.getRotation()+20);
    }

    public void updateSoundIcon(Boolean status){
        if(status){
            this.soundIcon.setImageResource(R.drawable.ic_speakeron);
        }else{
            this.soundIcon.setImageResource(R.drawable.ic_speaker);
        }
    }

    @Override
    public void onExitConfirmed(){
        finish();
    }

    @Override
    public void onExitCancelled(){
        // A fresh dialog is built after each cancel, as onBackPressed also does after showing the
        // stored one.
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

    /**
     * Puzzle lines from the "cross" asset with every space removed, so no field can contain a
     * space.
     */
    String[] puzzles;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crossword);

        String crosswordText=loadCrosswordText(this);
        puzzles=crosswordText.replace(" ","").split("\n");
        app= (MainMyApplication) getApplication();
        exitDialog=new NextLevelDialog(this, this, "Exit?",
                "Are you sure you want to exit?",
                "Continue", "Main Menu" );
        soundIcon=(ImageView)findViewById(R.id.sound);
        correctIcon=(ImageView)findViewById(R.id.correctans);
        wrongIcon=(ImageView)findViewById(R.id.wrongans);
        starsIcon=(ImageView)findViewById(R.id.subtitle);
        Boolean soundStatus= this.app.isSoundOn();
        updateSoundIcon(soundStatus);
        ImageView titleView= (ImageView)findViewById(R.id.title);
        Bitmap bitmap= app.renderTextBitmap("Crossword", R.color.black,1,20);
        titleView.setImageBitmap(bitmap);
        app.playerId="11";
        // Resumes at the app's game count; loadPuzzle restarts at the first puzzle when that count
        // is above 29.
        puzzleIndex=app.getGameCount();
        loadPuzzle();
    }


}
