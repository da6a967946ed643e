/*
 * Shows the three stages of one level with their lock state, numbers and earned stars, and sends
 * touches to the back, honor, shop and stage buttons. loadAssets must run before onEnter, because
 * onEnter sizes the back button and reads slot rectangles from the bitmaps and StageRunner that
 * loadAssets creates. onEnter fills buttonRects once. onTouchEvent writes selectedButton and
 * touchOffset, and draw reads them to show press feedback. Stage lock flags and star counts come
 * from LevelTable.INSTANCE, which onEnter reloads from the save named Level.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.IntRect;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;
import com.ly.game.core.GraphicsUtil;
import com.ly.game.core.LevelTable;
import com.ly.game.core.SaveManager;
import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;

import java.io.IOException;

/**
 * Stage-select screen for one level: three stage slots for levelIndex, plus back, honor (slot 0)
 * and shop (slot 1) buttons. When nextStageIndex is not -1, update skips the screen and opens LevelScreen for that
 * stage directly.
 */
public final class LevelScreen2 extends BaseScene {
	private StageRunner levelUI;
	/**
	 * Slot rectangles from levelUI as {x, y, width, height}: 0 is honor, 1 is shop, 2 is the
	 * map-name area, 3 to 5 are the three stage buttons, and 6 to 14 are the star spots, three per
	 * stage at 6 + stage*3 + star.
	 */
	private int[][] buttonRects;
	private int[] hitRect;
	/**
	 * Vertical pixel shift of the back button: 3 while a touch is held on it, otherwise 0.
	 */
	private int touchOffset;
	/**
	 * Slot index held down for press feedback, or -1; draw enlarges only slots 0 and 1.
	 */
	private int selectedButton;
	
	private IntRect backRect;
	private int[] honorRect;
	private int[] shopRect;

	private Bitmap bgBitmap;
	private Bitmap shadowBitmap;
	private Bitmap mapNameBitmap;
	private int mapNameWidth;
	/**
	 * Height of one row of mapNameBitmap, which onEnter treats as 14 equal rows; row levelIndex is
	 * the one shown.
	 */
	private int rowHeight;
	private Bitmap[] starBitmaps;
	private Bitmap numBitmap;
	private Bitmap levelPicBitmap;
	private Bitmap lockBitmap;
	private int levelIndex;
	/**
	 * Stage that update opens at once, or -1 to stay on this screen.
	 */
	private int nextStageIndex;
	
	private Bitmap backBtnBitmap;
	private Bitmap honorBtnBitmap;
	private Bitmap shopBtnBitmap;
	
	private String btnSoundPath;
	private String musicPath;
	
