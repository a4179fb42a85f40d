/*
 * Runs a matching game. Each round puts five consecutive letters from the 26 level1.txt entries on
 * the left and their pictures, shuffled, on the right, and the player draws a line in the
 * FingerLine view from a letter to a picture. handleLeftTouch picks a letter and enables drawing.
 * handleRightTouch finds the picture under the finger, and checkAnswer compares the two tags,
 * which carry the same "label|image|word|" text for a pair; matched cards are then marked as used.
 * After five correct matches the Handler deals the next round from where the last one stopped,
 * while recordAnswer keeps the score, stars and saved stats up to date.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.Extras.DecayingCosineInterpolator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Activity_milaan extends AppCompatActivity  implements ExitDialogListener {
	String lines[];
	String words[];
    String sounds[];
	String cardIds[];
    /**
     * pickedTag holds the tag of the picture touched last and selectedTag the tag of the letter;
     * "XX" and "YY" mark a used picture and a used letter.
     */
    String pickedTag="",selectedTag="",allCards[];
	NextLevelDialog exitDialog;
    LinearLayout leftSide,rightSide;
    FingerLine fl;
	/**
	 * touchFlag is the drawing state last passed to fl; drawing is true only between a left touch
	 * on an unused letter and the next right touch.
	 */
	Boolean touchFlag=false;
	Boolean drawing=false;
	
	/**
	 * Column between the two sides; its width is part of the offset that converts a touch x into
	 * right-side coordinates.
	 */
	LinearLayout gap;

	
	/**
	 * Index of the entry the next deal starts from; it advances by five per deal and can reach 26
	 * before wrapping.
	 */
	int currentCardPosition=0;
	/**
	 * Correct matches in the current round; wrong matches don't reset it, and five means all pairs
	 * are done.
	 */
	int streak=0;
	int correctCount=0;
	int wrongCount=0;
	int stars=0;
	int totalCount=0;
	
	MainMyApplication app;
	
	ImageView correctAnsView;
	ImageView  wrongAnsView ;
	ImageView starsView,soundView;
	
	Handler handler;

    String[] cards;

	
	
	

	/**
	 * Width of the left column, taken on the first left touch.
	 */
	float left_offset=0;
	
	/*
	 * - Need 5 cards and 5 question cards.
	 * - Create a list.(All the cards)
	 * - Draw 5 cards.
	 * - Draw 5 answer cards randomly.
	 * - Allow user to draw line.
	 * - Check answer.
	 * - If correct, mark the card and the question card as used.
	 * - If false, animate.
	 * - On 5 correct answers repeat the aforemention steps
	 * - Count score.
	 */
	
	private void dealCards(){

		// Resets drawing and lines, then fills a1..a5 with five consecutive entries starting at
		// currentCardPosition and wrapping past 25; e.g. from 25 it deals 25, 0, 1, 2, 3 and
		// leaves the position at 4, while from 21 it leaves 26, which the next deal wraps to 0.
		touchFlag=false;
		fl.setDrawing(touchFlag);
		fl.clearLines();

		int ctr=5;
		int k=1;
		List<String> cardSet=new ArrayList<>(5);

		int localCurrentPosition=currentCardPosition;
		while(ctr>0){

			if(localCurrentPosition>=26)localCurrentPosition=0;

			String cardString=cards[localCurrentPosition];
			String cardValues[]=cardString.split("\\|");
			
			int id=getResources().getIdentifier("a"+k, "id", this.getPackageName());
			
			TextView tv=(TextView)findViewById(id);
			tv.setText(cardValues[0]);
            // Writing fresh tags also clears any "YY" or "XX" marks from the last round.
            tv.setTag(cardValues[0]+"|"+cardValues[1]+"|"+cardValues[3]+"|");
			
			id=getResources().getIdentifier("b"+k, "id", this.getPackageName());
			ImageView iv=(ImageView)findViewById(id);
            // These picture tags are overwritten in the loop below once the pictures are shuffled.
            iv.setTag(cardValues[0]+"|"+cardValues[1]+"|"+cardValues[3]+"|");

			k++;
			localCurrentPosition++;
			ctr--;
			// localCurrentPosition was just incremented, so this is the same entry as the letter
			// above; allCards and cards hold identical strings.
			cardSet.add(allCards[localCurrentPosition-1]);
		}
		Collections.shuffle(cardSet);
		for (int i = 0; i < 5; i++) {
			String cardString=cardSet.get(i);
			String cardValues[]=cardString.split("\\|");


			int id=getResources().getIdentifier("b"+(i+1), "id", this.getPackageName());
			ImageView iv=(ImageView)findViewById(id);
			// The image name is lowercased because loadData may have uppercased the whole line.
			iv.setImageResource(getResources().getIdentifier(cardValues[1].toLowerCase(), "drawable",this.getPackageName()));
			// Each picture's tag equals the letter tag for the same entry, whatever slot it lands
			// in.
			iv.setTag(cardValues[0]+"|"+cardValues[1]+"|"+cardValues[3]+"|");
		}
		currentCardPosition=localCurrentPosition;

		app.countGame();
	}
	
	private Boolean checkAnswer(){

        // A used picture or letter returns false without changing any count.
        if(pickedTag.equals("XX")) return false;
        if(selectedTag.equals("YY")) return false;

		// recordAnswer recomputes totalCount from the two counters, so this increment is
		// overwritten.
		totalCount++;
		
		if(selectedTag.equals(pickedTag)){
			recordAnswer(true);
			this.slide(correctAnsView);
			streak++;
			// With five pairs and used cards blocked, the fifth correct match ends the round, and
			// the next deal is queued for one second later.
			if(streak>=5){
				streak=0;
				
				handler.postDelayed(nextround, 1000);
			}
			return true;
		}
		recordAnswer(false);
		slide(wrongAnsView);		
		return false;
	}

    private Runnable nextround=new Runnable(){

        @Override
        public void run() {

            fl.setDrawing(false);
            touchFlag=false;

            fl.clearLines();
            dealCards();
        }
    };


	
	/**
	 * Returns the level1.txt asset decoded as UTF-8, or null if it can't be opened or read.
	 */
	public  static String readLevelFile(Context context){
		try {
			AssetManager as=context.getAssets();
			InputStream is = as.open("level1.txt");
			
		    int size = is.available();
		    byte[] buffer = new byte[size];
		    is.read(buffer); 
		    is.close();
		    String text = new String(buffer, "UTF-8");  
		    return text;
	    
		} catch (IOException e) {
		    e.printStackTrace();
		    return null;
		} 
	}
	
	/**
	 * Sets r to the view's box in its parent's coordinates, adding translationX and translationY;
	 * whatever r held before is replaced.
	 */
	private static void getBounds(View view, Rect r) {
	    r.left = (int) (view.getLeft() + view.getTranslationX());
	    r.top = (int) (view.getTop() + view.getTranslationY());
	    r.right = r.left + view.getWidth();
	    r.bottom = r.top + view.getHeight();
	}

	
	private void loadData(){

		// upperCase changes the whole line, so dealCards lowercases image names before the
		// drawable lookup.
		if(app.upperCase)
			lines=(readLevelFile(this)).toUpperCase().split("\n");
		else
			lines=readLevelFile(this).split("\n");
		
		currentCardPosition=0;

		cardIds=new String[26];
		words=new String[26];
        sounds=new String[26];
        allCards=new String[26];
        cards=new String[26];


        for (int i=0; i<26; i++) {

            String data[]=lines[i].split("\\|");
            cardIds[i]=("i"+String.valueOf(i));
            // words takes the third field and sounds the fourth.
            words[i]=data[2];
            sounds[i]=data[3];
            // cards and allCards get the same "label|image|hint|word|" string; dealCards reads
            // fields 0, 1 and 3 from it.
            cards[i]=(data[0]+"|"+data[1]+"|"+data[2]+"|"+data[3]+"|");
            allCards[i]=data[0]+"|"+data[1]+"|"+data[2]+"|"+data[3]+"|";

        }

        // handler must exist before checkAnswer can queue the next round.
        handler= new Handler();

        // dealCards uses fl, which onCreate sets before calling loadData.
        dealCards();
		
		soundView=(ImageView)findViewById(R.id.sound);
		correctAnsView=(ImageView)findViewById(R.id.correctans);
		wrongAnsView=(ImageView)findViewById(R.id.wrongans);
		starsView=(ImageView)findViewById(R.id.subtitle);

		setSoundIcon(app.isSoundOn());
		((ImageView)findViewById(R.id.title)).setImageBitmap(app.renderTextBitmap("Match", R.color.black, 1, 20));

		exitDialog = new NextLevelDialog(Activity_milaan.this, Activity_milaan.this, "Exit?", "Are you sure you want to exit?",
				"Continue", "Main Menu");
	}

	public void recordAnswer(Boolean aBoolean){
		if(aBoolean){
			correctCount++;
		}else{
			wrongCount++;
		}

		totalCount=correctCount+wrongCount;
		// Integer division, e.g. 4 correct and 2 wrong give 20/6 = 3; in the checks below the last
		// match wins, so this shows stars3.
		if(totalCount>0)stars=5*correctCount/totalCount;

		correctAnsView.setImageBitmap(this.app.renderTextBitmap(String.valueOf(correctCount), R.color.black, 1, 20));

		wrongAnsView.setImageBitmap(this.app.renderTextBitmap(String.valueOf(wrongCount), R.color.black, 1, 20));

		if(stars<=1)    starsView.setImageResource(R.drawable.stars1);
		if(stars>=2)    starsView.setImageResource(R.drawable.stars2);
		if(stars>=3)    starsView.setImageResource(R.drawable.stars3);
		if(stars>=4)    starsView.setImageResource(R.drawable.stars4);
		if(stars>=5)    starsView.setImageResource(R.drawable.stars5);

		// currentCardPosition already points past the cards on screen.
		app.saveStats(correctCount,wrongCount,currentCardPosition);

	}

	public void setSoundIcon(Boolean soundOn){
		if(soundOn){
			soundView.setImageResource(R.drawable.ic_speakeron);
		}else{
			soundView.setImageResource(R.drawable.ic_speaker);
		}
	}
	
	public void SetSound(View v){
		// The icon is set from the inverse of the current state before toggleSound runs, so it
		// matches the state after the toggle.
		setSoundIcon(!app.isSoundOn());
		app.toggleSound();
	}

	public void ShowHint(View v){
		Toast.makeText(this, "Hint not implemented. Please rate us to encourage us.", Toast.LENGTH_LONG).show();
		// Each tap turns the hint button a further 20 degrees.
		v.setRotation(v.getRotation()+20);
	}
	
	TextView selectedTextView;
	/**
	 * x is measured from the left column's origin, as in handleLeftTouch. The method returns at
	 * once unless handleLeftTouch has just picked an unused letter.
	 */
	public void handleRightTouch(float x,float y) {

		
		if(!drawing)return;

		
		touchFlag = false;
		// E.g. a 300-pixel left column and a 100-pixel gap turn x=450 into 50 inside the right
		// column.
		int OFFSET = gap.getWidth() + leftSide.getWidth();

		int count = rightSide.getChildCount();
		for (int i = 0; i < count; i++) {

			View v = rightSide.getChildAt(i);

			// getBounds replaces the values given here.
			Rect hitRect = new Rect(0, 0, (int)x + 5,(int) y + 5);

			getBounds(v, hitRect);

			if (hitRect.contains((int)(x - OFFSET), (int)y)) {

                pickedTag=v.getTag().toString();
                ImageView iv=(ImageView)v;
                // A picture tagged "XX" fails here without being counted, but still gets the wrong
                // sound and shake below.
                if (checkAnswer()) {
                    // Marking both cards stops them being matched again this round; dealCards
                    // writes fresh tags.
                    iv.setTag("XX");
                    
                    selectedTextView.setTag("YY");
                    
                    touchFlag = true;

                    // pickedTag still holds the picture's original tag, so tags[2] is its word.
                    String tags[]=pickedTag.split("\\|");

                    //Sometimes a word may begin with capital letter
                    String answer=tags[2].substring(0,1).toLowerCase();
                    //Skip entries marked as used
                    if(!tags[2].equals("YY")) {
                        app.playPronunciation(tags[2], answer);
                    }

                    this.bounce(iv);
                    this.bounce(selectedTextView);
                	
                } else {
                    touchFlag = false;
                    app.playWrongSound();
                    
                    fl.setDrawing(touchFlag);

					fl.invalidateIfTrue(!touchFlag);

                    shake(iv);
                    shake(selectedTextView);
                }
            }
		}

		// touchFlag is true only after a correct match, and that state is passed to fl once the
		// loop ends.
		fl.setDrawing(touchFlag);
		fl.invalidateIfTrue(!touchFlag);

		// Clearing drawing makes the next right touch do nothing until a letter is picked again.
		drawing=false;
	}
	
	Boolean initializedBorderSettings=false;
	public void handleLeftTouch(float x,float y) {

		// Done on the first touch instead of in onCreate, because view widths are 0 until layout
		// has run; markPoint gets the left column's right edge and the gap's right edge in the
		// same x frame.
		if(!initializedBorderSettings){

            left_offset=leftSide.getWidth();

			fl.markPoint(left_offset,left_offset+gap.getWidth());

			initializedBorderSettings=!initializedBorderSettings;
		}
		touchFlag = false;
			
		int count = leftSide.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = leftSide.getChildAt(i);

			//The view values are relative to the parent
			Rect hitRect = new Rect((int)x, (int)y, (int)x+5,(int) y+5);

			getBounds(v, hitRect);

			if (hitRect.contains((int)x,(int) y)) {

                selectedTag = v.getTag().toString();
                String tags[]=selectedTag.split("\\|");
                // The letter is spoken for any unused letter touched.
                if(!tags[0].equals("YY"))app.speak(tags[0]);
                // A used letter turns drawing off and returns, leaving selectedTextView and
                // drawing as they were.
                if (selectedTag.equals("YY")) {
                    fl.setDrawing(false);
                    touchFlag = false;
                    return;
                } else {
                    fl.setDrawing(true);

					touchFlag = true;
					drawing=true;
					// The chosen letter view is kept so a match or a miss can animate it together
					// with the picture.
					selectedTextView = ((TextView) v);
				}

            }
        }
        // If no letter was hit, touchFlag is still false and drawing is turned off.
        fl.setDrawing(touchFlag);
	}

    public void bounce(View v){
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.bounce);
		DecayingCosineInterpolator interpolator = new DecayingCosineInterpolator(0.2, 20);
		shake.setInterpolator(interpolator);

		v.startAnimation(shake);

	}


	public void slide(View v){
		Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide);
		v.startAnimation(slide);
		
	}
	
	public void fademe(View v){
		Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade);
		v.startAnimation(fade);
	}

	@Override
	public void onExitConfirmed() {
		finish();
	}

	@Override
	public void onExitCancelled() {
		// Builds a fresh dialog so the next back press has one to show.
		exitDialog = new NextLevelDialog(Activity_milaan.this, Activity_milaan.this, "Exit?", "Are you sure you want to exit?",
				"Continue", "Main Menu");
	}

	@Override
	public void onBackPressed() {
		// Shows the prepared dialog, then builds a replacement for the following back press.
		exitDialog.showWithRating(5.0f);

		exitDialog = new NextLevelDialog(Activity_milaan.this, Activity_milaan.this, "Exit?", "Are you sure you want to exit?",
				"Continue", "Main Menu");
	}

	public void shake(View v) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		v.startAnimation(shake);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.milaan);

		leftSide =(LinearLayout)findViewById(R.id.leftside);
		rightSide=(LinearLayout)findViewById(R.id.rightside);
		fl=(FingerLine)findViewById(R.id.linearea);
		// fl gets this activity as host; fl, both sides, gap and app must be set before loadData,
		// whose dealCards and touch handling use them.
		fl.setHost(this);
		gap=(LinearLayout)findViewById(R.id.llgap);
		app=(MainMyApplication) getApplication();


		this.loadData();
		
	}

}
