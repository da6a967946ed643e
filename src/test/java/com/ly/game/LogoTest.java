/*
 * Swaps System.out for a buffer to catch what the game prints, then waits for the logo to hand
 * over to the main menu and for the interstitial request.
 */
package com.ly.game;

import static org.junit.Assert.assertTrue;

import com.ly.a07.screen.BaseScene;
import com.ly.a07.screen.MainMenuScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** After 60 updates the logo opens the main menu and asks for an interstitial. */
public class LogoTest extends GameHost {
	@Test
	public void logoOpensMainMenuAndAsksForAnInterstitial() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// With autoflush on, each println reaches the buffer straight away, so the polling below
		// can see it.
		System.setOut(new PrintStream(printed, true));
		try {
			waitUntil(() -> screen().tickCount > 0);
			BaseScene logo = screen();
			waitForScreen(MainMenuScreen.class);
			// The logo screen must have run more than 60 updates before the menu appears.
			assertTrue(logo.tickCount > 60);
			waitUntil(() -> printed.toString().contains("Show Cache Interstitial"));
		} finally {
			// The real stream is put back even when an assertion fails.
			System.setOut(out);
		}
	}
}
