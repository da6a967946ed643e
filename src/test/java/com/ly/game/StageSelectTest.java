/*
 * Unlocks only the first stage of level 1, opens that level's stage screen, then checks its
 * buttons and the way back to the select.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.ly.a07.screen.HonorScreen;
import com.ly.a07.screen.LevelScreen;
import com.ly.a07.screen.LevelScreen2;
import com.ly.a07.screen.SelectScene;
import com.ly.a07.screen.ShopScene;
import com.ly.game.core.LevelTable;
import com.ly.game.level.StageRunner;

import org.junit.Test;

/** The stage select of a level. */
public class StageSelectTest extends GameHost {
	@Test
	public void stagesOpenOnlyWhenUnlocked() {
		LevelTable levels = new LevelTable();
		levels.stages[1][0][0] = 1;
		save("Level", levels.serialize());
		// The same Info value that the first tutorial video leaves saved.
		save("Info", "1#0#0#0");
		LevelScreen2 stages = toStages(1);
		StageRunner ui = sheet(stages, "levelUI");
		int sounds = soundsPlayed();
		// A locked stage keeps the screen and only plays a sound, counted before and after the
		// tap.
		tapSlot(ui, 4);
		assertSame(stages, screen());
		assertTrue(soundsPlayed() > sounds);
		tapSlot(ui, 0);
		waitForScreen(HonorScreen.class);
		tapBack();
		assertSame(stages, waitForScreen(LevelScreen2.class));
		tapSlot(ui, 1);
		waitForScreen(ShopScene.class);
		tapBack();
		assertSame(stages, waitForScreen(LevelScreen2.class));
		exitDialogReturnsTo(stages);

		tapBack();
		SelectScene select = waitForScreen(SelectScene.class);
		// Back lands on the select scrolled to level 1, so the slot-6 spot now opens level 1, and
		// slot 3 plays its stage 0.
		assertEquals(1, get(select, "index"));
		int[] card = sheet(select, "selectUi").getSlot(6);
		tap(card[0] + card[2] / 2, card[1] + card[3] / 2);
		tapSlot(sheet(waitForScreen(LevelScreen2.class), "levelUI"), 3);
		LevelScreen play = waitForScreen(LevelScreen.class);
		assertEquals(1, get(play, "levelIndex"));
		assertEquals(0, get(play, "stageIndex"));
	}
}
