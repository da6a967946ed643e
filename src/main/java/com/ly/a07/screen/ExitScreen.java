/*
 * Asks whether to quit the app, drawn as a layout whose two slots serve as the quit and cancel
 * buttons. loadAssets builds the layout and loads the saved "Role" values, then onEnter copies the
 * two slot rectangles for hit testing. Quitting adds this session's elapsed time to the saved
 * total, saves it and exits the app. Cancelling, or releasing any key, returns to the screen that
 * opened this one.
 */
package com.ly.a07.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.game.MainActivity;
import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;
import com.ly.game.core.GraphicsUtil;
import com.ly.game.core.TwoValueStore;
import com.ly.game.core.SaveManager;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.SoundManager;

/**
 * Menu for confirming or cancelling the application exit
 */
public final class ExitScreen extends BaseScene
{

	private StageRunner layout;
	/**
	 * Two rectangles of x, y, width and height taken from the layout's slots; index 0 quits the
	 * app and index 1 cancels.
	 */
	private int[][] buttonRects;
	private String clickSound;

    public ExitScreen(BaseScene parent)
    {
    	parentState = parent;
    	MainActivity.sendShowMoreApps();
    }

	@Override
	public void onEnter() 
	{
		super.onEnter();

		this.buttonRects = new int[2][];

		for (int i = 0; i < 2; i++) {
			this.buttonRects[i] = this.layout.getSlot(i);
		}

		this.inputLocked = false;
	}

	@Override
	public void onKeyEvent(KeyEvent event) {
		// Any key release counts, not only the back key, and it always cancels.
		if ((!this.inputLocked) && (event.getAction() == KeyEvent.ACTION_UP)) {
			this.exitRequested = true;
			GameView.setScreen(parentState);
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (this.inputLocked) {
			return;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();

		for (int i = 0; i < 2; i++) {
			int[] coords = this.buttonRects[i];
			if (Geometry.isInside(x, y, coords[0], coords[1], coords[2], coords[3])) {
				if (action == MotionEvent.ACTION_UP) {
					this.layout.setFrame(0);
					SoundManager.playSound(this.clickSound);
					GameView.requestRedraw();
					
					if (i == 0) {
						this.exitRequested = true;
						// loadAssets loaded the saved total first, so a stored 60000 plus 5000
						// elapsed saves 65000; the start time is then reset so that span is not
						// added again.
						TwoValueStore.INSTANCE.values[1] += (int) GameView.elapsedMillis();
						GameView.resetStartTime();
						SaveManager.save("Role", TwoValueStore.INSTANCE);
						MainActivity.exitApp();
					} else {
						this.exitRequested = true;
						GameView.setScreen(parentState);
					}
				} else {
					// Frame i + 1 is shown while button i is held, and a release sets frame 0
					// back.
					this.layout.setFrame(i + 1);
				}
				// Only the first button under the finger is handled.
				break;
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		if (!this.inputLocked) {
			this.layout.draw(g, GameConfig.centerX, GameConfig.centerY);
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		// Cleared so the slot rectangles are taken again from the layout on the next onEnter.
		this.buttonRects = null;
	}

	@Override
	public void loadAssets() {
		String path = GameConfig.gameName + "/Exit/ExitUI";
		SpriteSheet layoutSource = new SpriteSheet(path + ".anu", GraphicsUtil.readLines(path + ".txt"), false);
        this.layout = new StageRunner(layoutSource, GameConfig.centerX, GameConfig.centerY);
		this.clickSound = "Sound/Btn.mp3";
		SoundManager.loadSound(this.clickSound);
		SaveManager.load("Role", TwoValueStore.INSTANCE);
	}

	@Override
	public void releaseAssets() {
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
		if (parentState != null) parentState.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (parentState != null) parentState.onResume();
	}
}
