/*
 * Opens the shop from slot 1 of the main menu with a known tool save and checks two of its ad
 * buttons. Slot 9, whose stub ad is watched at once, adds five to the second count (3 to 8), keeps
 * the -1 and returns to the same menu instance. Slot 10 with no ad ready only shows a toast and
 * saves nothing.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import com.ly.a07.screen.MainMenuScreen;
import com.ly.a07.screen.ShopScene;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The shop gives 5 tools for a watched video ad. */
public class ShopTest extends GameHost {
	private ShopScene toShop(MainMenuScreen menu) {
		save("Props", "0|3|-1|0");
		tapSlot(sheet(menu, "menuUI"), 1);
		return waitForScreen(ShopScene.class);
	}

	@Test
	public void watchedAdGivesFiveToolsSavesAndReturns() {
		MainMenuScreen menu = toMenu();
		ShopScene shop = toShop(menu);
		tapSlot(sheet(shop, "shopSprite"), 9);
		assertSame(menu, waitForScreen(MainMenuScreen.class));
		assertEquals("0|8|-1|0", prefs("Save").getString("Props", null));
	}

	@Test
	public void noAdReadyOnlySaysSo() {
		MainActivity.adReady = false;
		MainMenuScreen menu = toMenu();
		ShopScene shop = toShop(menu);
		tapSlot(sheet(shop, "shopSprite"), 10);
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("Preparing AdColony, Try Again Later!", ShadowToast.getTextOfLatestToast());
		assertSame(shop, screen());
		exitDialogReturnsTo(shop);
		tapBack();
		assertSame(menu, waitForScreen(MainMenuScreen.class));
		assertEquals("0|3|-1|0", prefs("Save").getString("Props", null));
	}
}
