/*
 * Turns off music, sound and vibration on the options screen and checks what Back saved in the
 * Options preferences. It then restarts the game with the settings forced on, to show that the
 * saved values are the ones applied at start.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;
import com.ly.a07.screen.MainMenuScreen;
import com.ly.a07.screen.OptionsScreen;
import com.ly.game.level.StageRunner;

import org.junit.Test;

/** The options are saved on Back and applied at the next start. */
public class OptionsTest extends GameHost {
	@Test
	public void switchedOffOptionsAreSavedAndAppliedAtTheNextStart() {
		tapSlot(sheet(toMenu(), "menuUI"), 4);
		StageRunner ui = sheet(waitForScreen(OptionsScreen.class), "optionsMenu");
		// Slots 1, 3 and 5 switch music, sound and vibration off.
		tapSlot(ui, 1);
		tapSlot(ui, 3);
		tapSlot(ui, 5);
		tapBack();
		waitForScreen(MainMenuScreen.class);
		SharedPreferences options = prefs("Options");
		assertFalse(options.getBoolean("OptionsMusic", true));
		assertFalse(options.getBoolean("OptionsSound", true));
		assertFalse(options.getBoolean("OptionsConcussion", true));
		// Turning the music off also saves its volume as 0.
		assertEquals(0, options.getInt("OptionsMusic_VOLUME", -1));

		// Forcing the settings on and to full volume before the restart means only the saved
		// options can turn them off again.
		stopGame();
		GameConfig.musicEnabled = true;
		GameConfig.soundEnabled = true;
		GameConfig.vibrationEnabled = true;
		MusicPlayer.adjustVolume(SoundManager.maxVolume);
		SoundManager.changeVolume(SoundManager.maxVolume);
		startGame();
		assertFalse(GameConfig.musicEnabled);
		assertFalse(GameConfig.soundEnabled);
		assertFalse(GameConfig.vibrationEnabled);
		assertEquals(0, MusicPlayer.volume);
		assertEquals(0, SoundManager.currentVolume);
	}
}
