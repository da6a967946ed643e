/*
 * Hosts the game on Android. onCreate stores the activity in a static field, fills GameConfig from
 * display metrics and fixed layout values, applies the saved sound, music and vibration options,
 * builds the GameView with a LogoScreen and starts the ad libraries. Static helpers wrap requests
 * in Messages and post them to MainHandler through that static instance, so none of them may run
 * before onCreate. The screenState field tells video (0) from game (1); key, pause and resume
 * handling branch on it, and MainHandler changes it when it swaps the visible view.
 */
package com.ly.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.analytics.tracking.android.EasyTracker;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.linkyun.pickmoney.gpen.R;
import com.ly.game.core.VideoPlayer;
import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;
import com.ly.a07.screen.GameView;
import com.ly.a07.screen.LogoScreen;
import com.ly.a07.screen.ShopScene;

public class MainActivity extends Activity implements SensorEventListener,AdColonyAdAvailabilityListener,AdColonyAdListener,AdColonyV4VCListener  {
	/**
	 * appId and both zone IDs are passed to AdColony.configure in onCreate; MainHandler chooses
	 * between the two zone strings for rewarded ads.
	 */
	private final String appId = "YOUR_ADCOLONY_APP_ID"; // Replace with your App ID
    private final String zoneId = "YOUR_ADCOLONY_ZONE_ID"; // Replace with your zone ID
    private final String zoneIdAlt = "YOUR_ADCOLONY_ALT_ZONE_ID";
	
	/**
	 * Set in onCreate; every static helper below dereferences it, so calling one earlier throws
	 * NullPointerException.
	 */
	private static MainActivity instance= null;
	/**
	 * Static so MainHandler can put it back into the layout when switching from video to game.
	 */
	static GameView gameView= null;
	
	private static Context appContext;
	
	private SensorManager sensorManager= null;
	private Sensor accelerometer= null;
	/**
	 * Last accelerometer reading, kept as whole numbers.
	 */
	private static int sensorX= 0, sensorY= 0, sensorZ= 0;
    
	private Vibrator vibrator= null;
	
	RelativeLayout layout= null;
	SurfaceView surfaceView= null;
	
	/**
	 * 0 while the video SurfaceView is shown, 1 while the GameView is shown; written by onCreate
	 * and MainHandler, read by key, pause, resume and exit-dialog handling.
	 */
	int screenState;
	/**
	 * Created with the activity, so it is bound to the looper of the constructing thread, and
	 * messages posted from any thread are handled there.
	 */
	private Handler handler= new MainHandler(this);
	
	// Chartboost Integration
	private Chartboost chartboost = null;
		
	/**
	 * Set to true when AdColony reports an available ad; this class only ever sets it to true.
	 */
	public static boolean adReady = false;
	private AdColonyV4VCAd vcAd;
	/**
	 * Must be assigned before a rewarded ad succeeds, since onAdColonyV4VCReward calls
	 * finishSelection on it.
	 */
	public static ShopScene rewards = null;
	
