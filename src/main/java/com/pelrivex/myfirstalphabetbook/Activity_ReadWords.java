/*
 * Shows nine pictures with their words on each screen, taken from consecutive lines of the
 * readwords.txt asset. Each line is split on '|' into a label, a drawable name and a word.
 * showWords uses one line per slot and wraps to the start, so index ends nine lines after the
 * screen's first; next redraws from there and prev moves back eighteen. Tapping a picture or a
 * word speaks it.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

public class Activity_ReadWords extends AppCompatActivity implements ExitDialogListener {
	
	
	MainMyApplication app;
	
	Handler handler;
	int index=0;
	String[] entries;
	NextLevelDialog exitDialog;
	
	
	
	private Runnable advanceTask = new Runnable() {
		@Override
		public void run() {
			showWords();
		}
		
	};
	
	/**
	 * The heading is the label field of the screen's first line, and each picture keeps its word
	 * as a tag for its tap listener.
	 */
	private void showWords(){
		
		if(index>=entries.length) index=0;
		
		String label="";
		for(int j=1; j<=9 ;j++){
			 ImageView img = (ImageView) findViewById(getResources().getIdentifier("img"+j, "id", getPackageName()));
			 TextView opt = (TextView) findViewById(getResources().getIdentifier("opt"+j+"a", "id", getPackageName()));
			 String[] temp = entries[index].split("\\|");			  
			 if(j==1)label=temp[0];
			 
			 img.setImageResource(getResources().getIdentifier(temp[1].toLowerCase(), "drawable", getPackageName())); 
			 img.setOnClickListener(new View.OnClickListener() { 
					@Override
					public void onClick(View v) {
						
						String text = v.getTag().toString();
						app.playPronunciation(text, text);
					}
					});
			 
			 img.setTag(temp[2]);
			 opt.setText(temp[2]);
			 index++;
			 // Wrapping after each slot lets a screen run past the last line into the first ones.
			 if(index>=entries.length) index=0;
		}
		
		TextView title = (TextView) findViewById(R.id.label);
		title.setText(label);
		app.countGame();
		
	}
	
	public static String readWordsText(Context context) {
		
		String text = null;
        try {
            InputStream is = context.getAssets().open("readwords.txt");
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
		
		// The first screen starts at the application's game count.
		index=app.getGameCount();
		
		// Text is uppercased only when the application's flag is set; otherwise it keeps the
		// asset's case.
		if(app.upperCase)
			entries=readWordsText(this).toUpperCase().split("\n");
		else
			entries=readWordsText(this).split("\n");
		
		ImageView prev = (ImageView) findViewById(R.id.prev);
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  
				
				index-=18;
				if(index<0) index=0;
				handler.postDelayed(advanceTask, 100);
			}
		});
		
		ImageView next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  
				handler.postDelayed(advanceTask, 100);
				
			}
		});
		
		
		app.setAdCounters(1, 0, 1000);
		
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
		setContentView(R.layout.readwords);
		initialize();	
		// The first screen appears one second after creation.
		handler.postDelayed(advanceTask, 1000);
		
	}
 	   
 public void swar_click(View view){
	 
		  String ansText = ((TextView) view).getText().toString();
		  
		  app.playPronunciation(ansText, ansText);
	 
 }
 
 
 

}
