package com.ly.game;

import android.graphics.Bitmap;

import com.ly.a07.screen.LogoScreen;
import com.ly.a07.screen.MainMenuScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The start command: runs the game in its host from the logo to the main menu and writes what the
 * screen shows to target/screens.
 */
public class StartGame extends GameHost {
	@Test
	public void start() throws IOException {
		// The logo takes no input, so it is never unlocked: it shows while its count runs.
		waitUntil(() -> screen() instanceof LogoScreen && screen().tickCount > 5);
		save("logo");
		waitForScreen(MainMenuScreen.class);
		waitUntil(() -> screen().phase == 2);
		frames(2);
		save("mainmenu");
	}

	private static void save(String name) throws IOException {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			HostSurfaceView.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screens/" + name + ".png");
	}
}