	/**
	 * Opens the named preferences in private mode through the static instance; onCreate reads its
	 * options from the file named Options.
	 */
	public static SharedPreferences getSharedPrefs(String name) {
		return instance.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public static SurfaceView getSurfaceView() {
		return instance.surfaceView;
	}
	
	/**
	 * Message code 6; MainHandler shows the alternate zone when mode is 1 and the main zone for
	 * any other value.
	 */
	public static void sendShowVcAd(int mode) {
		Message msg= new Message();
		msg.what= 6;
		msg.arg1= mode;
		sendToHandler(msg);
	}
	
	/**
	 * The message is queued, so the request runs later on the handler's thread, not inside the
	 * caller.
	 */
	public static void sendToHandler(Message msg) {
		instance.handler.sendMessage(msg);
	}
	
	/**
	 * Finishes the activity, then kills the current process.
	 */
	public static void exitApp() {
        instance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Casting truncates toward zero: a reading of 9.81 is stored as 9 and -0.7 as 0.
		final int x= (int)event.values[0], y= (int)event.values[1], z= (int)event.values[2];
		if((x != sensorX) || (y != sensorY) || (z != sensorZ)) {
			sensorX= x;
			sensorY= y;
			sensorZ= z;
		}
	}
	
	/**
	 * Message code 5; MainHandler skips empty or whitespace-only text instead of showing a toast.
	 */
	public static void showToast(String message) {
        Message msg= new Message();
        msg.what= 5;
        msg.obj= message;
        sendToHandler(msg);
	}
	
	public MainActivity() {
	}
	
	public static Context getAppContext() {
		return appContext;
	}
	
	public static Vibrator getVibrator() {
		return instance.vibrator;
	}
	
	/**
	 * Message code 3 asks MainHandler to show the Chartboost interstitial.
	 */
	public static void sendShowInterstitial() {
		Message msg= new Message();
        msg.what= 3;
        sendToHandler(msg);
	}
	
	/**
	 * Message code 4 asks MainHandler to show Chartboost More Apps.
	 */
	public static void sendShowMoreApps() {
		Message msg= new Message();
        msg.what= 4;
        sendToHandler(msg);
	}
	
	/**
	 * Key-downs go to the game view whatever the screenState, and returning true marks each one as
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		gameView.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		gameView.onKeyLongPress(keyCode, event);
		return true;
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {  
		gameView.onKeyMultiple(keyCode, repeatCount, event);
		return true;
	}

	/**
	 * In the video state only the release of the back key acts, opening the exit confirmation; in
	 * the game state every key-up goes to the game view; true is returned in every state.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(screenState) {
		case 0:
			if((KeyEvent.KEYCODE_BACK == keyCode) && (KeyEvent.ACTION_UP == event.getAction())) {
				AlertDialog.Builder builder= new AlertDialog.Builder(MainActivity.this).setTitle("Notice");
				builder.setMessage("Sure to exit?");
				builder.setPositiveButton("Sure", new ExitDialogOkListener(this));
				builder.setNegativeButton("Cancel", new ExitDialogCancelListener(this));
				AlertDialog dialog= builder.create();
				dialog.show();
			}
			break;
		case 1:
			gameView.onKeyUp(keyCode, event);
			break;
		}
		return true;
	}

	/**
	 * Stops video in state 0 or pauses the game in state 1 before the sensor listener is removed
	 * and AdColony is paused.
	 */
	@Override
	protected void onPause() {
		switch(screenState) {
		case 0:
			VideoPlayer.setStopped(true);
			break;
			
		case 1:
			GameView.setPaused(true);
			break;
		}
		// The accelerometer is off while the activity is in the background.
		sensorManager.unregisterListener(this);
		super.onPause();
		AdColony.pause();
	}

	/**
	 * Mirrors onPause: resumes video or game to match screenState, re-registers the accelerometer
	 * at game rate and resumes AdColony with this activity.
	 */
	@Override
	protected void onResume() {
		switch(screenState) {
		case 0:
			VideoPlayer.setStopped(false);
			break;
			
		case 1:
			GameView.setPaused(false);
			break;
		}
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		super.onResume();
		AdColony.resume( this );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assigned first, since getSharedPrefs below reaches the activity through this field.
		instance= this;
		
		appContext= getApplicationContext();
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// onResume registers the listener, and onPause unregisters it.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		// Set up application environment
		final DisplayMetrics dm= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The scale maps design size to display size: with a 480-wide design and a 1080-pixel
		// display, scaleX is 2.25.
		GameConfig.displayWidth= dm.widthPixels;
		GameConfig.displayHeight= dm.heightPixels;
		
		// Centers come from the design size, not the display: a design width of 480 shifted right
		// by one gives centerX 240.
		GameConfig.centerX= GameConfig.screenWidth >> 1;
		GameConfig.centerY= GameConfig.screenHeight >> 1;
		
		GameConfig.scaleX= (float)GameConfig.displayWidth / GameConfig.screenWidth;
		GameConfig.scaleY= (float)GameConfig.displayHeight / GameConfig.screenHeight;
		
		// Resource set and layout metrics
		GameConfig.gameName= "res480800";
		GameConfig.rowHeight= 24;
		GameConfig.gridPadding= 8;
		GameConfig.innerGridLeft= 24;
		GameConfig.innerGridTop= 24;
        GameConfig.itemHeight = 20;
		DrawUtil.defaultIndex= -3;
		
		// Load saved options
		final SharedPreferences settings= getSharedPrefs("Options");
		// Missing keys default to enabled for sound, music and vibration, and to -1 for both
		// volumes, meaning no saved volume.
		final boolean OptionsSound= settings.getBoolean("OptionsSound", true);
		final boolean OptionsMusic= settings.getBoolean("OptionsMusic", true);
		final int OptionsSound_Volume = settings.getInt("OptionsSound_VOLUME", -1);
		final int OptionsMusic_Volume = settings.getInt("OptionsMusic_VOLUME", -1);
		final boolean OptionsConcussion= settings.getBoolean("OptionsConcussion", true);
		
		// The volume calls take a change rather than a level, so the difference is passed: a saved
		// volume of 5 against a current 8 gives -3.
		if(OptionsSound_Volume >= 0){
            SoundManager.changeVolume(OptionsSound_Volume - SoundManager.currentVolume);
        }
		
		if(OptionsMusic_Volume >= 0){
            MusicPlayer.adjustVolume(OptionsMusic_Volume - MusicPlayer.volume);
        }
		
		// A disabled channel is silenced after any saved volume is applied, by passing the negated
		// current volume as the change.
		if(!OptionsSound){
            SoundManager.changeVolume(-SoundManager.currentVolume);
        }
		
		if(!OptionsMusic){
            MusicPlayer.adjustVolume(-MusicPlayer.volume);
        }
		
		GameConfig.vibrationEnabled= OptionsConcussion;
		GameConfig.musicEnabled= OptionsMusic;
		GameConfig.soundEnabled= OptionsSound;
		
		// Built only after GameConfig and the options are set; the first screen it shows is the
		// LogoScreen.
		gameView= new GameView(this);
		
		GameView.setScreen(new LogoScreen());
		
		// Initiate activity
		setContentView(R.layout.main);
		
		// The video surface is built now but not added to the layout until MainHandler message 0
		// swaps it in; its holder reports surface lifecycle events to the VideoPlayer singleton.
		surfaceView= new SurfaceView(instance);
		surfaceView.getHolder().addCallback(VideoPlayer.getInstance());
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		layout= (RelativeLayout)findViewById(R.id.screen_main);
		layout.addView(gameView);
		
		// The game view is the one in the layout, so the state starts at 1.
		screenState= 1;

		// Preparing ChartBoost
		chartboost = Chartboost.sharedChartboost();
		// Interstitial and More Apps content are cached at startup so the first show request can
		// find them ready.
		chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", null);
		
		// Caching Interstitial ID
		System.out.println("Do Cache Interstitial");
		chartboost.cacheInterstitial("Normal");
		
		// Caching More Apps
		System.out.println("Do Cache MoreApps");
		chartboost.cacheMoreApps();
		
		// Init AdColony
		AdColony.configure(MainActivity.this, "version:1.0,store:google", appId, zoneId, zoneIdAlt ); 
		
		// Ad Colony StartUp
		AdColony.addV4VCListener( this );
		// AdColony is configured before these listeners are added, so reward and availability
		// callbacks reach this activity.
		AdColony.addAdAvailabilityListener( this );
		
		System.out.println("Do Init AdColony");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		chartboost.onDestroy(this);
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		System.out.println("AdColony Finished");
	}


	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		System.out.println("AdColony Started");
	}


