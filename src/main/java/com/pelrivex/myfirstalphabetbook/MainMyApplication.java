/*
 * Holds app-wide state shared by every screen: a text-to-speech engine, one MediaPlayer, cached
 * copies of settings stored in default SharedPreferences, and an interstitial ad. onCreate runs
 * initialize, which creates the engine, loads the ad, applies PREMIUM and speech speed, and syncs
 * the cached flags. Each is... getter rereads its key and refreshes the cached field. Each toggle
 * flips the cached field and writes it back, so a toggle depends on a prior sync. Pronunciation
 * plays an mp3 from the files directory when enhanced sound is on and the file exists, and
 * otherwise speaks the text. Finished games are counted toward showing the ad.
 */
package com.pelrivex.myfirstalphabetbook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MainMyApplication extends Application {

	TextToSpeech tts;
	MediaPlayer mediaPlayer;

	SharedPreferences prefs; 
	SharedPreferences.Editor prefsEditor;


	private InterstitialAd interstitialAd;
	AdRequest adRequest; 
	Typeface typeface;

	/**
	 * initialize sets this to false when the PREMIUM preference is true, which makes showAdIfDue
	 * do nothing.
	 */
	boolean adsEnabled=true;
	int adThreshold=10; //ads will appear if game count=adTh or more and interstitial is ready.
	int gameCount=0; 
	int adDelayMs=5000;
	String playerId="1";
	
	Boolean upperCase=true;
	Boolean premium=false;
	Boolean soundOn=true;
	Boolean keepAwake=false;
	Boolean enhancedSound=false;
	private String currentText;
	/**
	 * setSpeechSpeed overwrites this with the mapped rate (level 5 gives 1.0f), and initialize
	 * calls it at startup.
	 */
	float speechRate=5;

	/**
	 * Unboxes in iteration order, for example [3, 1] gives {3, 1}; a null element throws a
	 * NullPointerException at intValue.
	 */
	public static int[] toIntArray(List<Integer> list){
		int[] ret=new int[list.size()];
		Iterator<Integer> iterator=list.iterator();
		for(int i=0;i<ret.length;i++)
		{
			ret[i]=iterator.next().intValue();
		}
		return ret;
	}



	/**
	 * gameCount is reset only when the ad is actually shown, so while none is loaded each later
	 * countGame call triggers another load request.
	 */
	private void showAdIfDue() {
		if(adsEnabled){
			if(interstitialAd.isLoaded()){
				interstitialAd.show(); //show
				gameCount=0;
			}
			else 
			{
				interstitialAd.loadAd(adRequest);  //re-request if not ready
			}
		}

	}

	/**
	 * Copies every pixel into a new ARGB_8888 bitmap, so the result no longer depends on the
	 * TextView's drawing cache; a 100x40 source uses a 4000-int buffer.
	 */
	private Bitmap copyBitmap(Bitmap source) {
		int width     = source.getWidth();
		int height    = source.getHeight();

		Bitmap destination = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int[]  pixels = new int[width * height];

		source.getPixels(pixels, 0, width, 0, 0, width, height);
		destination.setPixels(pixels, 0, width, 0, 0, width, height);
		return destination;


	}

	/**
	 * The request is kept in adRequest so showAdIfDue can reload with it after an ad has been
	 * used.
	 */
	private void initAds(){


		MobileAds.initialize(this, 
				new OnInitializationCompleteListener(){

					@Override
					public void onInitializationComplete(InitializationStatus adsInitializationStatus) {

					}

				});

		interstitialAd=new InterstitialAd(this);

		interstitialAd.setAdUnitId(getResources().getString(R.string.adunitid));


		adRequest=new AdRequest.Builder().build(); 
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener(){

			@Override
			public void onAdClosed() {
			}

		}

				);



	}
	/**
	 * filename is relative to the app's files directory. Exceptions are printed and swallowed, so
	 * a failed load just produces no sound.
	 */
	public void playSound(String filename) { 

		String fullpath=getFilesDir().getAbsolutePath()+"/"+filename;

		if(mediaPlayer==null) mediaPlayer=new MediaPlayer();

		stopAll();

		try {

			mediaPlayer.setDataSource(fullpath);

			mediaPlayer.prepare();

			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch(Exception ex){
			System.out.println("Exception of type : " + ex.toString());ex.printStackTrace();
		}
	}

	/**
	 * Keys are prefixed with playerId, so with "1" the values go to "1Correct", "1Wrong" and
	 * "1GameCtr". prefs must already be set, which initialize does.
	 */
	public void saveStats(int correct, int wrong, int gamecount)
	{ 

		prefsEditor=prefs.edit();
		String key=playerId+"Correct";
		prefsEditor.putInt(key, correct);
		key=playerId+"Wrong";
		prefsEditor.putInt(key, wrong);
		key=playerId+"GameCtr";
		prefsEditor.putInt(key, gamecount); 
		prefsEditor.apply(); 

	}

	/**
	 * With adThreshold 10, the tenth call after a reset is the first one to try showing the ad.
	 */
	public void countGame()
	{
		gameCount++;
		if(gameCount>=adThreshold) 
		{
			showAdIfDue();
		}
	}

	/**
	 * The current utterance is stopped even when sound is off; QUEUE_FLUSH also drops anything
	 * still queued.
	 */
	public void speak(String text)
	{
		if(tts.isSpeaking()) tts.stop();
		if(soundOn) tts.speak( text, TextToSpeech.QUEUE_FLUSH, null);

	}

	/**
	 * soundFile is a base name, so "a" is looked up as a.mp3 in the files directory; s is spoken
	 * when the file is missing or enhanced sound is off.
	 */
	public void playPronunciation(String s, String soundFile)
	{
		if(!soundOn) return;

		stopAll();

		String mp3File=soundFile+".mp3";
		// isEnhancedSoundEnabled releases mediaPlayer and replaces it with a new player when the
		// flag is set.
		if(isEnhancedSoundEnabled() && fileExists(mp3File)){
			playSound(mp3File);
			return;
		}
		
		//else
		speak(s);

	}



	/**
	 * mediaPlayer stays null until playSound or isEnhancedSoundEnabled creates it.
	 */
	public void stopAll()
	{
		//tts
		if(tts.isSpeaking()) tts.stop(); 

		//mp
		if(mediaPlayer==null) return;
		if(mediaPlayer.isPlaying())  mediaPlayer.stop();

	}

	/**
	 * color is a color resource id, not an ARGB value. bold equal to 1 applies the typeface field.
	 * Measuring with UNSPECIFIED lets the view take the natural size of its text, and layout gives
	 * it those bounds before the cache is built and copied.
	 */
	public Bitmap renderTextBitmap(String s, int color, int bold, int textSize)
	{
		TextView myTextView = new TextView(getBaseContext());

		myTextView.setText(s);
		if(bold==1)myTextView.setTypeface(typeface);
		myTextView.setTextSize(textSize); // txtSize
		myTextView.setTextColor(getResources().getColor(color)); //txtCol
		myTextView.setDrawingCacheEnabled(true);
		myTextView.measure(View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		myTextView.layout(0, 0, myTextView.getMeasuredWidth(), myTextView.getMeasuredHeight());
		myTextView.destroyDrawingCache();
		myTextView.buildDrawingCache();


		return copyBitmap(myTextView.getDrawingCache());
	}

	public void resetFlag(String key){


		//read
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		prefsEditor=prefs.edit();
		//write
		prefsEditor.putBoolean(key, false);
		prefsEditor.apply();

	}

	/**
	 * Reads ENHSOUND (default false) and caches it in enhancedSound, which toggleEnhancedSound
	 * flips.
	 */
	public boolean isEnhancedSoundEnabled(){
		String key="ENHSOUND";
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		enhancedSound=prefs.getBoolean(key, false);
		if(enhancedSound){
			if(mediaPlayer!=null) mediaPlayer.release();
			mediaPlayer=new MediaPlayer();
		}
		return enhancedSound;
	}
	public boolean isUpperCase(){
		String key="TEXTCASE";
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		upperCase=prefs.getBoolean(key, true);
		return upperCase;


	}

	/**
	 * Unlike the named getters, this defaults to true for any key that is not stored.
	 */
	public boolean getBooleanPref(String key){
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		return prefs.getBoolean(key, true);
	}

	/**
	 * Draws from [min-1, max-1], with min-1 clamped to 0: (1, 5) gives nextInt(5), so 0..4, and
	 * (3, 5) gives nextInt(3)+2, so 2..4. When the adjusted min reaches max, max is returned, for
	 * example (6, 5) returns 5.
	 */
	public int randomInt(int min, int max)
	{ 
		Random r = new Random();
		min=min-1; 
		if(min<0) min=0;
		if(min>=max) return max;
		int value = r.nextInt(max - min) + min;
		if(value>=min && value<=max)return value;
		else return 0;
	}

	/**
	 * Returns the stored level from 0 to 10, with 5 as the default, not the TTS rate;
	 * setSpeechSpeed converts the level.
	 */
	public int getSpeechSpeed(){
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		return prefs.getInt("SPEECHSPEED", 5);
	}
	public boolean isKeepAwake(){
		String key="AWAKE";
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		keepAwake=prefs.getBoolean(key, false);
		return keepAwake;


	}
	public boolean isSoundOn(){
		String key="SOUND";
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		soundOn=prefs.getBoolean(key, true);
		return soundOn;
	}
	public String getCurrentText() { 
		return currentText;
	}

	/**
	 * Any exception from starting the sequence is ignored.
	 */
	public void playWrongSound(){
		ArrayList<Integer> sndList =new ArrayList<Integer>();
		sndList.add(R.raw.wrong_snd);
		try{
			playSounds(sndList);}
		catch(Exception ex){
		}

	}
	/**
	 * initialize syncs enhancedSound through isEnhancedSoundEnabled, so the first toggle starts
	 * from the stored value.
	 */
	public boolean toggleEnhancedSound(){
		String key="ENHSOUND";
		enhancedSound=!enhancedSound;
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		prefsEditor=prefs.edit();
		prefsEditor.putBoolean(key, enhancedSound);
		prefsEditor.apply();
		return enhancedSound;
	}

	/**
	 * Flips the cached field, which is synced from prefs by isUpperCase. initialize calls that, so
	 * the toggle starts from the stored value.
	 */
	public boolean toggleUpperCase(){
		String key="TEXTCASE";
		upperCase=!upperCase;
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		prefsEditor=prefs.edit();
		prefsEditor.putBoolean(key, upperCase);
		prefsEditor.apply();
		return upperCase;
	}
	/**
	 * Maps level to rate, for example 3 to 0.5f and 8 to 2.0f. A level outside 0..10 leaves
	 * speechRate unchanged but is still stored and returned. tts must already exist.
	 */
	public int setSpeechSpeed(int speed){

		if(speed==0) speechRate=0.1f;
		if(speed==1) speechRate=0.15f; 
		if(speed==2) speechRate=0.25f; 
		if(speed==3) speechRate=0.5f; 
		if(speed==4) speechRate=0.75f; 
		if(speed==5) speechRate=1.0f; //normal 
		if(speed==6) speechRate=1.25f;
		if(speed==7) speechRate=1.5f;  
		if(speed==8) speechRate=2.0f; 
		if(speed==9) speechRate=2.5f; 
		if(speed==10) speechRate=3.0f; 

		String key="SPEECHSPEED";

		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		prefsEditor=prefs.edit();
		prefsEditor.putInt(key, speed);
		prefsEditor.apply();


		tts.setSpeechRate(speechRate);
		return speed;
	}
	/**
	 * keepAwake is synced by isKeepAwake, which runs on every activity resume, and the new value
	 * takes effect at the next resume.
	 */
	public boolean toggleKeepAwake(){
		String key="AWAKE";
		keepAwake=!keepAwake;
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		prefsEditor=prefs.edit();
		prefsEditor.putBoolean(key, keepAwake);
		prefsEditor.apply();
		return keepAwake;
	}
	public boolean toggleSound(){
		String key="SOUND";
		soundOn=!soundOn;
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		prefsEditor=prefs.edit();
		prefsEditor.putBoolean(key, soundOn);
		prefsEditor.apply();
		return soundOn;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must run before anything uses tts or prefs, since both are created there.
		initialize();
		// Every screen passes through onActivityResumed, where the keep-awake setting is applied.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				if(isKeepAwake()) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	public String setCurrentText(String text) {
		this.currentText = text;
		return text;
	}
	public void setAdCounters(int adThreshold, int gameCount, int adDelayMs) {
		this.adThreshold = adThreshold;
		this.gameCount = gameCount;
		this.adDelayMs = adDelayMs;
	}

	/**
	 * Reads the persisted counter written by saveStats, not the in-memory gameCount used for ads.
	 */
	public int  getGameCount() { 

		String key=playerId+"GameCtr";
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 
		return prefs.getInt(key, 0);
	}
	public void initialize(){ 

		// The language can be set only once the engine is bound, which onInit reports.
		tts=new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if(status==TextToSpeech.SUCCESS) tts.setLanguage(Locale.US);
			}
		});
		tts.setSpeechRate(getSpeechSpeed());

		initAds();
		setAdCounters(adThreshold, gameCount, adDelayMs); 
		//read 
		prefs=PreferenceManager.getDefaultSharedPreferences(this); 

		//check if ads disabled
		premium=prefs.getBoolean("PREMIUM", false);
		// Only turns ads off; a false PREMIUM leaves adsEnabled at its initial true.
		if(premium){adsEnabled=false;}

		// Runs after tts has been created, because setSpeechSpeed calls tts.setSpeechRate.
		setSpeechSpeed(getSpeechSpeed());
		// These calls load the cached flags from preferences so the toggles and soundOn checks
		// start from stored values.
		isEnhancedSoundEnabled();
		isUpperCase();
		isSoundOn();

	} 

	public  boolean fileExists(String filename){
		String fullpath=getFilesDir().getAbsolutePath()+"/"+filename;
		File file = new File(fullpath);
		return file.exists();
	} 



	public boolean isNetworkConnected() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which is reported as not
		// connected.
		if (info == null)  return false; 
		return info.isConnected();
	}

	/**
	 * Does nothing when sound is off, for an empty list, or for more than 8 ids; otherwise the ids
	 * go to SoundSequenceTask as an int array.
	 */
	public void playSounds(ArrayList<Integer> sndList) {

		if(!soundOn) return;

		if(sndList.size()>8) return;

		if(sndList.size()>0){ 
			new SoundSequenceTask(this, toIntArray(sndList)).execute(); 
		}

	}
}
