/*
 * Saves stars on three stages, opens the honour board from menu slot 2 and checks the per-level
 * counts. It then checks the card taps, clamped scrolling, the zoom phase and the glide after a
 * flick.
 */
package com.ly.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ly.a07.platform.GameConfig;
import com.ly.a07.screen.HonorScreen;
import com.ly.a07.screen.MainMenuScreen;
import com.ly.game.core.LevelTable;

import org.junit.Test;

/** The honour board. */
public class HonorTest extends GameHost {
	@Test
	public void cardsShowSavedStarsScrollClampedAndZoom() {
		LevelTable levels = new LevelTable();
		levels.stages[0][0][3] = 3;
		levels.stages[0][2][3] = 1;
		levels.stages[8][1][3] = 2;
		save("Level", levels.serialize());
		MainMenuScreen menu = toMenu();
		tapSlot(sheet(menu, "menuUI"), 2);
		HonorScreen honor = waitForScreen(HonorScreen.class);
		// Each count is the number of stages with stars in a level, not a sum of stars: level 0
		// has two starred stages (3 and 1 stars) and so counts 2.
		assertArrayEquals(new int[] {2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0}, (int[]) get(honor, "starCounts"));

		int[] card = sheet(honor, "resourceSheet").getSlot(0);
		int[] scroll = (int[]) get(honor, "scrollState");
		int cellWidth = GameConfig.screenWidth / 3;
		// The second card belongs to a level that is still locked, so the tap leaves the board in
		// phase 0.
		tap(card[0] + cellWidth + card[2] / 2, card[1] + card[3] / 2);
		assertEquals(0, honor.phase);
		// A long drag left stops four cells past the start, and a long drag right stops back at
		// the start.
		drag(600, -3000, 250, 4);
		assertEquals(card[0] - cellWidth * 4, scroll[0]);
		drag(100, 3500, 250, 4);
		assertEquals(card[0], scroll[0]);

		// The first card is unlocked, so tapping it zooms in (phase 4) on index 0; a tap at the
		// screen centre leaves the zoom again.
		tap(card[0] + card[2] / 2, card[1] + card[3] / 2);
		waitUntil(() -> honor.phase == 4);
		assertEquals(0, get(honor, "selectedIndex"));
		tap(400, 240);
		waitUntil(() -> honor.phase == 0);

		// A short flick glides on after the release and comes to rest.
		drag(500, 440, 250, 1);
		waitUntil(() -> !(Boolean) get(honor, "snapping"));
		assertTrue(scroll[0] < card[0] - 50);
		// A drag that ends on a locked card is over, so the next drag starts where it lands.
		touch(MotionEvent.ACTION_DOWN, 500, 250);
		touch(MotionEvent.ACTION_MOVE, 480, 250);
		touch(MotionEvent.ACTION_MOVE, 460, 250);
		// The release lands over the second card, which is locked.
		touch(MotionEvent.ACTION_UP, scroll[0] + cellWidth + card[2] / 2, card[1] + card[3] / 2);
		touch(MotionEvent.ACTION_DOWN, 300, 250);
		int landed = scroll[0];
		touch(MotionEvent.ACTION_MOVE, 290, 250);
		// A 10-pixel move right after the new down leaves the scroll where the last drag put it.
		assertEquals(landed, scroll[0]);
		touch(MotionEvent.ACTION_UP, 290, 250);

		exitDialogReturnsTo(honor);
		tapBack();
		assertSame(menu, waitForScreen(MainMenuScreen.class));
	}
}
