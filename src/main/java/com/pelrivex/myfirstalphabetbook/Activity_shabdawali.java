/*
 * Runs a picture quiz. The asset shabd.txt is read once into lines, and fifteen lines per page are
 * laid onto tiles s1 to s15. A shuffled order then picks which tile's picture is shown in img as
 * the question. Tapping a tile speaks its word and compares it with answer: a match marks the tile
 * solved and moves to the next question, and a miss counts as wrong. When every tile is solved, or
 * next or prev is tapped, the page changes after a delay posted on the handler, while scores,
 * stars and sound state go through the shared application object.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.Extras.DecayingCosineInterpolator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

public class Activity_shabdawali extends AppCompatActivity implements ExitDialogListener {

	int page = 0;
	/**
	 * Questions left on the current page; it also indexes order from its end, so it must be
	 * between 1 and 15 whenever showQuestion reads order.
	 */
	int remaining = 15;
	String[] words;
	String answer;
	ImageView titleView, wrongView, correctView, subtitleView, soundView;
	int correct = 0, wrong = 0, stars = 0, total = 0, hints = 0;
	Handler handler;
	/**
	 * Shuffled tile indexes 0 to 14; because showQuestion reads order[remaining-1], questions come
	 * from the last entry backwards.
	 */
	Integer[] order;

	NextLevelDialog exitDialog;
	
	MainMyApplication app;
	 
	/**
	 * Time of the last accepted tile tap, from elapsedRealtime, used to drop taps that come within
	 * 800 ms of it.
	 */
	private long lastClickTime = 0;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shabdawali);
		setUp();
	}

	private Runnable pageTask=new Runnable() {
	    public void run() { 
	    	showPage();
	    }
	};
	
	private void showPage(){
		order = new Integer[15];
		for(int i=0;i<15;i++){
			order[i] = i;
		}
		// Arrays.asList is backed by the array, so shuffling the list reorders order itself.
		Collections.shuffle(Arrays.asList(order));
		
		// Wraps the page into range; for example, 40 lines give 40/15 = 2 pages, so a page of 2 or
		// -1 becomes 0.
		if((page >= words.length/15) || (page  < 0)) page = 0;
				
		remaining = 15;
		
		if(page > (words.length - 15)) 
			page = 0;
		for(int k=(1+(page+1)*15)-15;k<=((page+1)*15);k++){
			 // Each line is split on '|': part 0 is the word shown on the tile and part 1 is the
			 // drawable name of its picture.
			 String[] entry = words[k - 1].split("\\|");
			 TextView tile =  (TextView)findViewById(getResources().getIdentifier("s" +((k % 15 == 0)?15:k % 15), "id", getPackageName()));
			 tile.setBackgroundResource(R.drawable.selector_blue);
			 tile.setText(entry[0]);
			 // The whole line is kept as the tag so showQuestion can recover the picture name;
			 // swar_click replaces it with "XXX" once the tile is solved.
			 tile.setTag(words[k-1]);
		    slide(tile);
		}	
		
		showQuestion();
	}
	
	public static String readWords(Context context) {
		try {
			InputStream is = context.getAssets().open("shabd.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			return new String(buffer,  "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private void schedulePage(){
        handler.postDelayed(pageTask, 1000L);
	}
	
	private void showQuestion(){
		// With every tile on the page solved, the next page is scheduled instead of a new
		// question.
		if(remaining <= 0) {
			page++;
			schedulePage();
			return;
		} 
		int tileIndex = order[remaining-1];
		 TextView tile =  (TextView)findViewById(getResources().getIdentifier("s" + (tileIndex + 1), "id", getPackageName()));
		 String[] tiledata = tile.getTag().toString().split("\\|");
		 
		 ImageView img = (ImageView)findViewById(R.id.img);
		 // The picture is looked up by the lowercased second field, and the tile's word becomes
		 // answer, which swar_click compares against.
		 img.setImageResource(getResources().getIdentifier(tiledata[1].toLowerCase(), "drawable", getPackageName()));
		 fade(img);
		 
		 img.setTag(tiledata[0]);
		 answer = tiledata[0];
		 app.countGame();
	}
	
	
	
	private void setUp(){
		app = (MainMyApplication)getApplication();
		// One entry per line of the asset; in upper-case mode the whole text is upper-cased first,
		// so tile words and answer share the same case.
		if(app.upperCase) words = readWords(this).toUpperCase().split("\n");
		else words = readWords(this).split("\n");
		
		soundView = (ImageView)findViewById(R.id.sound);

		correctView = (ImageView)findViewById(R.id.correctans);
		 wrongView = (ImageView)findViewById(R.id.wrongans);
		 subtitleView = (ImageView)findViewById(R.id.subtitle);
		 titleView = (ImageView)findViewById(R.id.title);
		 setSoundIcon(app.isSoundOn());
		 titleView.setImageBitmap(app.renderTextBitmap("Pictionary", R.color.black, 1, 20));
		
		// Created before showPage so that later page changes can post to it.
		handler = new Handler();
		 //setting images
		 
		 
		showPage();
		
		// The activity is both context and listener here; onExitConfirmed ends the activity.
		exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
		
		app.setAdCounters(10, 0, 1000);
	}
	
	/**
	 * stars = 5*correct/total with integer division. For example, 3 right and 1 wrong gives 15/4
	 * = 3. When total is 0, stars keeps its previous value.
	 */
	public void updateScore() {

		total = correct + wrong;

		if (total > 0)
			stars = 5 * correct / total;

		correctView.setImageBitmap(app.renderTextBitmap(String.valueOf(correct), R.color.black, 1, 20));

		wrongView.setImageBitmap(app.renderTextBitmap(String.valueOf(wrong), R.color.black, 1, 20));

		// These checks are not exclusive, so a higher threshold overwrites a lower one; for
		// example, stars 3 sets stars2 and then stars3.
		if (stars <= 1)
			subtitleView.setImageResource(R.drawable.stars1);
		if (stars >= 2)
			subtitleView.setImageResource(R.drawable.stars2);
		if (stars >= 3)
			subtitleView.setImageResource(R.drawable.stars3);
		if (stars >= 4)
			subtitleView.setImageResource(R.drawable.stars4);
		if (stars >= 5)
			subtitleView.setImageResource(R.drawable.stars5);
		
		app.saveStats(correct, wrong, hints);
		
	}
	
	public void setSoundIcon(Boolean sound){
		if(sound) soundView.setImageResource(R.drawable.ic_speakeron);
		else soundView.setImageResource(R.drawable.ic_speaker);
	}
	
	@Override
	public void onExitConfirmed() {
	    finish();
	}
	
	@Override
	public void onExitCancelled() {
		// A new dialog is built so the next back press shows a fresh instance.
		exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
	}



	public void ResetScore(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert;

		// Set title
		builder.setTitle("Reset Score");

		// Set dialog message
		builder.setMessage("Would you like to reset score for this game?");

		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						correct = 0;
						wrong = 0;
						hints = 0;

						// Zeroes the stored stats and the shown counts; showPage then reshuffles
						// the same page with every tile unsolved.
						app.saveStats(0, 0, 0);

						correctView.setImageBitmap(app.renderTextBitmap(String.valueOf(correct), R.color.black, 1, 20));
						wrongView.setImageBitmap(app.renderTextBitmap(String.valueOf(wrong), R.color.black, 1, 20));
						
						showPage();

						dialog.dismiss();
					}

				});

		

		builder.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();

					}
				});

		alert = builder.create();
		alert.show();
	}

   public void swar_click(View v) {
    	// Taps within 800 ms of the last accepted one are ignored completely, including the
    	// pronunciation.
    	if (SystemClock.elapsedRealtime() - lastClickTime < 800){ 
    		return;
    	}
    	lastClickTime = SystemClock.elapsedRealtime(); 
    	TextView tile = (TextView)v;
    	String tiletext = tile.getText().toString().toLowerCase();
    	// The word is spoken before the solved check, so a solved tile still speaks but scores
    	// nothing.
    	app.playPronunciation(tiletext, tiletext);

		
        
        if(tile.getTag().equals("XXX")) return;
		 if(tile.getText().equals(answer)){		 
			 tile.setTag("XXX");
			tile.setBackgroundResource(R.drawable.ract_green_border);
			 correct++;
			 // The decrement comes before showQuestion, so it picks the next entry of order or, at
			 // zero, schedules the next page.
			 remaining--;
			 showQuestion();
			 updateScore();
			 slide(correctView);
		 }else{
				 tile.setBackgroundResource(R.drawable.ract_red_border);
			 wrong++;
			 updateScore();
			 slide( wrongView);
			 shake(v);
			 app.playWrongSound();
		 }
	}
    

	public void SetSound(View v) {
		setSoundIcon(!app.isSoundOn());
		app.toggleSound();
	}
	
	public void ShowHint(View v) {
		// Speaks the current answer; the hint button turns 20 degrees on each tap.
		app.speak(answer.toLowerCase());
		v.setRotation(v.getRotation() + 20);
	}

	public void Helpme(View v) {
	}

	public void bounce(View v) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.bounce);
		shake.setInterpolator(new DecayingCosineInterpolator(0.2, 20));
		v.startAnimation(shake);
	}

	public void fade(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade));
	}

	public void shake(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));

	}

	public void slide(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide));
	}

	public void next(View v) {
		// No bounds check here; showPage wraps an out-of-range page back to 0.
		page++;
		schedulePage();
	}
	
	public void prev(View v) {
		page--;
		schedulePage();
	}
	
	@Override
    public void onBackPressed() {
			// Shows the current dialog and then replaces the field, so each back press uses its
			// own dialog object.
			exitDialog.showWithRating(5.0f);
			exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
    }
	
    public void talktag(View v) {
    }

	
}
