/*
 * Checks that start applies the options written in beforeStart: sound off leaves SoundManager at
 * volume 0, music stays on with volume 5 though no music flag is saved, and vibration is off.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;
import com.ly.a07.screen.LogoScreen;

import org.junit.Test;

/** The start applies the saved options, shows the game view and starts the loop. */
public class StartTest extends GameHost {
	@Override
	protected void beforeStart() {
		prefs("Options").edit().putBoolean("OptionsSound", false).putInt("OptionsMusic_VOLUME", 5)
				.putBoolean("OptionsConcussion", false).commit();
	}

	@Test
	public void startAppliesSavedOptionsAndRunsTheLoop() {
		assertFalse(GameConfig.soundEnabled);
		assertEquals(0, SoundManager.currentVolume);
		assertTrue(GameConfig.musicEnabled);
		assertEquals(5, MusicPlayer.volume);
		assertFalse(GameConfig.vibrationEnabled);
		// Only the game view is on the layout, and the ad stubs leave an interstitial cached and
		// adReady true.
		assertEquals(1, activity.layout.getChildCount());
		assertSame(MainActivity.gameView, activity.layout.getChildAt(0));
		assertTrue(Chartboost.sharedChartboost().hasCachedInterstitial("Normal"));
		assertTrue(MainActivity.adReady);
		waitUntil(() -> screen() instanceof LogoScreen && screen().tickCount > 2);
	}
}
