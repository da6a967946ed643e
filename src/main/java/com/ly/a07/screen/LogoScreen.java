/*
 * Splash screen that takes no input: the key and touch handlers are empty, draw clears to white
 * and centres logoBitmaps[0], and update counts ticks until it switches to the main menu.
 * loadAssets must run before draw, which reads the array that loadAssets fills.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Graphics;
import com.ly.game.MainActivity;

import java.io.IOException;

/**
 * Splash screen that shows one logo centred on white until the tick counter passes 60. It then
 * opens the main menu and requests an interstitial.
 */
public final class LogoScreen extends BaseScene {
	private int frameCount;
	private Bitmap[] logoBitmaps;


	@Override
	public final void onKeyEvent(KeyEvent event) {
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
	}

	@Override
	public final void draw(Graphics g) {
		DrawUtil.clearScreen(g, Color.WHITE);
		g.drawBitmapAligned(logoBitmaps[0],
                GameConfig.centerX, GameConfig.centerY,
                65552);
	}

	@Override
	public final void loadAssets() {
		frameCount = 1; 
		// frameCount of 1 sizes the array, so only Logo2.png is loaded; an IOException leaves
		// element 0 null.
		logoBitmaps = new Bitmap[frameCount]; 
		try {
			for (int i = 0; i < frameCount; i++) {
				logoBitmaps[i] = DrawUtil.loadBitmap(GameConfig.gameName + 
						"/Logo/Logo2.png");//加载资图
			}
		}catch (IOException ex) {
			ex.printStackTrace();
		}
        // Sets the shared paint's text size to the configured row height for text drawn after
        // this.
        DrawUtil.sharedPaint.setTextSize(GameConfig.rowHeight);
	}

	@Override
	public final void releaseAssets() {//内存回收
		logoBitmaps = null;//数组指定为null让系统自动回收
	}

	@Override
	public final void update() {
		tickCount++;
		if (tickCount > 60) {
			GameView.setScreen(new MainMenuScreen());
			// The interstitial request is sent right after the main menu screen is set, on the
			// same tick.
			MainActivity.sendShowInterstitial();
		}
	}

}
