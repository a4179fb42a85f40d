/*
 * Shows one letter at a time on a board above a drawing area, with all 26 letters in a scrollable
 * row of square tiles. loadData reads the CASE extra ("ABC" selects upper case) and parses the 26
 * lines of the level1.txt asset into label, hint, image and word arrays. It then shows the current
 * letter and builds the row. Tapping a tile, next or prev changes currentIndex, clears the drawing
 * and calls showCurrent, which updates the board, the scroll position and the pronunciation. The
 * back key opens an exit dialog, and this class implements that dialog's listener callbacks.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

public class Activity_likho extends AppCompatActivity implements ExitDialogListener {
	/**
	 * Side of each square tile in pixels, one tenth of the screen height; it is also the step used
	 * to scroll to a tile.
	 */
	int gap;
	String lines[];
	String imgArray[];
	NextLevelDialog exitDialog;
	String hint[];
	String words[];
	String[] label;
	//Set the default case to uppercase
	boolean uppercase=true;
	
	
	MainMyApplication app;
	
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		
	    setContentView(R.layout.likho);
	    this.loadData();
	    
	}
	
	public void loadData(){
	
		//Read which letter case this screen shows.
		String cs=this.getIntent().getExtras().getString("CASE");
		if(cs.equals("ABC")){
			this.uppercase=true;
			
		}else{
			this.uppercase=false;
			
		}
		
		app=(MainMyApplication) getApplication();
		
		String str;
		// Upper case applies to the whole file, so image names, hints and words change case too;
		// hint is lowercased again below.
		if(uppercase)
			str=(readLevelFile(this)).toUpperCase();
		else
			str=readLevelFile(this);
		lines=str.split("\n");

		app.setAdCounters(10, 0, 1000);
		
		//id|image|hint|spelling
		hint=new String[26];
		imgArray=new String[26];
		words=new String[26];
		label=new String[26];
		
		for(int i=0;i<26;i++){
			
			String line=lines[i];
			
			String data[]=line.split("\\|");
			label[i]=data[0];
			hint[i]=data[2].toLowerCase();
			imgArray[i]=data[1];
			words[i]=data[3];
		}

        // showCurrent runs before setUpGrid, so on this first call gap and halfWidth are still 0
        // and the row scrolls to 0.
        showCurrent();

		this.setUpGrid();

		exitDialog = new NextLevelDialog(Activity_likho.this, Activity_likho.this, "Exit?", "Are you sure you want to exit?",
				"Continue", "Main Menu");

	}



		/**
		 * Tests the lowest bit, which also gives the right answer for negative values.
		 */
		boolean isOdd(int i){
			return (i & 0x1) != 0;
		}
	
	int currentIndex=0;
	int halfWidth=0;
	public void showCurrent(){
		
		// countGame is called for every letter shown, including the first.
		app.countGame();
		// Any index outside 0..25 goes to 0, so next from the last letter and prev from the first
		// both land on the first letter. Tile i starts i*gap pixels into the row, and halfWidth is
		// subtracted to bring it toward mid-screen; e.g. gap 120, width 720 and index 5 scroll to
		// 600-360=240.
		if(currentIndex>25 || currentIndex<0)currentIndex=0;

		((TextView)findViewById(R.id.board)).setText(label[currentIndex]);
		((HorizontalScrollView)findViewById(R.id.scrollv)).scrollTo(currentIndex*gap-halfWidth,0);

		// The word's first character, lowercased, is passed with the word to playPronunciation.
		String answer=words[currentIndex].substring(0,1).toLowerCase();
		app.playPronunciation(words[currentIndex], answer);
		
		
		
	}
	
	private void setUpGrid(){


		
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		//Take 1/10 of the height as the gap.
		
		double y=metrics.heightPixels;
		// E.g. heightPixels 1200 gives a 120-pixel gap and 120×120 tiles.
		y*=0.1;
		gap= (int) y;
		
		int gridWidth=metrics.widthPixels;

		LinearLayout ll=(LinearLayout)findViewById(R.id.llgrid);
	    CustomTextView[] tiles= new CustomTextView[26];
		
		// Half the screen width; showCurrent subtracts it when scrolling.
		halfWidth=gridWidth/2;
		
	    for (int i = 0; i < 26; i++) {
	    	
	        tiles[i] = new CustomTextView(this);
	        // Tile ids are set to 0..25, the same values as the indices, so the click listener
	        // reads the index back with getId.
	        tiles[i].setId(i);
	        
	        // Odd indices are blue and even ones pink, so neighbouring tiles alternate.
	        if(isOdd(i)){
	        	tiles[i].setBackgroundResource(R.color.blue);
	        }else tiles[i].setBackgroundResource(R.color.pink);
	        String l=label[i];
	        
	        tiles[i].setText(l);
	        tiles[i].setGravity(Gravity.CENTER);
           
        	
	        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(gap,gap);  
	       
	        tiles[i].setLayoutParams(lp); //value is in pixels
	        
	        ll.addView(tiles[i]);

	        tiles[i].setOnClickListener(new View.OnClickListener() {
			 
			    @Override
			    public void onClick(View v) {
			    	// The drawing is cleared before the index changes and the new letter is shown.
			    	erase(v);
			    	currentIndex=v.getId();
			    	
			    	showCurrent();  	    	
			    }
			});   
        }
	    
	  
	   
	}
	
	@Override
	public void onExitConfirmed() {
		finish();
	}

	@Override
	public void onExitCancelled() {
		exitDialog = new NextLevelDialog(Activity_likho.this, Activity_likho.this, "Exit?", "Are you sure you want to exit?",
				"Continue", "Main Menu");
	}

	@Override
	public void onBackPressed() {
		exitDialog.showWithRating(5.0f);
		exitDialog = new NextLevelDialog(Activity_likho.this, Activity_likho.this, "Exit?", "Are you sure you want to exit?",
				"Continue", "Main Menu");

	}


	public void erase(View v){
		DrawingView d=(DrawingView) findViewById(R.id.drawboard);
		d.clearCanvas();
		
	}
    
	public void pencil(View v){
		
	}

	/**
	 * The index may leave 0..25 here; showCurrent wraps it.
	 */
	public void next(View v){
		this.currentIndex++;
		erase(v);
		showCurrent();
	}
	
	public void prev(View v){
		this.currentIndex--;
		erase(v);
		showCurrent();
	}
	
	
}
