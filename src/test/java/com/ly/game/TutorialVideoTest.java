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
import android.view.SurfaceHolder;

import com.ly.a07.screen.MainMenuScreen;
import com.ly.game.core.VideoPlayer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** The tutorial video on the first play. */
public class TutorialVideoTest extends GameHost {
	@Override
	protected void beforeStart() {
		// A released player throws when it is used again, as it does on a device.
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
	}

	/** The first play of the first stage, with no tutorial seen yet, shows the video. */
	private void firstPlayVideoShown() {
		save("Info", "0#0#0#0");
		tapSlot(sheet(toStages(0), "levelUI"), 3);
		videoShown();
	}

	private void videoShown() {
		waitUntil(() -> activity.screenState == 0);
		assertSame(MainActivity.getSurfaceView(), activity.layout.getChildAt(0));
		assertEquals(1, activity.layout.getChildCount());
	}

	/** The video view is taken off the layout, so its surface is destroyed. */
	private void gameViewBackAtTheMenu() {
		waitUntil(() -> activity.screenState == 1);
		assertSame(MainActivity.gameView, activity.layout.getChildAt(0));
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(MainActivity.getSurfaceView())).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		waitForScreen(MainMenuScreen.class);
	}

	private Object videoPlayer() {
		return get(VideoPlayer.getInstance(), "player");
	}

	@Test
	public void firstPlayShowsTheTutorialThenTheMenu() {
		firstPlayVideoShown();
		createSurface(MainActivity.getSurfaceView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		gameViewBackAtTheMenu();
		assertEquals("1#0#0#0", prefs("Save").getString("Info", null));

		// The next tutorial's video is missing, so it ends as if played.
		VideoPlayer.startTutorial(1);
		videoShown();
		createSurface(MainActivity.getSurfaceView());
		gameViewBackAtTheMenu();
		assertEquals("1#1#0#0", prefs("Save").getString("Info", null));
	}

	@Test
	public void pausesBeforeAndDuringTheVideoPlayItOnceToTheEnd() {
		firstPlayVideoShown();
		controller.pause();
		controller.resume();
		AtomicInteger players = new AtomicInteger();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
		createSurface(MainActivity.getSurfaceView());
		long until = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > until);
		assertEquals(1, players.get());

		// The surface stays while the activity is paused, and the video goes on at resume.
		controller.pause();
		controller.resume();
		waitUntil(() -> videoPlayer() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		gameViewBackAtTheMenu();
		assertEquals("1#0#0#0", prefs("Save").getString("Info", null));
	}

	@Test
	public void backDuringTheVideoAsksBeforeClosing() {
		firstPlayVideoShown();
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
