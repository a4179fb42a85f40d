/*
 * Runs a quiz of ten words per round, read from a text asset; each row shows a picture and two
 * spellings, one right and one wrong, in random order. setup loads the lines and resumes at the
 * saved game count, and showRound fills ten rows starting at lineIndex. swar_click scores a choice
 * and locks that row by retagging both options "X"; once ten choices are made, it posts the next
 * round one second later. recordAnswer keeps the tallies and star rating and saves them through
 * the application object.
 */
package com.pelrivex.myfirstalphabetbook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_ChooseCorrect extends androidx.appcompat.app.AppCompatActivity implements ExitDialogListener {


	int correctCount = 0;
	int wrongCount = 0;
	int starCount = 0;
	int totalAnswered = 0;
	int lineIndex = 0;
	int clicksThisRound  = 0;
	ImageView correctCountView;
	ImageView wrongCountView;
	ImageView starsView;
	Handler handler;
	String[] lines;
	NextLevelDialog exitDialog;
	MainMyApplication app;

	/**
	 * Posted from onCreate and after the tenth choice, so each round starts one second later.
	 */
	private Runnable nextRoundRunnable = new Runnable() {

		@Override
		public void run() {
			showRound();

		}
	};

	private void showRound() {

		// lineIndex starts from the saved game count and may lie at or past the end. This sends it back
		// to the start.
		if(lineIndex >= lines.length) {
			lineIndex = 0;
		}

		clicksThisRound = 0;
		String titleImage = "";

		// Row i uses the views img{i}, opt{i}a and opt{i}b, looked up by name, so the layout must
		// define all ten sets.
		for (int i = 1; i <= 10; i++) {

			ImageView avatarImage = (ImageView) findViewById(getResources().getIdentifier("img" + i, "id", getPackageName()));
			TextView opta = (TextView) findViewById(getResources().getIdentifier("opt" + i + "a", "id", getPackageName()));
			TextView optb = (TextView) findViewById(getResources().getIdentifier("opt" + i + "b", "id", getPackageName()));

			// Each line is pipe-separated: column 0 is the round title (taken from the first row
			// only), 1 the drawable name, 2 the right spelling and 3 the wrong one.
			String[] cols = lines[lineIndex].split("\\|");

			if(i == 1) {
				titleImage = cols[0];
			}
			avatarImage.setImageResource(getResources().getIdentifier(cols[1].toLowerCase(), "drawable", getPackageName()));
			// The tag holds the lowercased right word, which is used as the sound name when the
			// picture is tapped.
			avatarImage.setTag(cols[2].toLowerCase());
			avatarImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String soundName = view.getTag().toString();
					app.playPronunciation(soundName,soundName);
				}
			});
			// Clears the check or cross icon left from the previous round.
			opta.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			optb.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			// randomInt(0,2) == 1 picks which side gets the right answer; tags carry T or F plus
			// the row number, e.g. "T3", which swar_click splits.
			if(app.randomInt(0,2) == 1){
				opta.setText(cols[2]);
				optb.setText(cols[3]);
				opta.setTag("T" + i);
				optb.setTag("F" + i);
			} else {
				optb.setText(cols[2]);
				opta.setText(cols[3]);
				optb.setTag("T" + i);
				opta.setTag("F" + i);
			}


			// Advances one line per row and wraps, so a round near the end of the list continues
			// from its start.
			++lineIndex;
			if(lineIndex >= lines.length){
				lineIndex = 0;
			}
		}
		ImageView bitmapImage = findViewById(R.id.title);
		bitmapImage.setImageBitmap(app.renderTextBitmap(titleImage,R.color.black,1,20));
	}

	/**
	 * Returns the whole asset as one UTF-8 string, or null if it cannot be opened or read.
	 */
	public static String readWordList(Context context) {
		String text = null;
		try {
			// Opening matrashabd.txt file
			InputStream inputStream = context.getAssets().open("matrashabd.txt");
			// The buffer is sized from available() and filled with a single read.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			// read values in the byte array
			inputStream.read(buffer);
			// close the stream --- very important
			inputStream.close();
			// Converting bytes into String
			text = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return text;
	}

	private void setup() {
		exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
		app = (MainMyApplication)getApplication();
		handler = new Handler();
		app.playerId = "10";
		// The saved game count becomes the starting line; showRound wraps it if it lies past the
		// list.
		lineIndex = app.getGameCount();

		starsView = (ImageView)findViewById(R.id.subtitle);
		correctCountView = (ImageView)findViewById(R.id.correctans);
		wrongCountView = (ImageView)findViewById(R.id.wrongans);

		app.setAdCounters(20,0,1000);

		updateSoundIcon(app.isSoundOn());

		// The whole file is uppercased when upperCase is set, which is why showRound lowercases
		// the drawable and sound names again.
		if(app.upperCase){
			lines = readWordList(this).toUpperCase().split("\n");
		} else {
			lines = readWordList(this).split("\n");
		}
	}

	public void recordAnswer(Boolean answeredCorrectly){
		if(answeredCorrectly){
			correctCount++;
		} else {
			wrongCount++;
		}
		// Stars are correct answers scaled to 0–5 with integer division, e.g. 7 right of 10 gives
		// 35/10 = 3.
		totalAnswered = correctCount + wrongCount;
		if(totalAnswered > 0) {
			starCount = (correctCount * 5) / totalAnswered;
		}
		correctCountView.setImageBitmap(app.renderTextBitmap(String.valueOf(correctCount),R.color.black,1,20));
		wrongCountView.setImageBitmap(app.renderTextBitmap(String.valueOf(wrongCount),R.color.black,1,20));

		// The checks run in rising order, so the last match wins; 0 and 1 both show stars1.
		if (starCount <= 1) {
			starsView.setImageResource(R.drawable.stars1);
		}
		if (starCount >= 2) {
			starsView.setImageResource(R.drawable.stars2);
		}
		if (starCount >= 3) {

			starsView.setImageResource(R.drawable.stars3);
		}
		if (starCount >= 4) {

			starsView.setImageResource(R.drawable.stars4);
		}
		if (starCount >= 5) {
			starsView.setImageResource(R.drawable.stars5);
		}
		// The lineIndex saved here already points past the current round's ten lines.
		app.saveStats(correctCount,wrongCount,lineIndex);

	}

	public void updateSoundIcon(Boolean visible) {
		ImageView soundimage = (ImageView) findViewById(R.id.sound);
		soundimage.setImageResource(visible ? R.drawable.ic_speakeron : R.drawable.ic_speaker);
	}

	public void SetSound(View view) {
		// The icon is set from the opposite of the current state before toggling, so it shows the
		// state the toggle produces.
		updateSoundIcon(!app.isSoundOn());
		app.toggleSound();
	}

	public void ShowHint(View view) {
		Toast.makeText(this,"Choose one option", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onExitConfirmed() {
		finish();
	}


	@Override
	public void onExitCancelled() {
		exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");

	}

	@Override
	public void onBackPressed() {
		exitDialog.showWithRating(5.0F);
		// A fresh dialog is built after each show and each cancel, so the next back press gets a
		// new instance.
		exitDialog = new NextLevelDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecorrect);
		setup();
		// The first round is shown one second after setup has loaded the lines.
		handler.postDelayed(nextRoundRunnable, 1000);
	}

	public void swar_click(View view) {

		TextView textView = (TextView)view;

		String optTag = view.getTag().toString();
		String optNum = "";
		String optType = "";

		ArrayList<Integer> soundsList;
		int soundID = 0;

		soundsList = new ArrayList<>();

		// An answered row has both options tagged "X", so further taps on it are ignored.
		if(optTag.equals("X")) {
			return;
		}

		// A tag such as "T7" gives optNum "7" and optType "T"; optNum names that row's two option
		// views.
		optNum = optTag.substring(1,optTag.length());
		optType = optTag.substring(0,1);

		// Counted once per answered row, before scoring.
		app.countGame();
		findViewById(getResources().getIdentifier("opt" + optNum + "a", "id", getPackageName())).setTag("X");
		findViewById(getResources().getIdentifier("opt" + optNum + "b", "id", getPackageName())).setTag("X");

		if(optType.equals("T")) {
			soundID = getResources().getIdentifier("click2", "raw", getPackageName());
			soundsList.add(soundID);
			// getIdentifier returns 0 when no raw resource has that name, so the sound plays only
			// when the resource exists.
			if(soundID > 0){
				app.playSounds(soundsList);
			}
			recordAnswer(true);
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_check), null);
		}
		else {
			soundID = getResources().getIdentifier("wrong_snd", "raw", getPackageName());
			soundsList.add(soundID);
			if(soundID > 0){
				app.playSounds(soundsList);
			}
			recordAnswer(false);
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_wrong), null);
		}
		++clicksThisRound;
		// Each row takes exactly one scoring tap, so the count reaches 10 just when all rows are
		// answered.
		if(clicksThisRound >= 10){
			handler.postDelayed(nextRoundRunnable, 1000);
		}
	}
}
