/*
 * Drives the level-select scene through the game host by touch: scrolling and tapping the card
 * row, its honor and shop buttons and back, and the icon that shows once a saved timer runs out.
 * The tests read the scene's private fields by name, so renaming scrollState, cardWidth, index,
 * state or timeUp breaks them.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ly.a07.screen.HonorScreen;
import com.ly.a07.screen.LevelScreen2;
import com.ly.a07.screen.MainMenuScreen;
import com.ly.a07.screen.SelectScene;
import com.ly.a07.screen.ShopScene;
import com.ly.game.level.StageRunner;

import org.junit.Test;

/** The level select. */
public class SelectSceneTest extends GameHost {
	@Test
	public void cardsScrollClampedAndOnlyUnlockedCardsOpen() {
		SelectScene select = toSelect();
		// Slot 6 is read as left, top, width and height, and taps aim at its centre.
		int[] card = sheet(select, "selectUi").getSlot(6);
		int[] scroll = (int[]) get(select, "scrollState");
		int cardWidth = (Integer) get(select, "cardWidth");
		// One card width to the right is the second card, which does not open, so the scene stays.
		tap(card[0] + cardWidth + card[2] / 2, card[1] + card[3] / 2);
		assertSame(select, screen());

		touch(MotionEvent.ACTION_DOWN, 600, 100);
		touch(MotionEvent.ACTION_MOVE, 500, 100);
		touch(MotionEvent.ACTION_UP, 400, 100);
		// A short drag left only has to move the row more than one card width left of the first
		// card.
		waitUntil(() -> scroll[0] < card[0] - cardWidth);

		drag(600, -5000, 100, 4);
		// Far drags clamp: the row stops with the fifteenth card (index 14) where the first began,
		// and back at card[0] the other way; two frames let index settle.
		waitUntil(() -> scroll[0] == card[0] - cardWidth * 14);
		frames(2);
		assertEquals(14, get(select, "index"));
		drag(100, 5500, 100, 4);
		waitUntil(() -> scroll[0] == card[0]);
		frames(2);
		assertEquals(0, get(select, "index"));

		tap(card[0] + card[2] / 2, card[1] + card[3] / 2);
		assertEquals(0, get(waitForScreen(LevelScreen2.class), "levelIndex"));
	}

	@Test
	public void buttonsAndKeys() {
		SelectScene select = toSelect();
		StageRunner ui = sheet(select, "selectUi");
		tapSlot(ui, 2);
		waitForScreen(HonorScreen.class);
		tapBack();
		assertSame(select, waitForScreen(SelectScene.class));
		tapSlot(ui, 3);
		waitForScreen(ShopScene.class);
		tapBack();
		assertSame(select, waitForScreen(SelectScene.class));
		exitDialogReturnsTo(select);
		tapBack();
		waitForScreen(MainMenuScreen.class);
	}

	@Test
	public void onceTimeIsUpTheIconRestartsTheCountAndGivesATool() {
		save("Role", "0#600000");
		save("Props", "0|3|3|0");
		SelectScene select = toSelect();
		waitUntil(() -> (Boolean) get(select, "timeUp"));
		tapSlot(sheet(select, "selectUi"), 8);
		assertEquals(1, get(select, "state"));
		assertEquals("0#0", prefs("Save").getString("Role", null));
		String props = prefs("Save").getString("Props", null);
		assertTrue(props, props.equals("0|4|3|0") || props.equals("0|3|4|0"));
		tapSlot(sheet(select, "dialogUi"), 0);
		assertEquals(0, get(select, "state"));
		assertFalse((Boolean) get(select, "timeUp"));
	}
}
