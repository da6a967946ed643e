/*
 * Shows a background, a laid-out about panel and a back button in the lower-right corner, and
 * returns to the screen that opened it. loadAssets must run before onEnter, because onEnter sizes
 * the button's hit box from the loaded bitmap. draw and the touch handler both read that box. A
 * touch released on the button goes back to the parent, while the back key opens ExitScreen on top
 * of this one. Pause and resume are passed on to the parent, which stays alive underneath.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;
import com.ly.game.core.GraphicsUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.IntRect;
import com.ly.a07.platform.SoundManager;

import java.io.IOException;

/**
 * About screen with a back button
 */
public final class AboutScreen extends BaseScene
{

	private Bitmap backButton;
	private Bitmap background;
	private StageRunner layout;
	private IntRect bounds;
	/**
	 * Pixel offset added to the button's y in draw: 3 while a finger is down on it and 0
	 * otherwise, so the button shifts down while held.
	 */
	private int pressState;
	private String clickSound;

    public AboutScreen(BaseScene parent)
    {
    	parentState = parent;
    }

	@Override
	public void onEnter() {
		super.onEnter();

		this.bounds = new IntRect();
		this.bounds.width = this.backButton.getWidth();
		this.bounds.height = this.backButton.getHeight();
		// Width times 9 shifted right by 3 is nine eighths of the width, so for an 80-pixel-wide
		// button x is screenWidth minus 90.
		this.bounds.x = GameConfig.screenWidth - ((this.bounds.width * 9) >> 3);
		this.bounds.y = GameConfig.screenHeight - ((this.bounds.height * 9) >> 3);
		this.inputLocked = false;
	}

	@Override
	public void onKeyEvent(KeyEvent event) {
		// Releasing the back key opens the exit confirmation with this
		// screen as its parent.
		if ((!this.inputLocked) && (KeyEvent.KEYCODE_BACK == event.getKeyCode()) && KeyEvent.ACTION_UP == event.getAction()) {
			GameView.setScreen(new ExitScreen(this));
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();

		if (Geometry.isInside(x, y, this.bounds)) {
			// Only a release inside the box acts; down and move events inside just give the
			// pressed offset.
			if (action == MotionEvent.ACTION_UP) {
				this.pressState = 0;
				SoundManager.playSound(this.clickSound);
				this.exitRequested = true;
				GameView.setScreen(parentState);
			} else {
				this.pressState = 3;
			}
		} else {
			// A finger moved off the button leaves it unpressed.
			this.pressState = 0;
		}
	}

	@Override
	public void draw(Graphics g) {
		// draw reads bounds, which onEnter builds just before clearing the lock.
		if (!this.inputLocked) {
			g.drawBitmapAligned(this.background, GameConfig.centerX, GameConfig.centerY, 65552);
			this.layout.draw(g, GameConfig.centerX, GameConfig.centerY);
			g.drawBitmapAligned(this.backButton, this.bounds.x, this.bounds.y + this.pressState, 4097);
		}
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public void loadAssets() {
		try {
			this.background = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BG2.png");
			this.backButton = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BtnBack.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		String path = GameConfig.gameName + "/About/AboutUI";
		SpriteSheet layoutSource = new SpriteSheet(path + ".anu", GraphicsUtil.readLines(path + ".txt"), false);
        this.layout = new StageRunner(layoutSource, GameConfig.centerX, GameConfig.centerY);
		this.clickSound = "Sound/Btn.mp3";
		SoundManager.loadSound(this.clickSound);
	}

	@Override
	public void releaseAssets() {
		// After this, draw would fail on the dropped bitmaps and layout until loadAssets runs
		// again.
		this.background = null;
		this.backButton = null;
		this.layout.release();
		this.layout = null;
	}

	@Override
	public void update() {
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Forwarded so the parent, still alive under this screen, is paused as well.
		if (parentState != null) parentState.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (parentState != null) parentState.onResume();
	}
}
