/*
 * Loads the real Money sheet and drives one StageRunner over it. Each bill row gives its position
 * at [1],[2] and a shown flag at [4] (1 when shown). The tests check how many bills
 * resetVisibility shows, that each bill is picked once and that hints do not repeat.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.IntRect;
import com.ly.game.core.GraphicsUtil;
import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

/** StageRunner's bill rules on the real Money sheet. */
public class MoneySheetTest extends GameHost {
	private SpriteSheet sheet;
	private StageRunner bills;

	@Before
	public void loadSheet() {
		sheet = new SpriteSheet(GameConfig.gameName + "/Game/Money.anu",
				GraphicsUtil.readLines(GameConfig.gameName + "/Game/Money.txt"), true);
		bills = new StageRunner(sheet, 0, 0);
	}

	private int shown(int stage) {
		int count = 0;
		for (int[] bill : sheet.animations[stage]) {
			// Summing the 0/1 flags counts the bills that are shown.
			count += bill[4];
		}
		return count;
	}

	@Test
	public void resetVisibilityShowsExactlyThatMany() {
		for (int stage = 0; stage < 3; stage++) {
			bills.setFrame(stage);
			// Stages 0, 1 and 2 show 20, 30 and 40 bills.
			bills.resetVisibility(20 + 10 * stage);
			assertEquals(20 + 10 * stage, shown(stage));
		}
		// Asking for every bill in the stage shows them all.
		bills.resetVisibility(sheet.animations[2].length);
		assertEquals(sheet.animations[2].length, shown(2));
	}

	@Test
	public void eachBillIsPickedOnceEvenOnItsEdge() {
		bills.setFrame(1);
		bills.resetVisibility(30);
		int width = sheet.parts[0][3];
		int height = sheet.parts[0][4];
		for (int[] bill : sheet.animations[1]) {
			boolean wasShown = bill[4] == 1;
			// The tap is on the bill's bottom-right corner, so this also tests that the edge
			// counts; a hidden bill gives null.
			IntRect picked = bills.pickItem(bill[1] + width, bill[2] + height, width, height);
			assertEquals(wasShown, picked != null);
			// A second pick at the top-left corner gives null, whether the bill was just picked or
			// was never shown.
			assertNull(bills.pickItem(bill[1], bill[2], width, height));
		}
		assertEquals(0, shown(1));
		// With every bill picked, no hint is left to give.
		assertNull(bills.findHint());
	}

	@Test
	public void hintsPickDifferentShownBills() {
		bills.setFrame(0);
		// With three bills shown, three hints come back at three places, and a fourth finds none.
		bills.resetVisibility(3);
		HashSet<String> hints = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			IntRect hint = bills.findHint();
			assertNotNull(hint);
			assertTrue(hints.add(hint.x + "," + hint.y));
		}
		assertNull(bills.findHint());
	}
}
