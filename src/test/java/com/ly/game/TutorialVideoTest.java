package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.ly.a07.screen.MainMenuScreen;
import com.ly.game.core.VideoPlayer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 15: the tutorial video on the first play. */
public class TutorialVideoTest extends GameHost {
	private void videoShown() {
		waitUntil(() -> activity.screenState == 0);
		assertSame(MainActivity.getSurfaceView(), activity.layout.getChildAt(0));
		assertEquals(1, activity.layout.getChildCount());
	}

	private void gameViewBackAtTheMenu() {
		waitUntil(() -> activity.screenState == 1);
		assertSame(MainActivity.gameView, activity.layout.getChildAt(0));
		waitForScreen(MainMenuScreen.class);
	}

	@Test
	public void firstPlayShowsTheTutorialThenTheMenu() {
		save("Info", "0#0#0#0");
		tapSlot(sheet(toStages(0), "levelUI"), 3);
		videoShown();
		createSurface(MainActivity.getSurfaceView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		gameViewBackAtTheMenu();
		assertEquals("1#0#0#0", prefs("Save").getString("Info", null));
	}

	@Test
	public void missingVideoEndsAsIfPlayed() {
		toMenu();
		VideoPlayer.startTutorial(1);
		videoShown();
		createSurface(MainActivity.getSurfaceView());
		gameViewBackAtTheMenu();
		assertEquals("0#1#0#0", prefs("Save").getString("Info", null));
	}

	@Test
	public void backDuringTheVideoAsksBeforeClosing() {
		save("Info", "0#0#0#0");
		tapSlot(sheet(toStages(0), "levelUI"), 3);
		videoShown();
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sure to exit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
