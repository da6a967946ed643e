/*
 * Menu slots 5 and 3 open help and about; the bottom-right Back button on each of them returns to
 * the same menu instance.
 */
package com.ly.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ly.a07.screen.AboutScreen;
import com.ly.a07.screen.HelpScreen;
import com.ly.a07.screen.MainMenuScreen;

import org.junit.Test;

/** The help and about pages, and Back from them. */
public class HelpAboutTest extends GameHost {
	@Test
	public void helpShowsATipAndGoesBack() {
		MainMenuScreen menu = toMenu();
		tapSlot(sheet(menu, "menuUI"), 5);
		HelpScreen help = waitForScreen(HelpScreen.class);
		int tip = (Integer) get(help, "tipIndex");
		// The help screen picks one of three tips, index 0 to 2.
		assertTrue(tip >= 0 && tip <= 2);
		tapBack();
		assertSame(menu, waitForScreen(MainMenuScreen.class));
	}

	@Test
	public void aboutGoesBack() {
		MainMenuScreen menu = toMenu();
		tapSlot(sheet(menu, "menuUI"), 3);
		waitForScreen(AboutScreen.class);
		tapBack();
		assertSame(menu, waitForScreen(MainMenuScreen.class));
	}
}