	/**
	 * Only a successful reward completes the pending shop selection; an unsuccessful one is
	 * ignored.
	 */
	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		if( reward.success() ) {
			System.out.println("AdColony Reward Success");
			rewards.finishSelection();
		}
	} 	    
	// AdColony End
	
	public final void showAdColonyVcAd( String zone ) {
		// Each call builds a new rewarded ad for the given zone, with a confirmation dialog before
		// it and a results dialog after, and keeps it in vcAd; the outcome arrives through
		// onAdColonyV4VCReward.
		vcAd = new AdColonyV4VCAd( zone ).withListener(this).withConfirmationDialog().withResultsDialog();
		vcAd.show();
		System.out.println("Show Adcolony V4VC Ad");
	}
    
	// Chartboost API
	
	public final void showChartboostInterstitial() {
		
		// Both branches request a new cache, so after a show the next interstitial is fetched, and
		// after a miss the fetch is retried for the next call.
		if (chartboost.hasCachedInterstitial("Normal") == true) {
			System.out.println("Show Cache Interstitial");
			chartboost.showInterstitial("Normal");
			System.out.println("Do Cache Interstitial Again");
			chartboost.cacheInterstitial("Normal");
		}else{
			System.out.println("Cache Interstitial Failed , Do Again");
			chartboost.cacheInterstitial("Normal");
		}
		
	}
	
	public final void showChartboostMoreApps() {
		
		// Same show-then-recache pattern as the interstitial, applied to More Apps.
		if (chartboost.hasCachedMoreApps() == true) {
			System.out.println("Show Cache MoreApps");
			chartboost.showMoreApps();
			System.out.println("Do Cache MoreApps Again");
			chartboost.cacheMoreApps();
		}else{
			System.out.println("Cache MoreApps Failed , Do Again");
			chartboost.cacheMoreApps();
		}
		
	}
	
	/**
	 * Each time the activity becomes visible, analytics tracking starts and Chartboost opens a
	 * session; onStop ends tracking.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		EasyTracker.getInstance(this).activityStart(this);

		chartboost.onStart(this);
		chartboost.startSession();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);

		chartboost.onStop(this);
	}

	@Override
	public void onBackPressed() {

		// Chartboost gets the back press first, for example to close an open ad; default handling
		// runs only if it does not consume it.
		if (!chartboost.onBackPressed())
		    super.onBackPressed();
		
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone) {
		// Any zone becoming available sets adReady; the zone argument is not checked.
		if(available) {
			System.out.println("AdColony Is Available");
			adReady = true;
		} else {
			System.out.println("AdColony Not Available");
		}
	}
}
