/*
 * Runs an entry animation before accepting touch. In phase 0, update slides the four menu buttons
 * left until they clamp at slot 0's x. In phase 1 it advances an angle that swings and spins three
 * icons into their slots, and phase 2 turns on onTouchEvent. loadAssets must run before onEnter,
 * which reads slot rectangles from menuUI and builds the start positions, orbit centre and radii
 * that update uses. Hit tests use the fixed slot rectangles, while draw uses the animated copies.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;
import com.ly.game.core.GraphicsUtil;
import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;

import java.io.IOException;

/**
 * Main menu in three phases. In phase 0 four buttons slide in from the right, in
 * phase 1 three icons swing along an arc, and in phase 2 everything is still and touch works.
 */
public final class MainMenuScreen extends BaseScene {
	private StageRunner menuUI;
	/**
	 * Seven menuUI slots as {x, y, width, height}: 0 to 3 are play, shop, honor and about, and 4
	 * to 6 are the options, help and exit icons.
	 */
	private int[][] buttonRects;
	private int[][] menuRects;

	private int orbitCenterX;
	private int orbitCenterY;
	/**
	 * Distance from orbitCenterX to each icon slot's x, so at 360 degrees each icon lands on its
	 * slot's x.
	 */
	private int[] orbitRadii;
	private int orbitAngle;
	private int orbitSpeed;
	private int spinStep;
	/**
	 * Per-icon point that update sets in phase 1; only elements 0 and 1 are ever written.
	 */
	private int[][] orbitPositions;
    private int spinAngle;
    
	/**
	 * pressedIndex is the held icon (0 to 2) and selectedIndex the held menu button (0 to 3); each
	 * is -1 when nothing is held.
	 */
	private int pressedIndex;
	private int selectedIndex;

	private Bitmap bgBitmap;

	private Bitmap[] menuBtnBitmaps;
	private Bitmap[] iconBitmaps;
	/**
	 * Three-pixel drop for each icon while held; it has three entries because menuRects has length
	 * 3.
	 */
	private int[] pressOffsets;
	private int[] firstRect;
	private int itemSpacing;
	private int[][] menuItemRects;
	
	private String musicPath;
	private String btnSoundPath;

	@Override
	public final void onEnter() {
		super.onEnter();
		
		menuRects = new int[3][];
        menuRects[0] = new int[] {
                0, 1, 3, 5, 2, 6
            };
        buttonRects = new int[7][];
        for (int i = 0; i < buttonRects.length; i++) { 
        	buttonRects[i] = menuUI.getSlot(i);
        }
        pressOffsets = new int[menuRects.length]; 
        firstRect = buttonRects[0];
        menuItemRects = new int[4][4];
        int itemWidth = firstRect[2];
        // Buttons start off the right edge at quarter-width steps, so an 800-pixel screen gives x
        // = 1000, 1200, 1400 and 1600.
        int stepX = GameConfig.screenWidth >> 2;
        int itemHeight = firstRect[3];
        for (int i = 0; i < 4; i++) { 
            int[] element = menuItemRects[i];
            element[0] = GameConfig.screenWidth + (i + 1) * stepX;
			element[1] = buttonRects[i][1];

			element[2] = itemWidth;
			element[3] = itemHeight;
        }
        itemSpacing = GameConfig.screenWidth >> 2;
		// The orbit centre sits four slot heights left of icon 0 and one height below its top.
		orbitCenterX = buttonRects[4][0] - (((buttonRects[4][3]) << 2));
		orbitCenterY = buttonRects[4][1] + buttonRects[4][3];
        orbitRadii = new int[3];
        // Going from 270 to 360 degrees in steps of 9 takes 10 ticks, and a spinStep of 36 turns
        // the icons exactly once in that time. orbitSpeed must divide 90, because update tests
        // orbitAngle == 360 exactly.
        orbitAngle = 270;
        orbitSpeed = 9; 
        spinAngle = 360;
        spinStep = spinAngle / 10; 
        orbitPositions = new int[3][4];
        for (int i = 0; i < orbitRadii.length; i++) {
			orbitRadii[i] = buttonRects[4 + i][0] - orbitCenterX;
        }
        selectedIndex = -1; 
		inputLocked = false; 
	}

