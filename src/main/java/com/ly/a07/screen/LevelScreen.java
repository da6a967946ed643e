/*
 * Runs one timed stage of a level, in which the player taps hidden bills on a map. loadAssets
 * builds the bill and UI sheets and loads the bitmaps, sounds and music. onEnter then reloads the
 * saved stores, so it relies on the runners that loadAssets creates. onEnter also takes the bill
 * count and seconds from the level table and reads the four button rects from the UI slots.
 * onTouchEvent turns a release into a tool use or a bill pick, which changes billsLeft and
 * timeBonus. update recomputes timeLeft from those values and, once the bills run out or the time
 * does, saves the result and opens LevelScreen2; while inputLocked is set, draw, update and input
 * all do nothing.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.game.MainActivity;
import com.ly.game.core.CoverAnimation;
import com.ly.game.core.FourValueStore;
import com.ly.game.core.GraphicsUtil;
import com.ly.game.core.LevelTable;
import com.ly.game.core.SaveManager;
import com.ly.game.core.SmokeAnimation;
import com.ly.game.core.TextConstants;
import com.ly.game.core.ToolBox;
import com.ly.game.core.ToolItem;
import com.ly.game.core.TwoValueStore;
import com.ly.game.core.VideoPlayer;
import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;
import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.IntRect;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;

import java.io.IOException;

/**
 * Play screen for one stage of a level: the bills hidden on the map are tapped before the time
 * runs out. Slots 0 and 1 of the UI sheet are the magnifier and time-machine buttons, 2 the time
 * and 3 the bills left.
 */
public final class LevelScreen extends BaseScene {
	/**
	 * Holds the bills of the current stage frame; pickItem and findHint hide each bill they
	 * return, so a bill can be counted only once.
	 */
	private StageRunner moneyRunner;
	private SpriteSheet moneyData;
	private StageRunner gameUI;
	/**
	 * Four rects, each read as x, y, width, height, both for hit tests and for placing the numbers
	 * drawn at their edges.
	 */
	private int[][] buttonRects;
	private CoverAnimation cover;
	private SmokeAnimation smoke;
	private IntRect smokeRect;

	private Bitmap mapBitmap;
	private Bitmap[] toolBitmaps;
	private Bitmap timeNumBitmap;
	private Bitmap numBitmap;

	private int levelIndex;
	private int stageIndex;
	/**
	 * Counted down by billFound; once it reaches 0 or less, update ends the stage as won.
	 */
	private int billsLeft;
	private int timeLimit;
	/**
	 * Milliseconds added to the limit: +20000 per time machine and -5000 per wrong tap, so it can
	 * go below zero.
	 */
	private int timeBonus;
	/**
	 * Derived again on every update from the limit, the bonus and the elapsed time; draw only
	 * reads it.
	 */
	private int timeLeft;
	private long startTime;

	private String musicPath;
	private String btnSoundPath;
	private String buySoundPath;

	public LevelScreen(int level,int stage) {
		levelIndex = level;
		stageIndex = stage;
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		// Reloading on each entry picks up any values that other screens saved since the last
		// visit.
		SaveManager.load("Level", LevelTable.INSTANCE);
		SaveManager.load("Props", ToolBox.INSTANCE);
		SaveManager.load("Role", TwoValueStore.INSTANCE);
		SaveManager.load("Info", FourValueStore.INSTANCE);

		// Each stage is one frame of the bill sheet; [1] bills of it are shown to be found.
		moneyRunner.setFrame(stageIndex);
		billsLeft = LevelTable.INSTANCE.stages[levelIndex][stageIndex][1];
		moneyRunner.resetVisibility(billsLeft);
		// Column 2 holds seconds, so a 60 becomes 60000 ms.
		timeLimit = LevelTable.INSTANCE.stages[levelIndex][stageIndex][2] * 1000;
		timeBonus = 0;
		timeLeft = timeLimit;
		// elapsedMillis leaves out the paused time, so a pause does not use up the stage's time.
		startTime = GameView.elapsedMillis();

		buttonRects = new int[4][];
		for (int i = 0; i < buttonRects.length; i++) {
			buttonRects[i] = gameUI.getSlot(i);
		}
		// levelIndex % 4 picks one of four cover variants, so levels 0 and 4 share one.
		cover = new CoverAnimation(levelIndex % 4, GameConfig.screenWidth, GameConfig.screenHeight);
		smoke = new SmokeAnimation(0);
		smokeRect = null;

		// Info values[0] is 0 until tutorial 0 has been seen: the video plays, then the menu opens.
		if (FourValueStore.INSTANCE.values[0] == 0) {
			exitRequested = true;
			VideoPlayer.startTutorial(0);
		}
		// Clearing the lock is the last step, so draw, update and input only start once every
		// field above is set.
		inputLocked = false;
	}

