/*
 * Starts with sound and music off, then presses volume keys on the main menu and reads the static
 * volume fields and the Options save.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;
import com.ly.a07.screen.MainMenuScreen;
import com.ly.a07.screen.OptionsScreen;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/** The volume keys change and save both volumes; up also turns both on. */
public class VolumeKeysTest extends GameHost {
	@Override
	protected void beforeStart() {
		prefs("Options").edit().putBoolean("OptionsSound", false).putBoolean("OptionsMusic", false).commit();
	}

	@Test
	public void volumeKeysChangeAndSaveBothVolumes() {
		MainMenuScreen menu = toMenu();
		// Read from SoundManager so the expected volumes follow its step; two ups give 2 * step
		// for both and also turn both on.
		int step = SoundManager.volumeStep;
		key(KeyEvent.KEYCODE_VOLUME_UP);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(GameConfig.soundEnabled && GameConfig.musicEnabled);
		assertEquals(2 * step, MusicPlayer.volume);
		assertEquals(2 * step, SoundManager.currentVolume);
		// Down lowers both to one step and saves both volumes and both on flags.
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		SharedPreferences options = prefs("Options");
		assertEquals(step, options.getInt("OptionsMusic_VOLUME", -1));
		assertEquals(step, options.getInt("OptionsSound_VOLUME", -1));
		assertTrue(options.getBoolean("OptionsMusic", false) && options.getBoolean("OptionsSound", false));

		tapSlot(sheet(menu, "menuUI"), 4);
		waitForScreen(OptionsScreen.class);
		List<?> played = playedSounds();
		// The last sound played is the options button's click, at step / maxVolume of full.
		ShadowSoundPool.Playback click = (ShadowSoundPool.Playback) played.get(played.size() - 1);
		assertEquals(step / (float) SoundManager.maxVolume, click.leftVolume, 0.001f);
	}

	@Test
	public void soundAndMusicThatCannotBeOpenedArePassedOver() {
		toMenu();
		SoundManager.playSound("Sound/Missing.mp3");
		MusicPlayer.play("Music/Missing.mp3");
		assertFalse(((Map<?, ?>) getStatic(MusicPlayer.class, "players")).containsKey("Music/Missing.mp3"));
	}
}
