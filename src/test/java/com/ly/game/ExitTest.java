/*
 * Opens the exit dialog from menu slot 6 and checks that No (slot 1) returns to the very same
 * menu. It then opens the dialog again with Back and checks that Yes (slot 0) finishes the
 * activity, kills the process and saves Role.
 */
package com.ly.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;

import com.ly.a07.screen.ExitScreen;
import com.ly.a07.screen.MainMenuScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The exit screen. */
public class ExitTest extends GameHost {
	@Test
	public void noReturnsAndYesSavesPlayTimeAndCloses() {
		save("Role", "50#1000");
		MainMenuScreen menu = toMenu();
		tapSlot(sheet(menu, "menuUI"), 6);
		ExitScreen exit = waitForScreen(ExitScreen.class);
		tapSlot(sheet(exit, "layout"), 1);
		assertSame(menu, waitForScreen(MainMenuScreen.class));

		key(KeyEvent.KEYCODE_BACK);
		exit = waitForScreen(ExitScreen.class);
		tapSlot(sheet(exit, "layout"), 0);
		waitUntil(activity::isFinishing);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		String[] role = prefs("Save").getString("Role", "").split("#");
		// The first Role field has to stay 50, while the second has to grow by more than 2000 from
		// the 1000 saved before the start.
		assertTrue(role[0].equals("50") && Integer.parseInt(role[1]) > 1000 + 2000);
	}
}