	@Override
	public final void onKeyEvent(KeyEvent event) {
		if (inputLocked) {
			return;
		}

		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_UP: 
		        GameView.setScreen(new ExitScreen(this)); //退出游戏确认界
				break;
			case KeyEvent.ACTION_DOWN: 
				break;
			}
		}
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		// Touches are ignored until the entry animation reaches phase 2.
		if (inputLocked || (2 != phase)) {
			return;
		}

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		int j = 0; 
		selectedIndex = -1; 
        pressedIndex = -1;
    	// Any release clears every icon's press offset before hit testing.
    	if (action == MotionEvent.ACTION_UP) {
            for (int i = 0; i < pressOffsets.length; i++) { 
                pressOffsets[i] = 0;
            }
        }
		for (int i = 0; i < 4; i++) {
			int[] rect = buttonRects[i];
			if (Geometry.isInside(x, y, rect[0], rect[1], rect[2], rect[3])) {
				if (action == MotionEvent.ACTION_UP) {
                    SoundManager.playSound(btnSoundPath);
                    GameView.requestRedraw(); 
					switch (i) { 
					case 0:
						// Only Play stops the music and sets exitRequested; the other buttons open
						// their screens with the music still running.
						exitRequested = true;
						MusicPlayer.stop(musicPath);
						GameView.setScreen(new SelectScene(0)); 
						break;
					case 1: 
						//进入商店 页面
						GameView.setScreen(new ShopScene(this));
						break;
					case 2: 
						GameView.setScreen(new HonorScreen(this)); 
						break;
					case 3: 
						// 进入关于 画面
						GameView.setScreen(new AboutScreen(this));
						break;
					}
				} else { 
					selectedIndex = i;
				}
				return;
			}
		}
		for (int i = 4; i < 7; i++) {
			int[] rect = buttonRects[i];
			if (Geometry.isInside(x, y, rect[0], rect[1], rect[2], rect[3])) {

				j = i - 4;
				if (action == MotionEvent.ACTION_UP) {
                    SoundManager.playSound(btnSoundPath);
                    GameView.requestRedraw();
					// Slot 4 falls through to default and opens OptionsScreen.
					switch (i) { 

					case 5: 
						// 进入帮助画面
						GameView.setScreen(new HelpScreen(this));
						break;
					case 6: 
						GameView.setScreen(new ExitScreen(this)); 
						break;
					default: 
						//进入设置选项
						GameView.setScreen(new OptionsScreen(this));
						break;
					}
				} else {

					// j = i - 4 indexes the three-entry pressOffsets array.
					pressedIndex = j;
					pressOffsets[j] = 3;
				}
				return;
			}
		}
	}

	@Override
	public final void draw(Graphics g) { 
		if (inputLocked) {
			return;
		}

		g.drawBitmapAligned(bgBitmap,
                GameConfig.centerX, GameConfig.centerY,
                65552);
        menuUI.draw(g, GameConfig.centerX, GameConfig.centerY); 
        int[] drawPos;
        for (int i = 0; i < menuItemRects.length; i++) {
            drawPos = menuItemRects[i];
            int posX = drawPos[0] + (drawPos[2] >> 1); 
            int posY = drawPos[1] + (drawPos[3] >> 1);
            if (selectedIndex == i) { 
            	DrawUtil.drawBitmapRotated(g, menuBtnBitmaps[i], posX, posY, false, 0, 1.2f);
            } else {
            	g.drawBitmapAligned(menuBtnBitmaps[i], posX, posY, 65552);
            }
        }
		// Phase 0 draws no icons, phase 1 draws them at their orbit points spun by spinAngle, and
		// phase 2 draws them at their slots.
		switch (phase) {
		case 1: 
			for (int i = 0; i < orbitPositions.length; i++) { 

				drawPos = orbitPositions[i]; 
	            int posX = drawPos[0] + (drawPos[2] >> 1); 
	            int posY = drawPos[1] + (drawPos[3] >> 1);
				// Only elements 0 and 1 are written, so the half-size terms add 0; an x of 0 means
				// update has not placed the icons yet.
				if (posX == 0) {
					break;
				}
				DrawUtil.drawBitmapRotated(g, iconBitmaps[i], posX, posY, false, spinAngle, 1.0f);
			}			
			break;
		case 2: 
			for (int i = 0; i < orbitPositions.length; i++) {
				int[] rect = buttonRects[4 + i]; 

				// Only the held icon is lowered by its press offset.
				g.drawBitmapAligned(iconBitmaps[i], rect[0], rect[1] + (i == pressedIndex ? pressOffsets[i] : 0), 4097);
			}
			break;
		
		}
	}

	@Override
	public final void onExit() { 
		super.onExit();
		
		orbitRadii = null;
		firstRect = null;
		menuRects = null;
		buttonRects = null;
		inputLocked = false;
		pressOffsets = null;
		buttonRects = null;
		menuItemRects = null;
		orbitPositions = null;
		
	}

	@Override
	public final void loadAssets() {
		// An IOException skips the remaining bitmap loads, but menuUI and the audio below are
		// still set up.
		try {
			bgBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BG.png");
			menuBtnBitmaps = new Bitmap[4];
            for (int i = 0; i < menuBtnBitmaps.length; i++) {   
            	menuBtnBitmaps[i] = DrawUtil.loadBitmap(GameConfig.gameName + "/MainMenu/MenuBtn" + i + ".png"); 
            }
            iconBitmaps = new Bitmap[3];
            for (int i=0;i <3;i++) {  
            	iconBitmaps[i] = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BtnIcon" + i + ".png"); 
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        String assetPath =  GameConfig.gameName + "/MainMenu/MainMenuUI";
        menuUI = new StageRunner(new SpriteSheet(assetPath + ".anu", 
        		GraphicsUtil.readLines(assetPath + ".txt"), true), 
        		GameConfig.centerX, GameConfig.centerY);
        musicPath = "Music/Menu.mp3";
        MusicPlayer.play(musicPath);
        btnSoundPath = "Sound/Btn.mp3";
        SoundManager.loadSound(btnSoundPath); 
	}

	@Override
	public final void releaseAssets() {
		menuBtnBitmaps = null;
		iconBitmaps = null;
		bgBitmap = null;
		menuUI.release();
		menuUI = null;
		// Stops every track and unloads every sound, not only this screen's.
		MusicPlayer.stopAll();
		SoundManager.unloadAll();
	}

	@Override
	public final void update() {
		if (inputLocked) {
			 return;
		}
	    switch (phase) {
	    case 0: {
	    	int firstX = firstRect[0];
	        int i = 0;
	        for (; i < menuItemRects.length; i++) {
	            if (menuItemRects[i][0] < firstX) {
	                break;
	            }
	        }
	        // 왼쪽 끝을 넘은 항목이 없으면 처음부터 이동한다
	        if (i >= menuItemRects.length) {
	            i = 0;
	        }
	        // Each tick moves every item from i onward left by a quarter screen and clamps it at
	        // firstX; phase 1 starts only when the last item clamps. With screenWidth 800 and
	        // firstX 100, item 0 clamps on tick 5 (1000 - 1000 = 0) and item 3 on tick 8.
	        for (; i < menuItemRects.length; i++) {
	            int[] element = menuItemRects[i];

	            element[0] -= this.itemSpacing;
	            if (element[0] < firstX) {
	                element[0] = firstX;
	                if (i == (menuItemRects.length) - 1) {
	                    phase = 1;
	                    break;
	                }
	            }
	        }
	        break;
	    }
	       case 1: 
	    	orbitAngle += orbitSpeed; 
	    	spinAngle += spinStep;

	        // The phase changes before the positions are computed, so this tick still writes the
	        // 360-degree positions.
	        if (orbitAngle == 360) { 
	            phase = 2;
	        }
	        double angle = orbitAngle;
	        double radian;
	        for (int i = 0; i < 3; i++) {
	            radian = Math.toRadians(angle); 
	            // Screen y grows downward, so the sine term is subtracted and the slot height then
	            // taken off. At 360 degrees, icon 0 gets its slot's x and y = orbitCenterY -
	            // height, which is its slot's y.
	            orbitPositions[i][0] = (int) (orbitCenterX + (Math.cos(radian) * orbitRadii[i]) ); 
	            orbitPositions[i][1] = (int) (orbitCenterY - (Math.sin(radian) * orbitRadii[i]) )
	                    - buttonRects[4 + i][3]; 
	        }
	        break;
	    case 2: 
	        break;
	    }
	}

	@Override
	public final void onPause() { 
		super.onPause();
		MusicPlayer.pause(musicPath);
	}

	@Override
	public final void onResume() { 
		super.onResume();
		MusicPlayer.play(musicPath);
	}
}
