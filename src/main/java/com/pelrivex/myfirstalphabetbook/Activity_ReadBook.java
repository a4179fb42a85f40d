/*
 * Shows a picture book one page at a time. Each line of the readbook.txt asset, split on '|',
 * gives a word key, a title, a drawable name and a reading text. showPage draws the page at index
 * and then advances index, so prev steps back two while next only redraws; both go through the
 * handler after 100 ms. The start page comes from the application's game count, and the speak
 * button replays the shown text.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.Extras.DecayingCosineInterpolator;

import java.io.IOException;
import java.io.InputStream;

public class Activity_ReadBook extends AppCompatActivity implements ExitDialogListener {
	
	
	MainMyApplication app;	
	String currentWord; 
	
	Handler handler;
	int index=0;
	String[] entries;
	NextLevelDialog exitDialog;
	
	
	
	private Runnable pageTask = new Runnable() {
		@Override
		public void run() {
			showPage();
		}
		
	};
	
	/**
	 * Stops any playing sound, picks the border by the parity of the page shown, animates the
	 * views and leaves index one past that page.
	 */
	private void showPage(){
		app.countGame();
		
		// Resets when index is at or past the end. The next button wraps at the end itself.
		if(index>=entries.length) index=0;
		
		// Needs at least four '|' fields per line; temp[0] becomes the key passed along with the
		// spoken text.
		String[] temp = entries[index].split("\\|");			  
		currentWord=temp[0];
		
		app.stopAll();
		
		LinearLayout master=(LinearLayout) findViewById(R.id.ll_base);
		master.setBackgroundResource( (index % 2 == 0) ? R.drawable.border_a : R.drawable.border_b);
		
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(temp[1]);
		fade(tv_title);
		
		ImageView img = (ImageView) findViewById(R.id.iv_read);		  
		img.setImageResource(getResources().getIdentifier(temp[2].toLowerCase(), "drawable", getPackageName())); 
		
		
		TextView tv_read = (TextView) findViewById(R.id.tv_read);
		tv_read.setText(temp[3]);
		
		index++;
		bounce(findViewById(R.id.iv_readsp));
		
		bounce(findViewById(R.id.next));	
		
		bounce(findViewById(R.id.prev));	
		
		
		fade(tv_read);		
		fade(img);		
	}
	
	public static String readBookText(Context context) {
		
		String text = null;
        try {
            InputStream is = context.getAssets().open("readbook.txt");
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
		
		exitDialog = new NextLevelDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
		app=(MainMyApplication) getApplication();
		
		handler= new Handler();
		
		app.playerId="1";
		
		// Starts at the application's game count; showPage wraps it to 0 when it is past the last
		// line.
		index=app.getGameCount();
		
		entries=readBookText(this).split("\n");
		
		
		
		ImageView prev = (ImageView) findViewById(R.id.prev);
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				
				// index points one past the shown page, so subtracting 2 reaches the page before
				// it: after page 5, index is 6 and becomes 4. It stops at 0.
				index-=2;			
				if(index<0) index=0;
				handler.postDelayed(pageTask, 100);
			}
		});
		
		ImageView next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
								
				
				// Next after the last page goes to the first.
				if(index>=entries.length) index=0;
				
				handler.postDelayed(pageTask, 100);
				
				
			}
		});
		
		ImageView speak = (ImageView) findViewById(R.id.iv_readsp);
		speak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				
				TextView text_view=(TextView)findViewById(R.id.tv_read);
				
				String ansText=""+text_view.getText();
				 
				// Speaks whatever the reading text view shows, keyed by the current page's word.
				app.playPronunciation(ansText, currentWord);
			}
		});
		
		app.setAdCounters(3, 0, 1000);
		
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
		// Sound is stopped before the exit dialog opens, and a fresh dialog is built for the next
		// press.
		app.stopAll();
		
		exitDialog.showWithRating(5);
		exitDialog = new NextLevelDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
	 }
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readingbook);
		initialize();	
		// The first page appears one second after creation.
		handler.postDelayed(pageTask, 1000);
		
	}
 	   
 /**
  * Speaks the tapped view's text, passing it as both arguments.
  */
 public void swar_click(View view){
	 
	  String text = ((TextView) view).getText().toString(); 
	  
	  
	  
	 app.playPronunciation(text, text);
	 
	 
 }
 
 
 

}
