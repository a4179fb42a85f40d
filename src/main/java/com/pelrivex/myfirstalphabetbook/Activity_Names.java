/*
 * Runs a word-building game for one category. It loads up to eight matching lines from a text
 * asset and splits each word into two tile texts, which are shuffled over sixteen tiles, and it
 * shows each word's image above an empty answer slot. Tile taps build a string in the temptext
 * view, and swar_click checks it against answerKey: a hit reveals the matching slot, and two tiles
 * that still match nothing count as a miss. Counts, the star image and stats go through
 * updateScore to the application object, and the handler redraws the page through refreshPage half
 * a second after next, prev or the last word is found.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class Activity_Names  extends AppCompatActivity implements ExitDialogListener {
	
	/**
	 * Comma-joined list of the current page's words; each word ends up between commas, so a guess
	 * can be matched whole with contains(",word,").
	 */
	String answerKey="";

	/**
	 * Tile accepted on the previous call of swar_click; after a correct two-tile word it is the
	 * first tile, which gets blanked along with the second.
	 */
	TextView lastTile;
	Handler handler;
	String[] entries;
	NextLevelDialog exitDialog;
	
	/**
	 * remaining counts unsolved words on the page and starts at 8; attempts counts tiles in the
	 * current guess and goes back to 0 on a hit, a miss or cleartext.
	 */
	int pageIndex=0, remaining=8, correctCount=0, wrongCount=0, stars=0 , totalCount=0,streak=0, attempts=0;
	private long lastTapTime = 0;
	ImageView  correctIcon, wrongIcon,soundIcon;
	MainMyApplication app;
	/**
	 * True while ShowHint has filled every slot with its word.
	 */
	Boolean hintShown=false;

	/**
	 * Reads the whole asset in one read sized by available() and decodes it as UTF-8; returns null
	 * on an IOException.
	 */
	public static String readCategoryText(Context context) {
        String text = null;
        try {
            InputStream is = context.getAssets().open("shabd_category.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return text;
    }
	private Runnable pageTask = new Runnable() {
		@Override
		public void run() {
			refreshPage();
		}
	};

	/**
	 * Reveals every slot whose tag equals ansKey once spaces are removed from both, writing ansKey
	 * as given and speaking the slot's tag.
	 */
	private void showAnswer(String ansKey){
		for (int i=1; i <=8; i++) {
			TextView ans = (TextView) findViewById(getResources().getIdentifier("ans" + i, "id", getPackageName()));
			  if(ans.getTag().toString().replace(" ", "").equals(ansKey.replace(" ", ""))){
				  
				  ans.setText(ansKey);
				  talktag(ans);
			  }
		  }
		
	}
	
	/**
	 * Each entry is split on '|' into a word, two tile texts joined by a comma, and a drawable
	 * name; the eight entries fill img1..img8 and ans1..ans8, and their sixteen tile texts go onto
	 * s1..s16 in random order.
	 */
	private void refreshPage(){
		
		List<String>tileTexts = new ArrayList<String>();
		answerKey=""; 
		
		// entries always has 8 slots, so 8/8 = 1 and any pageIndex other than 0 resets here; next,
		// prev and a finished page therefore reload the same eight entries with a new shuffle.
		if(pageIndex>=entries.length /8 || pageIndex<0) pageIndex=0;
		remaining=8;
		if(pageIndex>entries.length - 8 ) pageIndex=0;
		
		 // start = pageIndex*8, so page 0 covers entries 0 to 7.
		 int start = (pageIndex+1 )*8 - 8;
		 int end = start + 8;
		 int counter=1;
		 for (int i = start; i < end; i++) {	 
			 
			 String entry = entries[i];
			 String[] temp=entry.split("\\|");
			 
			 String tags=temp[1]; 
			 
			 String[] chars=tags.split(",");
				 
			 tileTexts.add(chars[0]);
			 tileTexts.add(chars[1]);			 
			 // Tracing two words w1 and w2: answerKey goes from "" to ",,w1," and then to
			 // ",,,w1,,w2,", so every word sits between commas.
			 answerKey = ","+ answerKey +","+ temp[0]+",";
			 
			  ImageView img = (ImageView) findViewById(getResources().getIdentifier("img"+(counter), "id", getPackageName()));	
			  // The drawable name is lowercased because the text may have been uppercased in
			  // initialize.
			  img.setImageResource(getResources().getIdentifier(temp[2].toLowerCase(), "drawable", getPackageName())); 
			  img.setTag(temp[0]);
			  
			  TextView ans=(TextView) findViewById(getResources().getIdentifier("ans"+ (counter), "id", getPackageName()));  
			  ans.setText("");
			  ans.setTag(temp[0]);
			  counter++;
			  
		 }
		 
		 
		 
		// Each entry contributes exactly two texts, so the list holds sixteen, one for each of
		// s1..s16.
		Collections.shuffle(tileTexts);
		for (int j=1; j<=16; j++) {
			  TextView tile = (TextView) findViewById(getResources().getIdentifier("s" + j, "id", getPackageName()));
			  tile.setText(tileTexts.get(j-1));
		  }
		
	} 
	
	private void initialize(){	
		app=(MainMyApplication) getApplication();
		
		Intent i = getIntent(); 
		
		app.setAdCounters(20, 0, 1000);
		
    	// Codes n1..n7 become category names; any other value is used unchanged as the search
    	// text.
    	String name  = i.getStringExtra("NAMESOF");  
    	
    	String namefixed=name;
		  switch(name){
		  case "n1":namefixed="Wild Animals";break;
		  case "n2":namefixed="Pet Animals";break;
		  case "n3":namefixed="Birds";break;
		  
		  case "n4":namefixed="Vegetables";break;
		  case "n5":namefixed="Fruits";break;
		  case "n6":namefixed="Colors";break;
		  case "n7":namefixed="Flowers";break;
		  
		  }
		  
		name=namefixed;
		   
		  // Case is applied to the whole file, so the category search and the tile texts share it.
		  String txt="";
		  if(app.isUpperCase())
			  txt=readCategoryText(this).toUpperCase();
		  else
			  txt=readCategoryText(this).toLowerCase();
		  String[] allEntries = txt.split("\n");
		
		
		entries = new String[8]; 
		
		int idx=0;
		// Keeps the first eight lines that contain the category name, compared in lower case; with
		// fewer matches the rest of the slots stay null.
		for(int r=0; r<allEntries.length;r++){
			
			if(allEntries[r].toLowerCase().contains(name.toLowerCase()) && idx<8){
				entries[idx]=allEntries[r];
				idx++;
			}
			
		}
		  
		  handler = new Handler(); 
	   
		soundIcon=(ImageView) findViewById(R.id.sound);
		
		correctIcon=(ImageView) findViewById(R.id.correctans);
		wrongIcon=(ImageView) findViewById(R.id.wrongans);
		
		ImageView title=(ImageView) findViewById(R.id.title);
		
		
		Bitmap titleBitmap = app.renderTextBitmap(""+name, R.color.black,0,20);
		title.setImageBitmap(titleBitmap);
		
		
		refreshPage();
		
		exitDialog = new NextLevelDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
		
	}
	
	public void Helpme(View v){
	}
	
/**
 * stars = 5*correct/total in integer maths. 1 right of 10 gives 0, and 1 right of 3 gives 1. The
 * score is also saved on every call.
 */
public void updateScore(){
		
		totalCount=correctCount+wrongCount;
		if(totalCount>0){
			stars=5*correctCount/totalCount;
		}
		
		Bitmap correctBitmap = app.renderTextBitmap(""+(correctCount), R.color.black,1,20);
		Bitmap wrongBitmap = app.renderTextBitmap(""+(wrongCount), R.color.black,1,20);
		
		correctIcon.setImageBitmap(correctBitmap);
		
		
		wrongIcon.setImageBitmap(wrongBitmap);
		ImageView subtitle=(ImageView) findViewById(R.id.subtitle);
		
		
  		// The checks run in order and later ones overwrite the image, so the highest threshold
  		// reached wins; 0 and 1 star both show stars1.
  		if(stars<=1){
  		 	subtitle.setImageResource(R.drawable.stars1);
  		}
  		if(stars>=2){
  		 	subtitle.setImageResource(R.drawable.stars2);
  		}
  		if(stars>=3){
  		 	subtitle.setImageResource(R.drawable.stars3);
  		}
  		if(stars>=4){
  		 	subtitle.setImageResource(R.drawable.stars4);
  		}
  		if(stars>=5){
  		 	subtitle.setImageResource(R.drawable.stars5);
  		 	
  		}
	
	app.saveStats(correctCount, wrongCount, streak); 
		
	}
   /**
    * Asks before zeroing. On YES the zeroed counts and streak are saved, the count images are
    * redrawn and the page is dealt again; the star image stays until updateScore next runs.
    */
   public void ResetScore(View v){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Reset Score");
		alert.setMessage("Would you like to reset score for this game?");
			
		alert.setPositiveButton("YES",new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	  
		    	correctCount=0; wrongCount=0; streak=0;
		    	app.saveStats(correctCount, wrongCount, streak);
		    	
		    	Bitmap correctBitmap = app.renderTextBitmap(""+(correctCount), R.color.black,1,20);
				Bitmap wrongBitmap = app.renderTextBitmap(""+(wrongCount), R.color.black,1,20);
				
				correctIcon.setImageBitmap(correctBitmap);
				
				
				wrongIcon.setImageBitmap(wrongBitmap);
		    	
		    	refreshPage();
		    	
		    	dialog.dismiss();
		    	
		    	
		    }
		});	
			
		alert.setNegativeButton("NO",new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	
		    	dialog.dismiss();
		    }
		});
			
		final AlertDialog al=alert.create();
		
		al.show();
	}
	
	
	public void updateSoundIcon(Boolean action){
		  
		 	if(action)
		 		soundIcon.setImageResource(R.drawable.ic_speakeron);
		 	else
		 		soundIcon.setImageResource(R.drawable.ic_speaker);
		 		
	  }
	
	/**
	 * The icon is set from the negated current state before toggling, so it shows the state after
	 * the toggle.
	 */
	public void SetSound(View v){
		updateSoundIcon(!app.isSoundOn());
		app.toggleSound();
		
	}  