	public LevelScreen2(int level,int nextStage) {
		levelIndex = level;
		nextStageIndex = nextStage;
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		// Reloads saved progress so the lock flags and star counts drawn below match the latest
		// results.
		SaveManager.load("Level", LevelTable.INSTANCE);
		
		backRect = new IntRect();
		backRect.width = backBtnBitmap.getWidth();
		backRect.height = backBtnBitmap.getHeight();	
		// Places the back button an eighth of its size in from the bottom-right corner, so an
		// 80-pixel-wide button on an 800-pixel screen gets x = 800 - 90 = 710.
		backRect.x = GameConfig.screenWidth - (backRect.width * 9 / 8);
		backRect.y = GameConfig.screenHeight - (backRect.height * 9 / 8);

		selectedButton = -1; 
		// Fifteen slots: indices 0 to 14 cover the five buttons and the nine star spots that draw
		// uses.
		buttonRects = new int[15][];

        for (int i = 0; i < buttonRects.length; i++) { 
        	buttonRects[i] = levelUI.getSlot(i);
        }
        honorRect = buttonRects[0]; 
        shopRect = buttonRects[1]; 
        mapNameWidth = mapNameBitmap.getWidth(); 
        // Integer division, so a 700-pixel-tall strip gives rows of 50 pixels.
        rowHeight = mapNameBitmap.getHeight() / 14; 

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
				 
	        	// Only the release of the back key opens ExitScreen, with this screen as its
	        	// argument; the press does nothing.
	        	GameView.setScreen(new ExitScreen(this)); 
				break;
			case KeyEvent.ACTION_DOWN:
				break;
			}
		}
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		if (inputLocked) {
			return;
		}
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		int action = event.getAction(); 
		int rectHit = 0; 

		// Cleared on every event, so moving off a button or releasing drops the highlight unless a
		// branch below sets it again.
		selectedButton = -1; 
		// The back button is tested first and returns, so it takes priority over any slot that
		// overlaps it.
		if (Geometry.isInside(x,y,backRect)){
		    if (action == MotionEvent.ACTION_UP) {
		    	touchOffset = 0; 
                SoundManager.playSound(btnSoundPath);
                
                // Leaving for SelectScene on the same level sets exitRequested and stops this
                // screen's music before switching.
                exitRequested = true;
                MusicPlayer.stop(musicPath);
                GameView.setScreen(new SelectScene(levelIndex));
          	} else {
         		// Any action other than release on the back button, such as down or move, lowers
         		// it by 3 pixels.
         		touchOffset = 3; 
		    }
         	return;
		}
		touchOffset = 0;
			// Only slots 0 and 1 are tested here: slot 1 opens ShopScene and slot 0 opens
			// HonorScreen, and neither stops the music.
			for (rectHit = 0; rectHit <= 1; rectHit++) {
			hitRect = buttonRects[rectHit]; 
			if (Geometry.isInside(x,y,hitRect[0],hitRect[1],hitRect[2],hitRect[3])) {
				if (action == MotionEvent.ACTION_UP) { 
                    SoundManager.playSound(btnSoundPath); 
                    GameView.requestRedraw();
					if(rectHit ==1) 
					{
						GameView.setScreen(new ShopScene(this));
					}else
					{
						GameView.setScreen(new HonorScreen(this)); 
					}
				} else {
					selectedButton = rectHit;  
				}
				return;
			}
		}
		// Slots 3 to 5 map to stages 0 to 2 through rectHit - 3.
		for (rectHit = 3; rectHit <= 5; rectHit++) { 
			hitRect = buttonRects[rectHit];
			if (Geometry.isInside(x, y, hitRect[0], hitRect[1], hitRect[2],
					hitRect[3])) { 
				if (action == MotionEvent.ACTION_UP) { 
                    // Element 0 of a stage entry is 0 for a locked stage, which draw marks with
                    // lockBitmap; a release on it only plays the click and stays here.
                    if(LevelTable.INSTANCE.stages[levelIndex][rectHit-3][0] == 0)
                    {
                    	SoundManager.playSound(btnSoundPath);
						return;
                    }
					MusicPlayer.stop(musicPath);
                    SoundManager.playSound(btnSoundPath);
                    GameView.requestRedraw(); 
					exitRequested = true;
					GameView.setScreen(new LevelScreen(levelIndex, rectHit - 3));					
				} else {
					selectedButton = rectHit;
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
		
		g.drawBitmapAligned(backBtnBitmap, backRect.x, backRect.y+touchOffset,
				4097);
		
		for(int i = 0;i < 3;i++)
		{
			g.drawBitmapAligned(this.levelPicBitmap,
					buttonRects[i+3][0],buttonRects[i+3][1], 4097);
		}
		// A locked stage shows the lock; an open stage shows the number i, centred in its slot by
		// adding half the width and height (>> 1).
		for(int i=0;i<3;i++)
		{
			if(LevelTable.INSTANCE.stages[levelIndex][i][0]==0)
			{
				g.drawBitmapAligned(this.lockBitmap,buttonRects[i+3][0], 
						buttonRects[i+3][1],4097);
			}else
			{
				GraphicsUtil.drawNumber(g,numBitmap,false,i,3,
						buttonRects[i+3][0]+(buttonRects[i+3][2]>>1),
						buttonRects[i+3][1]+(buttonRects[i+3][3]>>1),
						65552);
			}
		}	
		// levelUI is drawn after the stage pictures, so its artwork lies on top of them.
		levelUI.draw(g, GameConfig.centerX, GameConfig.centerY); 
		int[] mapNameRect = buttonRects[2];
        // Clips drawing to one row at slot 2, so the shadow and only the current level's name are
        // visible.
        g.clipRect(mapNameRect[0], mapNameRect[1], mapNameWidth, rowHeight); 
        g.drawBitmapAligned(shadowBitmap,  
                mapNameRect[0], mapNameRect[1],  
                4097);  
        // Shifts the strip up by levelIndex rows; with rowHeight 50 and levelIndex 2 it starts 100
        // pixels higher, which brings row 2 into the clip.
        g.drawBitmapAligned(mapNameBitmap,  
                mapNameRect[0],  
                mapNameRect[1] - levelIndex * rowHeight,  
                4097);  
        // Resets the clip; without this, every later draw would be cut to the name row.
        DrawUtil.clipToScreen(g); 
        
        // A held button is drawn 1.2 times larger through drawBitmapRotated, which is given the
        // slot's top centre, so half the width is added to x.
        if (selectedButton == 0) {
        	DrawUtil.drawBitmapRotated(g,honorBtnBitmap,honorRect[0] + (honorRect[2] >> 1), 
			            honorRect[1], false, 
			            0, 1.2f);
        } else {
        	g.drawBitmapAligned(honorBtnBitmap,
        			honorRect[0], honorRect[1], 65537);
        }
        if (selectedButton == 1) {
        	DrawUtil.drawBitmapRotated(g,shopBtnBitmap, shopRect[0]+(shopRect[2]>>1),
        			shopRect[1], false, 0, 1.2f);
        } else { 
        	g.drawBitmapAligned(shopBtnBitmap, shopRect[0], shopRect[1], 65537);
        }
        // 각 스테이지의 별 개수에 따라 별을 그린다
        for(int i = 0;i< 3;i++)
        {
        	// Element 3 holds the earned star count from 0 to 3. Earned stars use starBitmaps[1]
        	// and the rest use starBitmaps[0], so stage 1 with 2 stars lights spots 9 and 10 and
        	// leaves 11 dark. Any other count draws no stars.
        	if(LevelTable.INSTANCE.stages[levelIndex][i][3] ==0)
        	{
        		for(int j =0;j< 3;j++) 
	        	{
	        		g.drawBitmapAligned(this.starBitmaps[0],buttonRects[i*3+6+j][0],
	        				buttonRects[i*3+6+j][1], 4097);// 3개 어두운 별그림 3그림을 그랜다
	        	}
        	}
        	else if(LevelTable.INSTANCE.stages[levelIndex][i][3]==1) 
	       	{
        		g.drawBitmapAligned(this.starBitmaps[1], buttonRects[i*3+6][0],
	        			buttonRects[i*3+6][1], 4097);
	           	for(int j=0;j<2;j++)// 2개 어두운 그림을 그랜다
	           	{
		           	g.drawBitmapAligned(this.starBitmaps[0],buttonRects[i*3+6+j+1][0]
		           			,buttonRects[i*3+6+j+1][1],4097);
	           	}
	       	}else if(LevelTable.INSTANCE.stages[levelIndex][i][3]==2)
	       	{
	           	for(int j=0;j<2;j++) 
	           	{
	           		g.drawBitmapAligned(this.starBitmaps[1], buttonRects[i*3+6+j][0], 
	           				buttonRects[i*3+6+j][1],4097);
	           	}
	           	g.drawBitmapAligned(this.starBitmaps[0], buttonRects[i*3+6+2][0],
	           			buttonRects[i*3+6+2][1],4097);
	       	}
        	else if(LevelTable.INSTANCE.stages[levelIndex][i][3]==3)
	       	{
	           	for(int j=0;j<3;j++)
	           	{
	           		g.drawBitmapAligned(this.starBitmaps[1], buttonRects[i*3+6+j][0], 
	           				buttonRects[i*3+6+j][1],4097);
	           	}
	       	}
        }
	}

	@Override
	public final void onExit() {
		super.onExit();
		
		// Only the rectangle arrays are dropped here; the bitmaps and levelUI stay until
		// releaseAssets.
		buttonRects = null;
		honorRect = null;
		shopRect = null;
		hitRect = null;
	}

	@Override
	public final void loadAssets() {
		String assetPath =  GameConfig.gameName + "/Level/LevelUI";
		// The slot layout comes from the .anu file together with the lines of the .txt file beside
		// it.
		levelUI = new StageRunner(new SpriteSheet(assetPath + ".anu",
				GraphicsUtil.readLines(assetPath + ".txt"), false), 
				GameConfig.centerX, GameConfig.centerY);
		
        // One IOException ends this block, so every bitmap after the failing load stays null.
        try {
        	backBtnBitmap = DrawUtil.loadBitmap(
        			GameConfig.gameName + "/Public/BtnBack.png"); 
			shopBtnBitmap = DrawUtil.loadBitmap(
					GameConfig.gameName + "/Select/Btn1.png");
			honorBtnBitmap = DrawUtil.loadBitmap(
					GameConfig.gameName + "/Select/Btn0.png");
        	bgBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BG.png");
        	// 설정 값에 따라 다른 경로의 레벨 그림을 읽는다
        	if(GameConfig.scrollX == 2)
        	{
        		levelPicBitmap = DrawUtil.loadBitmap("res480800/Honor/" + "C" + levelIndex + ".png");
        	}
        	else
        	{
        		levelPicBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Select/Pic" + levelIndex+ ".png");	
        	}
        	mapNameBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/MapName.png");  
			// Solid bitmap centerX wide and half of centerY high, drawn behind the map name inside
			// the clip.
			shadowBitmap = DrawUtil.createSolidBitmap(51, GameConfig.centerX, GameConfig.centerY >> 1); 
			numBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Level/Num0.png");
			starBitmaps = new Bitmap[2];
			for(int i = 0; i < 2; i++) 
			{
				starBitmaps[i] = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/Star"+i+".png");
			}
			lockBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/Lock.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The click sound is loaded and the music starts at load time, before onEnter.
		btnSoundPath = "Sound/Btn.mp3";
        SoundManager.loadSound(btnSoundPath); 
        musicPath = "Music/Select.mp3"; 
        MusicPlayer.play(musicPath);
	}

	 @Override
	 public final void releaseAssets() {
	        levelUI.release();
	        levelUI = null;
	        bgBitmap = null;
	        lockBitmap = null;
	        levelPicBitmap  = null;
	        shopBtnBitmap = null;
	        honorBtnBitmap = null;
	        backBtnBitmap = null;
	        numBitmap = null;
	        starBitmaps = null;
	        mapNameBitmap = null;
	        shadowBitmap = null;
	        
	        // Stops every track and unloads every sound, not just the ones this screen used.
	        MusicPlayer.stopAll();
	        SoundManager.unloadAll();
	    }

	    @Override
	    public final void update() { 
		        // A nextStageIndex of -1 means no stage was requested; otherwise the first update
		        // with input unlocked forwards straight to LevelScreen.
		        if (inputLocked || nextStageIndex == - 1) {
		            return;
		        }
		        // Asks for a garbage collection and stops the music before LevelScreen is created
		        // for the requested stage.
		        System.gc(); 
		        exitRequested = true; 
		        
		       MusicPlayer.stop(musicPath);
		       GameView.setScreen(new LevelScreen(levelIndex, nextStageIndex));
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
