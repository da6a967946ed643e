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
    private int choice;
    private Bitmap background;
    private StageRunner layout;
    private IntRect bounds;
    private int[] rect0;
    private int[] rect1;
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
        // The bounds come from the back-button bitmap held in background, placed one eighth of its
        // size in from the right and bottom edges.
        bounds.width = background.getWidth();
        bounds.height = background.getHeight();
        bounds.x = GameConfig.screenWidth - ((bounds.width * 9) >> 3);
        bounds.y = GameConfig.screenHeight - ((bounds.height * 9) >> 3);
        rects = new int[2][];
        for(int i = 0; i < 2; i++) {
            // Slot 0 is the area for the help text and slot 1 the area for the tip.
            rects[i] = layout.getSlot(i);
        }
        rect0 = rects[0];
        rect1 = rects[1];
        // Rounding a value in [0, 2) yields 0, 1 or 2 with chances 1/4, 1/2 and 1/4, so TIPS needs
        // at least three entries.
        choice = (int)Math.round(Math.random() * 2D);
        System.err.println(choice);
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
        layout.draw(g, GameConfig.centerX, GameConfig.centerY);
        g.drawBitmapAligned(background, bounds.x, bounds.y + pressState, 4097);
        g.setTextSize(GameConfig.innerGridLeft);
        // The -5052929 used below is the colour 0xFFB2E5FF.
        g.setColor(Color.WHITE);
        DrawUtil.drawLines(g, TextConstants.HELP_LINES, rect0[0], rect0[1], rect0[2], rect0[3], 4097, rect0[1]);
        g.setTextSize(GameConfig.innerGridLeft);
        g.setColor(-5052929);
        DrawUtil.drawLines(g, TextConstants.TIPS[choice], rect1[0], rect1[1], rect1[2], rect1[3], 4112, rect1[1]);
    }

	@Override
	public void onExit()
    {
		super.onExit();
        // draw must not run after this, since it reads rect0, rect1 and bounds.
        rects = null;
        rect0 = null;
        rect1 = null;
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
            background = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BtnBack.png");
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
		background = null;
    }

	@Override
	public void update()
    {
		if (inputLocked) {
		}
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