/**
 * Alternates between writing every slot's word from its tag and blanking all slots, which also
 * blanks slots solved by taps; the button turns 20 degrees on each tap.
 */
public void ShowHint(View v){
		for (int i=1; i <=8; i++) {
			TextView ans = (TextView) findViewById(getResources().getIdentifier("ans" + i, "id", getPackageName()));
			
			String text = ans.getTag().toString();
			if(hintShown)
				text="";
			ans.setText(text);
			
		  }
		hintShown= !hintShown;
		
		v.setRotation( v.getRotation()+20);
	}
	/**
	 * Drops the partly built guess so the next tile starts a fresh one.
	 */
	public void cleartext(View view){
			TextView text_view = (TextView) findViewById(R.id.temptext);
			text_view.setText("");
			attempts=0;
			
		}
	@Override
	public void onExitConfirmed() {

		finish();
	}
	@Override
	public void onExitCancelled() {
		exitDialog = new NextLevelDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
		
	}
	
	public void next(View v){
		pageIndex++;
		handler.postDelayed(pageTask, 500);
	}
	
	@Override
	public void onBackPressed(){
		
		// Shows the current dialog, then builds a fresh one for the next back press, as
		// onExitCancelled also does.
		exitDialog.showWithRating(5);
		exitDialog = new NextLevelDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
		
	 }
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.names);
			initialize();		
		}
	 
	 public void prev(View v){
		pageIndex--;
		handler.postDelayed(pageTask, 500);
	}
 	   
 /**
  * Each accepted tap appends the tile text to temptext and checks the trimmed result against
  * answerKey, ignoring spaces.
  */
 public void swar_click(View view){
	 
	  app.countGame();
	  TextView ans = (TextView) view;
	  TextView text_view = (TextView) findViewById(R.id.temptext);
	  // Tiles blanked by an earlier hit ignore taps.
	  if(ans.getText().equals("")) return;  
	  
	 String ansText=""+text_view.getText()+ans.getText();
	 ansText=ansText.trim();
	 
	 
	 long elapsed = SystemClock.elapsedRealtime();
	 // A tap less than 300 ms after the last accepted one is dropped before it changes the guess.
	 if (elapsed - lastTapTime < 300) {
	  return; // ignore spam tap
	 }
	 lastTapTime = SystemClock.elapsedRealtime();
	 
	 attempts++;
	 
	 text_view.setText(ansText);
	 boolean right=false;
	 
	  // Example: tapping "ab" then "cd" builds "abcd", which is a hit if answerKey contains
	  // ",abcd,"; both tiles are then blanked and remaining falls by one.
	  if(answerKey.replace(" ","").contains(","+(ansText).replace(" ","")+",")){
	  right=true;
	  
	  text_view.setText("");
	  attempts=0;	  
	  correctCount++;
	  
	 
	  
	  showAnswer(ansText);
	  
	  lastTile.setText("");
	  
	  ans.setText(""); 	  
	  	  
	  remaining--;
	  updateScore();
  	  int id2=getResources().getIdentifier("click2", "raw", getPackageName());
  	  
			
	  	  ArrayList<Integer> sounds=new ArrayList<Integer>();
		  sounds.add(id2);
		  app.playSounds(sounds);
	  
	  } 
	   else
		   {
	  // A miss on the first tile only plays the click; the guess is kept so a second tile can
	  // complete it.
	  updateScore();
	  
	  	int id2=getResources().getIdentifier("click", "raw", getPackageName());
  		
		  	
			
		  	  ArrayList<Integer> sounds=new ArrayList<Integer>();
		  	  sounds.add(id2);
		  	  app.playSounds(sounds);
		  	  
	  }
	  // Two or more tiles that still match nothing count as one wrong answer and clear the guess.
	  if(!right && attempts>1){
		  app.playWrongSound();		 
		  
		  wrongCount++;
		  updateScore();
		  
		  text_view.setText("");
		  attempts=0;
	  }
		
	  // Remembered so that the next hit can blank this tile too.
	  lastTile=ans;	 
	  // Once all eight words are found, the page is dealt again after 500 ms.
	  if(remaining<=0){
			pageIndex++;
			handler.postDelayed(pageTask, 500);
		}
 }
 
 /**
  * Speaks the view's tag and passes its lowercase form as the second argument; tags of two
  * characters or fewer are skipped.
  */
 public void talktag(View v){ 
	  
	  String tag =  v.getTag().toString();
	  String audio= tag.toLowerCase();
	  	 

	  	  if(tag.length()>2){
	  		  app.playPronunciation(tag, audio);
	  	  }
	  	  
 } 

 
 

}
