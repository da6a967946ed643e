/*
 * Shows the help layout with the help text in its first slot, one of three tips in its second and
 * a back button in the lower-right corner. loadAssets must run first: onEnter sizes the button box
 * from the loaded bitmap and reads the layout's two slot rectangles. Releasing a touch on the
 * button returns to the parent screen, while the back key opens ExitScreen over this one. Pause
 * and resume are passed on to the parent.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;
import com.ly.game.core.GraphicsUtil;
import com.ly.game.core.TextConstants;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.IntRect;
import com.ly.a07.platform.SoundManager;

import java.io.IOException;

/**
 * Help screen showing the help text, a randomly chosen tip and a back button
 */
public final class HelpScreen extends BaseScene
{
    private int pressState;
    private int[][] rects;
    /**
     * Index into TextConstants.TIPS, picked again on each onEnter.
     */
    private int tipIndex;
    private Bitmap backButton;
    private StageRunner layout;
    private IntRect bounds;
    /**
     * Slot rectangles as x, y, width and height; helpRect bounds the help text and tipRect the
     * tip.
     */
    private int[] helpRect;
    private int[] tipRect;
    private String clickSound;

    public HelpScreen(BaseScene parent)
    {
        parentState = parent;
    }

	@Override
	public void onEnter()
    {
		super.onEnter();
        bounds = new IntRect();
        // The bounds come from the back-button bitmap, placed one eighth of its size in from
        // the right and bottom edges.
        bounds.width = backButton.getWidth();
        bounds.height = backButton.getHeight();
        bounds.x = GameConfig.screenWidth - ((bounds.width * 9) >> 3);
        bounds.y = GameConfig.screenHeight - ((bounds.height * 9) >> 3);
        rects = new int[2][];
        for(int i = 0; i < 2; i++) {
            rects[i] = layout.getSlot(i);
        }
        helpRect = rects[0];
        tipRect = rects[1];
        // Math.random() is below 1, so rounding twice its value gives 0, 1 or 2: under 0.5 gives
        // 0, from 0.5 to under 1.5 gives 1, and the rest gives 2. Tip 1 is therefore twice as
        // likely as each of the others, and TIPS needs at least three entries.
        tipIndex = (int)Math.round(Math.random() * 2D);
        System.err.println(tipIndex);
        inputLocked = false;
    }

	@Override
	public void onKeyEvent(KeyEvent event)
    {
		if (!inputLocked &&
            KeyEvent.KEYCODE_BACK == event.getKeyCode() &&
            KeyEvent.ACTION_UP == event.getAction())
        {
            GameView.setScreen(new ExitScreen(this));
        }
    }

	@Override
	public void onTouchEvent(MotionEvent event)
    {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();

        if(Geometry.isInside(x, y, bounds))
        {
            if(action == MotionEvent.ACTION_UP)
            {
				this.pressState = 0;
				SoundManager.playSound(this.clickSound);
				this.exitRequested = true;
				GameView.setScreen(parentState);
			} else {
				// Held inside the box, the button is drawn 3 pixels lower.
				this.pressState = 3;
			}
        } else {
			// A finger moved off the button leaves it unpressed.
			this.pressState = 0;
        }
    }

	@Override
	public void draw(Graphics g)
    {
        // There is no input-lock check here, so every field read below must already be set by
        // loadAssets and onEnter.
        layout.draw(g, GameConfig.centerX, GameConfig.centerY);
        g.drawBitmapAligned(backButton, bounds.x, bounds.y + pressState, 4097);
        g.setTextSize(GameConfig.innerGridLeft);
        // The -5052929 used below is the colour 0xFFB2E5FF.
        g.setColor(Color.WHITE);
        DrawUtil.drawLines(g, TextConstants.HELP_LINES, helpRect[0], helpRect[1], helpRect[2], helpRect[3], 4097, helpRect[1]);
        g.setTextSize(GameConfig.innerGridLeft);
        // The tip is drawn in a different colour from the white help text.
        g.setColor(-5052929);
        DrawUtil.drawLines(g, TextConstants.TIPS[tipIndex], tipRect[0], tipRect[1], tipRect[2], tipRect[3], 4112, tipRect[1]);
    }

	@Override
	public void onExit()
    {
		super.onExit();
        // draw must not run after this, since it reads helpRect, tipRect and bounds.
        rects = null;
        helpRect = null;
        tipRect = null;
        bounds = null;
        clickSound = null;
    }

	@Override
	public void loadAssets()
    {
        String path = GameConfig.gameName + "/Help/HelpUI";
        layout = new StageRunner(new SpriteSheet(path + ".anu", GraphicsUtil.readLines(path + ".txt"), false), GameConfig.centerX, GameConfig.centerY);
        try
        {
            backButton = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BtnBack.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
		clickSound = "Sound/Btn.mp3";
		SoundManager.loadSound(clickSound);
    }

	@Override
	public void releaseAssets()
    {
		// Only the bitmap is dropped here; the layout is kept.
		backButton = null;
    }

	@Override
	public void update()
    {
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
