/*
 * levels saves a table with one unlocked stage of level 0, together with its bill count and
 * seconds. It also saves Info and Role so that the stage opens without the tutorial and with no
 * coins. The tests drive LevelScreen through real taps and check timeBonus, billsLeft, the saved
 * tools and stars, the coins, the unlocks and the screen that comes next.
 */
package com.ly.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.ly.a07.screen.LevelScreen;
import com.ly.a07.screen.LevelScreen2;
import com.ly.game.core.LevelTable;
import com.ly.game.core.TextConstants;
import com.ly.game.level.SpriteSheet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Playing a stage, and the rules of its end. */
public class PlayStageTest extends GameHost {
	/** Saves a level table where stage 0 of level 0 has that many bills and seconds. */
	private static LevelTable levels(int stage, int bills, int seconds) {
		LevelTable levels = new LevelTable();
		// Column 0 set to 1 unlocks the stage; after a win the next stage reads 1 here.
		levels.stages[0][stage][0] = 1;
		levels.stages[0][stage][1] = bills;
		levels.stages[0][stage][2] = seconds;
		save("Level", levels.serialize());
		// A first Info value other than 0 keeps LevelScreen.onEnter from starting the tutorial.
		save("Info", "1#0#0#0");
		save("Role", "0#0");
		return levels;
	}

	private static LevelTable saved() {
		LevelTable levels = new LevelTable();
		levels.deserialize(prefs("Save").getString("Level", ""));
		return levels;
	}

	private void tapWrong(int times) {
		for (int i = 0; i < times; i++) {
			// This point has to miss every bill and button, so each tap here counts as a wrong
			// one.
			tap(740, 350);
		}
	}

	/** Taps the first bill still shown, at its place in the sheet. */
	private void tapBill(LevelScreen play) {
		for (int[] bill : ((SpriteSheet) get(play, "moneyData")).animations[(Integer) get(play, "stageIndex")]) {
			if (bill[4] == 1) {
				// The offsets land inside the bill, away from its top-left corner.
				tap(bill[1] + 30, bill[2] + 15);
				return;
			}
		}
	}

	private void tapAllBills(LevelScreen play) {
		// Taps go on until update ends the stage and the screen changes.
		while (screen() == play) {
			tapBill(play);
		}
	}

	@Test
	public void wrongTapMagnifierAndTimeMachine() {
		levels(0, 20, 140);
		// Tools 1 and 2, the magnifier and the time machine, start with three each.
		save("Props", "0|3|3|0");
		LevelScreen play = toPlay(0, 0);
		tapWrong(1);
		assertEquals(-5000, get(play, "timeBonus"));
		// The wrong tap vibrates for 300 ms.
		assertEquals(300, shadowOf(MainActivity.getVibrator()).getMilliseconds());
		tapSlot(sheet(play, "gameUI"), 0);
		// The magnifier finds one bill and spends one of tool 1.
		assertEquals(19, get(play, "billsLeft"));
		assertEquals("0|2|3|0", prefs("Save").getString("Props", null));
		tapSlot(sheet(play, "gameUI"), 1);
		// -5000 + 20000.
		assertEquals(15000, get(play, "timeBonus"));
		assertEquals("0|2|2|0", prefs("Save").getString("Props", null));
		tapBill(play);
		assertEquals(18, get(play, "billsLeft"));
	}

	@Test
	public void noToolLeftOnlySaysSo() {
		levels(0, 20, 140);
		save("Props", "0|0|0|0");
		LevelScreen play = toPlay(0, 0);
		tapSlot(sheet(play, "gameUI"), 0);
		tapSlot(sheet(play, "gameUI"), 1);
		// Each button only shows the no-tools toast; no bill is found and the time does not
		// change.
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(TextConstants.NO_TOOLS_TEXT[0], ShadowToast.getTextOfLatestToast());
		assertEquals(20, get(play, "billsLeft"));
		assertEquals(0, get(play, "timeBonus"));
	}

	/** Plays stage 0 of level 0 with that many wrong taps; the next stage opens. */
	private LevelScreen finishStage(int wrongTaps) {
		LevelScreen play = toPlay(0, 0);
		tapWrong(wrongTaps);
		tapAllBills(play);
		return waitForScreen(LevelScreen.class);
	}

	@Test
	public void allBillsFoundFastGiveThreeStarsAndOpenTheNextStage() {
		levels(0, 2, 60);
		// Two bills found in well under 40 s of a 60 s stage: 3 stars, stage 1 opens and is saved
		// unlocked, and 300 coins are added.
		assertEquals(1, get(finishStage(0), "stageIndex"));
		assertEquals(3, saved().stages[0][0][3]);
		assertEquals(1, saved().stages[0][1][0]);
		assertEquals("300#0", prefs("Save").getString("Role", null));
	}

	@Test
	public void lessTimeLeftGivesFewerStars() {
		levels(0, 2, 60);
		// Five wrong taps cost 25 s, leaving less than 40 s but at least 20 s, so 2 stars and 200
		// coins.
		finishStage(5);
		assertEquals(2, saved().stages[0][0][3]);
		assertEquals("200#0", prefs("Save").getString("Role", null));
	}

	@Test
	public void theBestStarsAreKept() {
		LevelTable levels = levels(0, 2, 60);
		levels.stages[0][0][3] = 3;
		save("Level", levels.serialize());
		// Nine wrong taps cost 45 s, leaving less than 20 s, which earns 1 star; the saved 3
		// stays, while the coins follow the 1 star.
		finishStage(9);
		assertEquals(3, saved().stages[0][0][3]);
		assertEquals("100#0", prefs("Save").getString("Role", null));
	}

	@Test
	public void lastStageUnlocksTheNextLevelAndStaysOnTheStageSelect() {
		// Stage 2 is the last stage: winning it unlocks level 1 and the stage select stays open.
		levels(2, 2, 60);
		LevelScreen play = toPlay(0, 2);
		tapAllBills(play);
		LevelScreen2 stages = waitForScreen(LevelScreen2.class);
		frames(3);
		assertSame(stages, screen());
		assertEquals(1, saved().stages[1][0][0]);
	}

	@Test
	public void timeUpGoesBackToTheStageSelect() {
		// With only 1 s the time runs out: the next stage index is -1, stage 1 stays locked and
		// Role stays 0#0.
		levels(0, 20, 1);
		toPlay(0, 0);
		LevelScreen2 stages = waitForScreen(LevelScreen2.class);
		assertEquals(-1, get(stages, "nextStageIndex"));
		assertEquals(0, saved().stages[0][1][0]);
		assertEquals("0#0", prefs("Save").getString("Role", null));
	}
}
