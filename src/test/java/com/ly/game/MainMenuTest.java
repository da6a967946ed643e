/*
 * Checks that the menu items end their slide at the x of slot 0 and that the menu music plays. It
 * then opens each screen from slots 1 to 5 and returns with Back. Last it checks the exit dialog
 * from slot 6 and from the Back key, and that Start (slot 0) opens the level select.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.screen.AboutScreen;
import com.ly.a07.screen.BaseScene;
import com.ly.a07.screen.ExitScreen;
import com.ly.a07.screen.HelpScreen;
import com.ly.a07.screen.HonorScreen;
import com.ly.a07.screen.MainMenuScreen;
import com.ly.a07.screen.OptionsScreen;
import com.ly.a07.screen.SelectScene;
import com.ly.a07.screen.ShopScene;
import com.ly.game.level.StageRunner;

import java.util.Map;

import org.junit.Test;

/** The menu slides in, then each button and icon opens its screen. */
public class MainMenuTest extends GameHost {
	/**
	 * Each screen has to come back to the same menu instance, not to a new menu.
	 */
	private void opensAndComesBack(MainMenuScreen menu, int slot, Class<? extends BaseScene> type) {
		tapSlot(sheet(menu, "menuUI"), slot);
		waitForScreen(type);
		tapBack();
		assertSame(menu, waitForScreen(MainMenuScreen.class));
	}

	@Test
	public void menuSlidesInAndOpensEveryScreen() {
		MainMenuScreen menu = toMenu();
		StageRunner ui = sheet(menu, "menuUI");
		for (int[] item : (int[][]) get(menu, "menuItemRects")) {
			assertEquals(ui.getSlot(0)[0], item[0]);
		}
		// MusicPlayer's playing map holds the menu track while the menu is shown.
		assertTrue(((Map<?, ?>) getStatic(MusicPlayer.class, "playing")).containsKey("Music/Menu.mp3"));
		int sounds = soundsPlayed();
		opensAndComesBack(menu, 1, ShopScene.class);
		// Opening a screen plays at least one sound.
		assertTrue(soundsPlayed() > sounds);
		opensAndComesBack(menu, 2, HonorScreen.class);
		opensAndComesBack(menu, 3, AboutScreen.class);
		opensAndComesBack(menu, 4, OptionsScreen.class);
		opensAndComesBack(menu, 5, HelpScreen.class);
		tapSlot(ui, 6);
		waitForScreen(ExitScreen.class);
		// Back closes the dialog opened from slot 6, just as it closes one opened with Back.
		key(KeyEvent.KEYCODE_BACK);
		waitForScreen(MainMenuScreen.class);
		exitDialogReturnsTo(menu);
		tapSlot(ui, 0);
		waitForScreen(SelectScene.class);
	}
}
