/*
 * Runs a word-building game. The asset shabd_banao.txt is read into lines, and eight lines per
 * page fill pictures img1 to img8 and answer slots ans1 to ans8. The two letter pieces of each
 * word are shuffled onto tiles s1 to s16. Taps append a tile's piece to temptext, and the result
 * is checked against answerKeys, which holds the page's words. A match fills the slot tagged with
 * that word and clears the two tiles used, while a second non-matching tap counts as wrong. When
 * all eight words are found, the next page is posted on the handler after 500 ms.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Activity_shabdbanai extends AppCompatActivity implements ExitDialogListener  {

	int page = 0;
	/**
	 * Unsolved words left on the page; at zero, swar_click moves to the next page.
	 */
	int remaining = 8;
	/**
	 * attempts counts the taps since the typed text was last cleared, and swar_click uses it to
	 * decide when a miss is scored.
	 */
	int attempts,correct = 0,wrong = 0,stars = 0,total = 0,hints=0;
	/**
	 * The page's words, each wrapped in commas, so that contains can match a whole word.
	 */
	String answerKeys = "";
	String[] words;
	NextLevelDialog exitDialog;
	ImageView subtitleView,correctView,wrongView,soundView;
	Handler handler;
	/**
	 * Tile tapped just before the current one, cleared together with it when a word is completed.
	 */
	TextView lastTile;
	/**
	 * Whether ShowHint last filled the slots; each call flips it.
	 */
	boolean hintShown = false;

	MainMyApplication app;
	
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shabdbanai);
		setUp();
	}

	private Runnable pageTask=new Runnable() {
		public void run() { 
			showPage();
		}
	};
	
	private void showPage(){
		List<String> letter= new ArrayList<String>();
		answerKeys = "";
		
		// Same paging as the quiz but eight lines per page; for example, 20 lines give 2 pages, so
		// page 2 or -1 wraps to 0.
		if((page >= words.length/8) || (page  < 0)) page = 0;

		remaining = 8;

		if(page > (words.length - 8)) 
			page = 0;
		for(int k=(1+(page+1)*8)-8;k<=((page+1)*8);k++){
			String[] entry = words[k - 1].split("\\|"); 

			// Lines are "word|piece,piece|picture"; each word adds exactly two pieces, so eight
			// words give the 16 that the tile loop below reads.
			String[] parts = entry[1].split(",");
			letter.add(parts[0]);
			letter.add(parts[1]);

			// For example, "CAT" then "DOG" give ",,CAT," and then ",,,CAT,,DOG,", so each word
			// sits between commas.
			answerKeys = ","+answerKeys+","+entry[0]+",";

			ImageView img = (ImageView)findViewById(getResources().getIdentifier("img" +((k % 8 == 0)?8:k % 8), "id", getPackageName()));
			img.setImageResource(getResources().getIdentifier(entry[2].toLowerCase(), "drawable", getPackageName()));
			img.setTag(entry[0]);
			TextView text = (TextView)findViewById(getResources().getIdentifier("ans" +((k % 8 == 0)?8:k % 8), "id", getPackageName()));
			text.setText("");
			// Both the picture and its slot carry the word as tag; revealAnswer and ShowHint find
			// slots by this tag.
			text.setTag(entry[0]);
		}	
		// Shuffling spreads the pieces of each word across the sixteen tiles.
		Collections.shuffle(letter);
		for(int i=1;i<=16;i++){
			TextView tile = (TextView)findViewById(getResources().getIdentifier("s" +i, "id", getPackageName()));
			tile.setText(letter.get(i-1));
		}
	}

	public static String readWords(Context context) {
		try {
			InputStream is = context.getAssets().open("shabd_banao.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			return new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private void schedulePage(){
		handler.postDelayed(pageTask, 500L);
	}

	private void setUp(){
		app = (MainMyApplication)getApplication();
		if(app.upperCase) words = readWords(this).toUpperCase().split("\n");
		else words = readWords(this).split("\n");
		handler = new Handler();

		soundView = (ImageView)findViewById(R.id.sound);
		correctView = (ImageView)findViewById(R.id.correctans);
		wrongView = (ImageView)findViewById(R.id.wrongans);
		subtitleView = (ImageView)findViewById(R.id.subtitle);
		showPage();
		//setting images
		ImageView title = (ImageView)findViewById(R.id.title);
		
		title.setImageBitmap(app.renderTextBitmap("Make Words", R.color.black, 0, 20));

		exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
		
		app.setAdCounters(20, 0, 1000);
		
	}

	/**
	 * Same star formula as the quiz. For example, 2 right and 3 wrong gives 10/5 = 2, which shows
	 * stars2.
	 */
	public void updateScore(){

		total = correct + wrong;

		if(total > 0)
			stars = 5 * correct/total;
		correctView.setImageBitmap(app.renderTextBitmap(String.valueOf(correct), R.color.black, 1, 20));

		wrongView.setImageBitmap(app.renderTextBitmap(String.valueOf(wrong), R.color.black, 1, 20));
		

		//setting stars
		if(stars <= 1) subtitleView.setImageResource(R.drawable.stars1);
		if(stars >= 2) subtitleView.setImageResource(R.drawable.stars2);
		if(stars >= 3) subtitleView.setImageResource(R.drawable.stars3);
		if(stars >= 4) subtitleView.setImageResource(R.drawable.stars4);
		if(stars >= 5) subtitleView.setImageResource(R.drawable.stars5);
		
		
		app.saveStats(correct,wrong,hints);
	}

	public void ResetScore(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert;

		// Set title
		builder.setTitle("Reset Score");

		// Set dialog message
		builder.setMessage("Would you like to reset score for this game?");

		builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				correct = 0;
				wrong = 0;
				hints = 0;
				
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
	
	public void setSoundIcon(Boolean sound){
		if(sound) soundView.setImageResource(R.drawable.ic_speakeron);
		else soundView.setImageResource(R.drawable.ic_speaker);
	}
	
	public void SetSound(View v) {
		setSoundIcon(!app.isSoundOn());
		app.toggleSound();
    }
	
	private void revealAnswer(String text){
		String txt;
		for(int i=1;i<9;i++){
			TextView slot = (TextView)findViewById(getResources().getIdentifier("ans" +i, "id", getPackageName()));
				txt = slot.getTag().toString();
				if (slot.getTag().equals(text)){
					slot.setText(txt);
					talktag(slot);
				}
		}
	}

	public void ShowHint(View v) {
		String txt;
		for(int i=1;i<9;i++){
			TextView slot = (TextView)findViewById(getResources().getIdentifier("ans" +i, "id", getPackageName()));
				txt = slot.getTag().toString();
			// The first call fills every slot with its word; the next call empties every slot,
			// including those filled by correct answers.
			if(hintShown) txt="";
			slot.setText(txt);
		}
		hintShown = !hintShown;
		v.setRotation(v.getRotation() + 20);
	}
	
	public void Helpme(View v) {
	}
	
	@Override
	public void onExitConfirmed() {
		finish();
	}
	
	@Override
	public void onExitCancelled() {
		exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
	}

	public void next(View v) {
		page++;
		schedulePage();
	}

	public void prev(View v) {
		page--;
		schedulePage();
	}

	public void cleartext(View v) {
		TextView temptext = (TextView)findViewById(R.id.temptext);
		temptext.setText("");
		// Emptying the typed text also resets attempts, so the next tap starts a fresh try.
		attempts = 0;
	}

	@Override
	public void onBackPressed() {
			exitDialog.showWithRating(5.0f);
			exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
    }

	public void talktag(View v) {
		String check = v.getTag().toString().toLowerCase();
		
		// Only tags longer than two characters are spoken.
		if(check.length() > 2)
		app.playPronunciation(check,check);
	}

	public void swar_click(View v) {

		TextView tile = (TextView)v;
		TextView temptext = (TextView)findViewById(R.id.temptext );


		// Tiles already emptied by a completed word do nothing.
		if(tile.getText().equals("")) return;

		// The piece is appended to what has been typed so far; for example, "CA" plus "T" gives
		// "CAT".
		String temp = ""+temptext.getText()+tile.getText();
		temp =temp.trim();

		// The debounce runs after temp is built but before anything is shown or scored, so a tap
		// within 300 ms is dropped completely.
		if (SystemClock.elapsedRealtime() - lastClickTime < 300){ 
			return;
		}

		lastClickTime = SystemClock.elapsedRealtime(); 

		String answer=temp;	 

		ArrayList<Integer> sound = new ArrayList<Integer>();
		boolean wrongAnswer = true;
		attempts++;
		
		temptext.setText(temp);
		
		// The surrounding commas mean only a whole word matches; ",CA," is not found in ",,CAT,".
		if (answerKeys.contains(","+answer+",")){
			temptext.setText("");			 
			attempts = 0;
			
		    revealAnswer(answer);

			
			// Clears the two tiles tapped last, the pieces that made the word.
			lastTile.setText("");
			tile.setText("");


			wrongAnswer = false;
			remaining--;
			sound.add(getResources().getIdentifier("click2", "raw", getPackageName()));
			app.playSounds(sound);

			correct++;
			updateScore();
		}else{
			// A first non-matching tap only extends the text; a second one counts as one wrong
			// and, below, clears the text and attempts.
			if (attempts > 1){			 
				wrong++;
				updateScore();
			}
			sound.add(getResources().getIdentifier("click", "raw", getPackageName()));
			app.playSounds(sound);
		}

		if (wrongAnswer)
			if (attempts > 1){
				app.playWrongSound();
				temptext.setText("");
				attempts = 0;
			}


		lastTile = tile;

		// A finished page moves to the next one after 500 ms; otherwise every accepted tap counts
		// a game on the application object.
		if(remaining <= 0) 
		{ 
			page++;
			schedulePage();
			return;
		}else
			app.countGame();
	}

}
