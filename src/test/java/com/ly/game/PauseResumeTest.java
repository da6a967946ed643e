/*
 * Pauses the activity on the menu, checks that frames, music and the sensor listener all stop,
 * then resumes and checks that they start again. It also checks that GameView.elapsedMillis did
 * not count the pause.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.screen.GameView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Pausing the activity pauses the loop, the music and the accelerometer; paused time is
 * not play time.
 */
public class PauseResumeTest extends GameHost {
	@Test
	public void pauseStopsTheLoopMusicAndSensorAndIsNotCounted() {
		toMenu();
		MediaPlayer music = (MediaPlayer) ((Map<?, ?>) getStatic(MusicPlayer.class, "players")).get("Music/Menu.mp3");
		controller.pause();
		// The frame count is read after the pause, and it must be the same a second later.
		int frame = (Integer) get(MainActivity.gameView, "frameCount");
		long played = GameView.elapsedMillis();
		long until = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > until);
		assertEquals(frame, get(MainActivity.gameView, "frameCount"));
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(music).getState());
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		assertFalse(shadowOf(sensors).hasListener(activity));

		controller.resume();
		frames(2);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertTrue(shadowOf(sensors).hasListener(activity));
		// More than a second passed while paused, yet the game clock moved less than 500 ms.
		assertTrue(GameView.elapsedMillis() - played < 500);
	}
}
