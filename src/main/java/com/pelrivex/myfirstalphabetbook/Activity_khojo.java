/*
 * Runs a find-the-word game. setUp reads 26 "label|image|hint|spelling" lines from the level1.txt
 * asset, labels tiles s1..s26 and tags each tile with its index, then shows pictures one at a time
 * in a shuffled order of those indices. The showNextPicture runnable sets currentposition, plays
 * the word and sets isReady so taps are accepted. swar_click compares a tapped tile's tag with
 * currentposition and scores the tap through recordAnswer; a correct tap queues the next picture
 * on the shared Handler. The back key opens an exit dialog, and this class implements that
 * dialog's listener callbacks.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.Extras.DecayingCosineInterpolator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Activity_khojo extends AppCompatActivity implements ExitDialogListener {
	String lines[];
	String imgArray[];
	String hint[];
	String soundFileName[];
	String words[];
	/**
	 * Filled with 0..25 and shuffled once in setUp; showNextPicture reads it at orderIndex.
	 */
	List<Integer> order=new ArrayList<Integer>(26);
	int correctCount=0;
	int wrongCount=0;
	int stars=0;
	int totalCount=0;
	int orderIndex=0;
	/**
	 * Text colour given to tapped tiles; it is replaced by randomColor each time the shuffled
	 * order wraps.
	 */
	int color=Color.BLACK;
	/**
	 * False until the first picture is shown, and again between a correct tap and the next
	 * picture; swar_click ignores taps while it is false.
	 */
	boolean isReady=false;
	NextLevelDialog exitDialog;
	int currentposition;
	MainMyApplication app;


	ImageView  correctansview ;
	ImageView  wrongansview ;
	ImageView starsview,soundview;
	
	Handler handler;

	/**
	 * Time of the last accepted tile tap, from SystemClock.elapsedRealtime, used by the 500 ms
	 * guard in swar_click.
	 */
	private long mLastClickTime = 0;
	
	private Runnable showNextPicture=new Runnable(){

		@Override
		public void run() {
			
			// orderIndex walks through the shuffled order. currentposition is the index that
			// swar_click and ShowHint compare against.
			currentposition=order.get(orderIndex);
			
			//Get the first letter for correct pronunciation
			String answer=words[currentposition].substring(0,1).toLowerCase();
			app.playPronunciation(words[currentposition], answer);
			
			ImageView picture= (ImageView)findViewById(R.id.img);
			//Look up the resource id from its name
			picture.setImageResource(getResources().getIdentifier(imgArray[currentposition],"drawable",getPackageName()));
			fade(picture);
		
			orderIndex++;
			// After all 26 pictures, orderIndex wraps to 0 and the tile colour changes. order is not
			// reshuffled, so the same sequence repeats.
			if(orderIndex>=26){
				orderIndex=0;
				color=randomColor();
			}
			isReady=true;
			
		}
	};

	
	
	
	/**
	 * Returns the whole level1.txt asset decoded as UTF-8, sizing the buffer from available(), or
	 * null when the asset can't be opened or read.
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
	 * Gives an opaque colour with red 0-149, green 0-255 and blue 0-49; e.g. r=100, g=200, b=30
	 * gives 0xFF64C81E.
	 */
	private int randomColor(){
		Random random = new Random();
		int r=random.nextInt(150);
		int g=random.nextInt(256);
		int b=random.nextInt(50);
		int a=255;
		return Color.argb(a, r, g, b);
	}
	
	private void setUp(){
		
		color=randomColor();
		
		
		String str=readLevelFile(this);
		// Only the first 26 lines are used, and each must hold at least four "|"-separated fields.
		lines=str.split("\n");
		app.setAdCounters(10, 0, 1000);
			
		//id|image|hint|spelling
		imgArray=new String[26];
		hint=new String[26];
		soundFileName=new String[26];
		words=new String[26];
		
		for(int i=0;i<26;i++){
			
			String line=lines[i];
			// upperCase affects the whole line, including the image name, which is why imgArray is
			// lowercased below before the drawable lookup.
			if(app.upperCase)line=line.toUpperCase();
			String data[]=line.split("\\|");
			// Tile ids run s1..s26 for indices 0..25.
			int id=getResources().getIdentifier(("s"+(i+1)), "id",	getPackageName());
			TextView tv=(TextView)findViewById(id);
			tv.setText(data[0]);
			// The tile keeps its index as a string, which swar_click compares and talktag parses as
			// an int.
			tv.setTag(String.valueOf(i));
			imgArray[i]=data[1].toLowerCase();
			hint[i]=data[2];
			soundFileName[i]=data[3];
			// soundFileName and words hold the same spelling field; words feeds playPronunciation
			// and speak.
			words[i]=data[3];
		}
		
		

		
		correctansview =(ImageView)findViewById(R.id.correctans);
		wrongansview =(ImageView)findViewById(R.id.wrongans);
		 starsview = (ImageView)findViewById(R.id.subtitle);
		soundview = (ImageView)findViewById(R.id.sound);

		handler=new Handler();

		setSoundIcon(app.isSoundOn());
		((ImageView)findViewById(R.id.title)).setImageBitmap(app.renderTextBitmap("Find Word", R.color.black, 1, 20));

		// order is appended to without being cleared, so setUp must run only once per activity.
		for (int t=0; t<26; t++) order.add(t);
		Collections.shuffle(order);
			
			
			
		exitDialog = new NextLevelDialog(Activity_khojo.this, Activity_khojo.this, "Exit?", "Are you sure you want to exit?",
					"Continue", "Main Menu");
			
		// The first picture appears one second after setup, and isReady stays false until then.
		handler.postDelayed(showNextPicture, 1000);
			
		
	}
	
	
	//When the user clicks the image, we show the next image
	public void Helpme(View v) {
		// Shows the next picture after 1.5 s without recording an answer. A pending step is dropped
		// first, so several taps show one picture.
		handler.removeCallbacks(showNextPicture);
		handler.postDelayed(showNextPicture, 1500);
	}

	/**
	 * stars is 5 × correct / total with integer division; e.g. 3 correct and 1 wrong give 15/4 =
	 * 3, which shows stars3. totalCount is at least 1 here because one counter has just been
	 * incremented.
	 */
	public void recordAnswer(Boolean aBoolean){
		if(aBoolean){
			correctCount++;
		}else{
			wrongCount++;
		}

		totalCount=correctCount+wrongCount;
		if(totalCount>0)stars=5*correctCount/totalCount;


		correctansview.setImageBitmap(app.renderTextBitmap(String.valueOf(correctCount), R.color.black, 1, 20));

		wrongansview.setImageBitmap(app.renderTextBitmap(String.valueOf(wrongCount), R.color.black, 1, 20));

		// The checks run in order and the last one that matches sets the image, so 0 or 1 stars
		// both show stars1.
		if(stars<=1)    starsview.setImageResource(R.drawable.stars1);
		if(stars>=2)    starsview.setImageResource(R.drawable.stars2);
		if(stars>=3)    starsview.setImageResource(R.drawable.stars3);
		if(stars>=4)    starsview.setImageResource(R.drawable.stars4);
		if(stars>=5)    starsview.setImageResource(R.drawable.stars5);

		// orderIndex already points at the next picture at this moment.
		app.saveStats(correctCount,wrongCount,orderIndex);


	}

	public void setSoundIcon(Boolean soundOn){
		if(soundOn){
			soundview.setImageResource(R.drawable.ic_speakeron);
		}else{
			soundview.setImageResource(R.drawable.ic_speaker);
		}
	}

	public void ResetScore(View v) {
	}

	
	public void SetSound(View v){
		// The icon is set from the inverse of the current state before toggleSound runs, so it
		// shows the state the toggle is about to make.
		setSoundIcon(!app.isSoundOn());
		app.toggleSound();
	}

	/**
	 * Gives the current answer's tile a white background; ids s1..s26 map to indices 0..25, so
	 * currentposition 4 marks s5.
	 */
	public void ShowHint(View v){
		String hintid="s"+(currentposition+1);
		int hintresid=getResources().getIdentifier(hintid, "id",	getPackageName());
		TextView tv=(TextView)findViewById(hintresid);
		tv.setBackgroundResource(R.color.white);	
	}
	
	
	public void speakit(View v){
		app.speak(words[currentposition]);
		
	}
	
	public void bounce(View v){
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.bounce);
		DecayingCosineInterpolator interpolator = new DecayingCosineInterpolator(0.2, 20);
		shake.setInterpolator(interpolator);
		v.startAnimation(shake);
		 
	}
	/**
	 * Passes the tile's index tag to playSounds as a one-element list; the tag must parse as an
	 * int, as the tags set in setUp do.
	 */
	public void talktag(View v){
		ArrayList<Integer> sounds=new ArrayList<Integer>();
		String t=v.getTag().toString();
		int tag=Integer.parseInt(t);
		sounds.add(tag);
		app.playSounds(sounds);
	}
	
	public void swar_click(View v) {

        if (!isReady) return;

        // Taps within 500 ms of the last accepted one are dropped; the time is updated only for
        // taps that pass both checks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
		
		//Clicked. Turn letter blue

		TextView b=(TextView)v;
		// Every accepted tap colours the tile blue with the current text colour before the answer
		// is checked; a wrong tap then turns it pink.
		b.setBackgroundResource(R.drawable.selector_blue);
		
		b.setTextColor(color);


		String ts=v.getTag().toString();

		// Tags are index strings, so string equality compares the tapped index with
		// currentposition.
		String anstag=String.valueOf(currentposition);
		if(ts.equals(anstag)){



            app.speak("Correct");
			
	    	  // Taps are ignored until the next picture shows, 1.5 s later.
	    	  isReady=false;
	    	  handler.postDelayed(showNextPicture, 1500);
	    recordAnswer(true);

		 b.setTextColor(color);
         
		 bounce(b);
		 slide(correctansview);

		}else{
			
			// A wrong tap leaves isReady true, so the child can try again on the same picture; in
			// this class countGame is called only here.
			app.speak("Wrong! Try again");
			shake(b);
			b.setBackgroundResource(R.drawable.selector_pink);
			
	 recordAnswer(false);
			slide(wrongansview);
			app.countGame();
			}
	}

	public void shake(View v){
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		v.startAnimation(shake);

	}

	
	public void slide(View v){
		Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide);
		v.startAnimation(slide);
		
	}
	
	public void fade(View v){
		Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade);
		v.startAnimation(fade);
	}

	@Override
	public void onExitConfirmed() {
		// Drops a queued picture so showNextPicture doesn't run after finish.
		handler.removeCallbacks(showNextPicture);
		finish();
	}

	@Override
	public void onExitCancelled() {
		// Builds a fresh dialog so the next back press has one to show.
		exitDialog = new NextLevelDialog(Activity_khojo.this, Activity_khojo.this, "Exit?", "Are you sure you want to exit?",
				"Continue", "Main Menu");
	}

	@Override
	public void onBackPressed() {
		// Shows the prepared dialog, then builds a replacement for the following back press.
		exitDialog.showWithRating(5.0f);
		exitDialog = new NextLevelDialog(Activity_khojo.this, Activity_khojo.this, "Exit?", "Are you sure you want to exit?",
				"Continue", "Main Menu");

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.khojai);
		// app must be set before setUp, which uses it throughout.
		app=(MainMyApplication) getApplication();
		
		this.setUp();
	}

}
