/*
 * Carries out requests posted by MainActivity's static helpers, chosen by the message's what code,
 * on the handler's thread. Codes 0 and 1 swap the layout between the video surface and the game
 * view and set screenState to match; 2 exits; 3 and 4 show Chartboost content; 5 shows a toast; 6
 * shows a rewarded AdColony ad.
 */
package com.ly.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MainHandler extends Handler {
	final MainActivity activity;
	MainHandler(MainActivity activity) {
		this.activity= activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			// Clearing the layout first leaves only one of the two views in it.
			activity.layout.removeAllViewsInLayout();
			activity.layout.addView(activity.surfaceView);
			activity.screenState= 0;
			break;
			
		case 1:
			activity.layout.removeAllViewsInLayout();
			activity.layout.addView(MainActivity.gameView);
			activity.screenState= 1;
			break;
	
		case 2:
			MainActivity.exitApp();
			break;
			
		case 3: 
			// Show Chartboost Interstitial
			activity.showChartboostInterstitial();
			break;
			
		case 4:
			// Show More Apps
			activity.showChartboostMoreApps();
			break;
			
		case 5:
			final String text= msg.obj.toString();
			if((null != text) && (!"".equals(text)) && (!"".equals(text.trim()))) {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
			break;

		case 6:
			
			String zone;
			
			// Destination zone
			if (msg.arg1 == 1) {
				zone = "YOUR_ADCOLONY_ALT_ZONE_ID";
			} else {
				zone = "YOUR_ADCOLONY_ZONE_ID";
			}
			
			// Show Adcolony
			activity.showAdColonyVcAd(zone);
			
			break;
		}
	}
}
