/*
 * Positive button of the exit confirmation dialog: in the game state it stops GameView rendering,
 * otherwise it exits the app, and in both cases it then cancels the dialog.
 */
package com.ly.game;

import android.content.DialogInterface;

import com.ly.a07.screen.GameView;

final class ExitDialogOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	ExitDialogOkListener(MainActivity activity) {
		this.activity= activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(1 == activity.screenState) {
			GameView.stopRendering();
		} else {
			MainActivity.exitApp();
		}
		dialog.cancel();
	}
}