	@Override
	public final void onKeyEvent(KeyEvent event) {
		if (inputLocked) {
			return;
		}
		// Acting only on the key release means one press opens the exit screen once; passing this
		// lets that screen return to this same instance.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
			GameView.setScreen(new ExitScreen(this));
		}
	}

	/**
	 * Uses up one of the tool, or, with none left, says so and returns false. An unlimited tool
	 * reads -1 and stays so.
	 */
	private boolean useTool(int toolId) {
		SoundManager.playSound(btnSoundPath);
		ToolItem tool = ToolBox.getTool(toolId);
		// addCount(0) reads the count without changing it; only an exact 0 counts as none left.
		if (tool.addCount(0) == 0) {
			MainActivity.showToast(TextConstants.NO_TOOLS_TEXT[0]);
			return false;
		}
		tool.addCount(-1);
		// Saving right away keeps the spent tool spent even if the stage is left before it ends.
		SaveManager.save("Props", ToolBox.INSTANCE);
		return true;
	}

	private void billFound(IntRect bill) {
		billsLeft--;
		// Only the latest found bill gets the smoke; draw and update animate the smoke at this
		// rect.
		smokeRect = bill;
		SoundManager.playSound(buySoundPath);
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		// Down and move events are ignored, so each tap acts exactly once.
		if (inputLocked || event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		// The buttons are tested before the bills, so a tap on a button never picks a bill that
		// lies under it.
		int[] rect = buttonRects[0];
		if (Geometry.isInside(x, y, rect[0], rect[1], rect[2], rect[3])) {
			// The magnifier picks a bill for the player.
			if (useTool(1)) {
				IntRect bill = moneyRunner.findHint();
				// findHint gives null when no bill is shown; the tool has already been used up by
				// then.
				if (bill != null) {
					billFound(bill);
				}
			}
			return;
		}
		rect = buttonRects[1];
		if (Geometry.isInside(x, y, rect[0], rect[1], rect[2], rect[3])) {
			if (useTool(2)) {
				// 20 s more; after one wrong tap the bonus goes from -5000 to 15000.
				timeBonus += 20000;
			}
			return;
		}
		// Bills are in map coordinates and the map is drawn at 0, 0.
		IntRect bill = moneyRunner.pickItem(x, y, moneyData.parts[0][3], moneyData.parts[0][4]);
		if (bill != null) {
			billFound(bill);
		} else {
			// A wrong tap costs 5 seconds and, with vibration on, shakes the screen.
			timeBonus -= 5000;
			if (GameConfig.vibrationEnabled) {
				GameView.vibrate();
				GameView.resetDirectionIndex();
			}
		}
	}

	@Override
	public final void draw(Graphics g) {
		if (inputLocked) {
			return;
		}
		g.drawBitmapAligned(mapBitmap, 0, 0, 4097);
		moneyRunner.draw(g, 0, 0);
		cover.draw(g, 0, 0);
		if (smokeRect != null) {
			smoke.draw(g, smokeRect.x, smokeRect.y);
		}
		gameUI.draw(g, GameConfig.centerX, GameConfig.centerY);
		// Buttons 0 and 1 show tools 1 and 2, the same ids that onTouchEvent passes to useTool,
		// with the count drawn at the button's bottom-right corner.
		for (int i = 0; i < 2; i++) {
			int[] rect = buttonRects[i];
			g.drawBitmapAligned(toolBitmaps[i], rect[0], rect[1], 4097);
			GraphicsUtil.drawNumber(g, numBitmap, false, ToolBox.getTool(i + 1).addCount(0), 11,
					rect[0] + rect[2], rect[1] + rect[3], 0x100100);
		}
		// For example, 125400 ms shows 2 for the minutes and 125 % 60 = 5 for the seconds.
		int min = timeLeft / 60000;
		int sec = timeLeft / 1000 % 60;
		int[] timerRect = buttonRects[2];
		GraphicsUtil.drawPaddedNumber(g, timeNumBitmap, false, min, timerRect[0], timerRect[1], 0x1001);
		// The value 11 is drawn at the horizontal centre of the rect, between the minutes at its
		// left edge and the seconds at its right edge.
		GraphicsUtil.drawPaddedNumber(g, timeNumBitmap, true, 11, timerRect[0] + (timerRect[2] >> 1),
				timerRect[1], 0x1010);
		GraphicsUtil.drawPaddedNumber(g, timeNumBitmap, false, sec, timerRect[0] + timerRect[2],
				timerRect[1], 0x1100);
		int[] billRect = buttonRects[3];
		// The count of bills left is centred in slot 3.
		GraphicsUtil.drawNumber(g, numBitmap, false, billsLeft, 11, billRect[0] + (billRect[2] >> 1),
				billRect[1] + (billRect[3] >> 1), 0x10010);
	}

	@Override
	public final void onExit() {
		super.onExit();
		// The rects are rebuilt from the UI slots on the next onEnter.
		buttonRects = null;
		smokeRect = null;
	}

	@Override
	public final void loadAssets() {
		String moneyPath = GameConfig.gameName + "/Game/Money";
		moneyData = new SpriteSheet(moneyPath + ".anu", GraphicsUtil.readLines(moneyPath + ".txt"), true);
		moneyRunner = new StageRunner(moneyData, 0, 0);
		String uiPath = GameConfig.gameName + "/Game/GameUI";
		gameUI = new StageRunner(new SpriteSheet(uiPath + ".anu",
				GraphicsUtil.readLines(uiPath + ".txt"), false),
				GameConfig.centerX, GameConfig.centerY);
		try {
			mapBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Game/Map" + levelIndex + ".png");
			toolBitmaps = new Bitmap[2];
			for (int i = 0; i < 2; i++) {
				toolBitmaps[i] = DrawUtil.loadBitmap(GameConfig.gameName + "/Game/Tool" + (i + 1) + ".png");
			}
			timeNumBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Select/TimeNum.png");
			numBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/Num0.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		btnSoundPath = "Sound/Btn.mp3";
		buySoundPath = "Sound/Buy.mp3";
		SoundManager.loadSound(btnSoundPath);
		SoundManager.loadSound(buySoundPath);
		musicPath = "Music/Game.mp3";
		MusicPlayer.play(musicPath);
	}

	@Override
	public final void releaseAssets() {
		moneyRunner.release();
		moneyRunner = null;
		moneyData = null;
		gameUI.release();
		gameUI = null;
		cover.release();
		smoke.recycle();
		mapBitmap = null;
		toolBitmaps = null;
		timeNumBitmap = null;
		numBitmap = null;
		// This stops every music track and unloads every sound, not only the ones this screen
		// loaded.
		MusicPlayer.stopAll();
		SoundManager.unloadAll();
	}

	@Override
	public final void update() {
		if (inputLocked) {
			return;
		}
		cover.update();
		if (smokeRect != null) {
			smoke.update();
		}
		// For example, a limit of 60000, a bonus of -25000 and 30000 ms elapsed leave 5000.
		timeLeft = timeLimit + timeBonus - (int) (GameView.elapsedMillis() - startTime);
		int[] stage = LevelTable.INSTANCE.stages[levelIndex][stageIndex];
		// Bills are checked before time, so finding the last bill in the same update that time
		// runs out still wins the stage.
		if (billsLeft <= 0) {
			// Two thirds of the time left gives 3 stars, a third 2, less 1; the best is kept.
			int stars = timeLeft * 3 >= timeLimit * 2 ? 3 : (timeLeft * 3 >= timeLimit ? 2 : 1);
			stage[3] = Math.max(stage[3], stars);
			// After the last stage of a level this unlocks stage 0 of the next level.
			LevelTable.INSTANCE.unlockNext(levelIndex, stageIndex);
			// Each star earned this run adds 100, so 3 stars add 300, even when the kept best is
			// higher.
			TwoValueStore.INSTANCE.values[0] += 100 * stars;
			SaveManager.save("Level", LevelTable.INSTANCE);
			SaveManager.save("Role", TwoValueStore.INSTANCE);
			exitRequested = true;
			// Stages 0 and 1 pass the next stage, which then opens to be played; stage 2 passes
			// -1, which leaves the player on the stage select.
			GameView.setScreen(new LevelScreen2(levelIndex, stageIndex < 2 ? stageIndex + 1 : -1));
		} else if (timeLeft <= 0) {
			exitRequested = true;
			// Time up saves nothing, so stars, unlocks and the coin store stay as they were.
			GameView.setScreen(new LevelScreen2(levelIndex, -1));
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// onResume starts the same path again.
		MusicPlayer.pause(musicPath);
	}

	@Override
	public final void onResume() {
		super.onResume();
		MusicPlayer.play(musicPath);
	}
}
