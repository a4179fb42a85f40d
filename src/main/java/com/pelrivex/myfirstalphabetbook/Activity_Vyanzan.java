/*
 * Shows an alphabet chart. The first 26 lines of level1.txt are split on '|' into a letter, a
 * drawable name, a word and an audio key, and they fill the tiles s1..s26 in the case chosen by
 * the CASE extra. Each tile is tagged with its row number, which swar_click uses to look up the
 * picture, word and audio key, show them in the detail views and play the pronunciation.
 * initialize opens with the first letter, and talktag speaks a detail view's word through the
 * application's speech.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.Extras.DecayingCosineInterpolator;

import java.io.IOException;
import java.io.InputStream;

public class Activity_Vyanzan extends AppCompatActivity implements ExitDialogListener {
	
	private long lastTapTime = 0;
	/**
	 * Parallel arrays indexed by row 0..25; lines holds every line of the asset.
	 */
	String[] words,imageNames, audioKeys, lines; 
	MainMyApplication app;
	ImageView  soundIcon;
	NextLevelDialog exitDialog;
	
	public static String readLevelText(Context context) {
		
		String text = null;
        try {
            InputStream is = context.getAssets().open("level1.txt");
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
	private void initialize(){	
		Intent intent = getIntent(); 
		String casename=intent.getExtras().getString("CASE");  
		String modename=intent.getExtras().getString("TITLE"); 
		
		boolean capital=false;
		
		// Only the exact value ABC selects capitals; any other value gives lower case.
		if(casename.equals("ABC"))  capital=true;
		
		lines=readLevelText(this).split("\n"); 
		
		app=(MainMyApplication) getApplication();
		
		imageNames= new String[26]; 
		words=new String[26]; 
		audioKeys=new String[26];
		
		// The asset needs at least 26 lines with four '|' fields each.
		for (int j=0;j<26;j++) {
			String entry = lines[j];
			String[] temp=entry.split("\\|"); 			
			TextView letter = (TextView) findViewById(getResources().getIdentifier("s"+(j+1), "id", getPackageName()));
			
			if(capital){
					letter.setText(temp[0].toUpperCase());
					temp[2]=temp[2].toUpperCase();
					words[j]=temp[2].toUpperCase();
				}
			else{
					letter.setText(temp[0].toLowerCase());
					
					temp[2]=temp[2].toLowerCase();
					words[j]=temp[2].toLowerCase();
				}//temp[3] holds the audio key
			
			
			// The row number is stored as a tag, and swar_click parses it back to index the
			// arrays.
			letter.setTag(""+j);
			
			
			
			imageNames[j]= temp[1];	
			audioKeys[j]= temp[3]; 
		}
		
		 TextView title = (TextView) findViewById(R.id.label);
		 title.setText(modename);
		
		soundIcon=(ImageView) findViewById(R.id.sound);
		 
		updateSoundIcon(app.isSoundOn());
		 
		// Shows the first letter at start; lastTapTime is still 0, so the 800 ms tap filter lets
		// this call through.
		swar_click(findViewById(R.id.s1));
		
		exitDialog = new NextLevelDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
		
		app.setAdCounters(10, 0, 1000);
		
	}
	
	public void updateSoundIcon(Boolean action){
		  
	 	if(action)
	 		soundIcon.setImageResource(R.drawable.ic_speakeron);
	 	else
	 		soundIcon.setImageResource(R.drawable.ic_speaker);
	 		
  }
	/**
	 * The icon is set from the negated state before toggling, so it shows the state after the
	 * toggle.
	 */
	public void SetSound(View v){
		updateSoundIcon(!app.isSoundOn());
		app.toggleSound();
		
	}  
	
/**
 * Only shows a notice and turns the button by 20 degrees.
 */
public void ShowHint(View v){
		Toast.makeText(this,"Hint not implemented. Please rate us to encourage us.", Toast.LENGTH_LONG).show(); 
		
		v.setRotation( v.getRotation()+20);
}
	public void bounce(View view){
		
	    Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
	 
	    DecayingCosineInterpolator interpolator = new DecayingCosineInterpolator(0.2, 20);
	    myAnim.setInterpolator(interpolator);	 
	    
	    view.startAnimation(myAnim);
	}
	public void fade(View view){
	    Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.fade);
	    view.startAnimation(myAnim);
	}
	@Override
	 public void onExitConfirmed() {

		 finish();
	}
	@Override
	 public void onExitCancelled() {
		 exitDialog = new NextLevelDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
			
	}
	
	@Override
	public void onBackPressed(){
		
		exitDialog.showWithRating(5);
		 exitDialog = new NextLevelDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
		
	 }
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.vyanzan);
			initialize();		
			
		}
 	   
 /**
  * Shows the tapped letter's picture and word and plays its pronunciation; taps less than 800 ms
  * after the last accepted one are ignored.
  */
 public void swar_click(View view){
	 
	 
	 long elapsed = SystemClock.elapsedRealtime();
	 if (elapsed - lastTapTime < 800) {
	  return; // ignore spam tap
	 }
	  
	 ImageView img = (ImageView) findViewById(R.id.img);
	 
	 lastTapTime = SystemClock.elapsedRealtime();
	 
	 TextView title = (TextView) findViewById(R.id.h1);
	 TextView word = (TextView) findViewById(R.id.word);
	  
	  TextView ansView = (TextView) view;
	  
	  title.setText(ansView.getText());	  
	  title.setTag(ansView.getText());	 
	  
	  int id=Integer.parseInt(ansView.getTag().toString());
	  img.setImageResource(getResources().getIdentifier(imageNames[id], "drawable", getPackageName()));
	   
	  // The picture and word views carry the word as a tag so talktag can speak it.
	  img.setTag(words[id]);
	 
	  title.setText(ansView.getText());
	  
	  word.setText(words[id]);
	  word.setTag(words[id]);
	  
	  
	  
	  String audio= ansView.getText().toString().toLowerCase();
	  // The audio key comes from the row, and the second argument is the letter in lower case.
	  app.playPronunciation(audioKeys[id], audio);
	  app.countGame();
	  fade(img);
	  slide(title);
	  slide(word);
	  
 }
 
 public void slide(View view) {
	    Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide);
	       
	    view.startAnimation(slide);
	}
 
 /**
  * Speaks the tapped view's tag through the application's speech and bounces the view.
  */
 public void talktag(View v){ 
	  String tag =  v.getTag().toString();
	  
	  app.speak(tag);
	  bounce(v);
 } 

 
 

}
