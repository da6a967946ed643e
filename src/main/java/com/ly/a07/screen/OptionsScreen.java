/*
 * Shows an options screen with three on/off button pairs, for music, sound and concussion, plus a
 * back button. loadAssets loads the images and the slot layout that onEnter then uses to place the
 * buttons, so it has to run first. Touch releases change the GameConfig flags and volumes right
 * away, while the back button also writes them to shared preferences and returns to the parent
 * scene. Pause and resume are passed on to the parent as well.
 */
package com.ly.a07.screen;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.game.MainActivity;
import com.ly.game.core.GraphicsUtil;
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

public final class OptionsScreen
  extends BaseScene
{
  private Bitmap background;
  private StageRunner optionsMenu;
  private int pressOffset;
  private IntRect backButtonRect;
  private int[][] buttonRects;
  private int[] hitArea;
  private String clickSound;
  private Bitmap backButton;
  private Bitmap[] toggleImages;
  
  public OptionsScreen(BaseScene parent)
  {
    // The scene to return to from the back button and to forward pause and resume to.
    parentState = parent;
  }
  
  public final void onEnter()
  {
    super.onEnter();
    backButtonRect = new IntRect();
    backButtonRect.width = backButton.getWidth();
    backButtonRect.height = backButton.getHeight();
    // Places the button one-eighth of its size in from the edges: a width of 80 gives x =
    // screenWidth - 90.
    backButtonRect.x = (GameConfig.screenWidth - ((backButtonRect.width * 9) >> 3));
    backButtonRect.y = (GameConfig.screenHeight - ((backButtonRect.height * 9) >> 3));
    buttonRects = new int[6][];
    // Each slot's first four values go to the hit test, and its first two are the draw position.
    for (int i = 0; i < 6; i++) {
      buttonRects[i] = optionsMenu.getSlot(i);
    }
    // Until this is cleared, input and draw do nothing.
    inputLocked = false;
  }
  
  public final void onKeyEvent(KeyEvent event)
  {
    if (!inputLocked) {
      if ((KeyEvent.KEYCODE_BACK == event.getKeyCode()) && (KeyEvent.ACTION_UP == event.getAction())) {
        // Back on release. This screen becomes the parent without setting
        // exitRequested, so it is kept and can be returned to.
        GameView.setScreen(new ExitScreen(this));
      }
    }
  }
  
  public final void onTouchEvent(MotionEvent event)
  {
    if (!inputLocked)
    {
      hitArea = null;
      int x = (int)event.getX();
      int y = (int)event.getY();
      int action = event.getAction();
      if (Geometry.isInside(x, y, backButtonRect))
      {
        if (action == MotionEvent.ACTION_UP)
        {
          pressOffset = 0;
          SoundManager.playSound(clickSound);
          // Preferences are written only here, with the same keys as GameView.onKeyUp plus the
          // concussion setting.
          SharedPreferences.Editor prefs = MainActivity.getSharedPrefs("Options").edit();
          prefs.putBoolean("OptionsMusic", GameConfig.musicEnabled);
          prefs.putBoolean("OptionsSound", GameConfig.soundEnabled);
          prefs.putInt("OptionsSound_VOLUME", SoundManager.currentVolume);
          prefs.putInt("OptionsMusic_VOLUME", MusicPlayer.volume);
          prefs.putBoolean("OptionsConcussion", GameConfig.vibrationEnabled);
          prefs.commit();
          exitRequested = true;
          GameView.setScreen(parentState);
        }
        else
        {
          // Any non-release action over the back button draws it 3 pixels lower. A release
          // inside the button or a touch outside it resets it.
          pressOffset = 3;
        }
      }
      else {
        pressOffset = 0;
        // Music on / off buttons
        for (int index = 0; index < 2; index++)
        {
          // Slots 0 and 1 are music on and off, 2 and 3 sound, 4 and 5 concussion (stored in
          // GameConfig.vibrationEnabled). Each loop returns on the first hit, so a touch affects at
          // most one button.
          hitArea = buttonRects[index];
          if (Geometry.isInside(x, y, hitArea[0], hitArea[1], hitArea[2], hitArea[3]))
          {
            if (action == MotionEvent.ACTION_UP)
            {
              // Music on raises the volume by maxVolume; off passes the negated current volume.
              GameConfig.musicEnabled = index == 0;
              SoundManager.playSound(clickSound);
              if (index == 0)
              {
                MusicPlayer.adjustVolume(SoundManager.maxVolume);
              }
              else
              {
                MusicPlayer.adjustVolume(-MusicPlayer.volume);
              }
            }
            return;
          }
        }
        // Sound on / off buttons
        for (int index = 0; index < 2; index++)
        {
          hitArea = buttonRects[(index + 2)];
          if (Geometry.isInside(x, y, hitArea[0], hitArea[1], hitArea[2], hitArea[3]))
          {
            if (action == MotionEvent.ACTION_UP)
            {
              SoundManager.playSound(clickSound);
              GameConfig.soundEnabled = index == 0;
              if (index == 0)
              {
                // Sound is switched with a fixed step of 100 either way.
                SoundManager.changeVolume(100);
              }
              else
              {
                SoundManager.changeVolume(-100);
              }
            }
            return;
          }
        }
        // Concussion on / off buttons
        for (int index = 0; index < 2; index++)
        {
          hitArea = buttonRects[(index + 4)];
          if (Geometry.isInside(x, y, hitArea[0], hitArea[1], hitArea[2], hitArea[3]))
          {
            if (action == MotionEvent.ACTION_UP)
            {
              SoundManager.playSound(clickSound);
              GameConfig.vibrationEnabled = index == 0;
            }
            return;
          }
        }
      }
    }
  }
  
  public final void draw(Graphics g)
  {
    if (!inputLocked)
    {
      // Background first, then the menu layout, the back button and the toggles on top.
      g.drawBitmapAligned(background, GameConfig.centerX, GameConfig.centerY, 0x10010);
      optionsMenu.draw(g, GameConfig.centerX, GameConfig.centerY);
      g.drawBitmapAligned(backButton, backButtonRect.x, backButtonRect.y + pressOffset, 1 | 0x1000);
      // In each pair the selected slot shows image 0 and the other shows image 1, so exactly one
      // of the two shows image 0.
      g.drawBitmapAligned(toggleImages[(GameConfig.musicEnabled ? 0 : 1)], buttonRects[0][0], buttonRects[0][1], 1 | 0x1000);
      g.drawBitmapAligned(toggleImages[(GameConfig.musicEnabled ? 1 : 0)], buttonRects[1][0], buttonRects[1][1], 1 | 0x1000);
      g.drawBitmapAligned(toggleImages[(GameConfig.soundEnabled ? 0 : 1)], buttonRects[2][0], buttonRects[2][1], 1 | 0x1000);
      g.drawBitmapAligned(toggleImages[(GameConfig.soundEnabled ? 1 : 0)], buttonRects[3][0], buttonRects[3][1], 1 | 0x1000);
      g.drawBitmapAligned(toggleImages[(GameConfig.vibrationEnabled ? 0 : 1)], buttonRects[4][0], buttonRects[4][1], 1 | 0x1000);
      g.drawBitmapAligned(toggleImages[(GameConfig.vibrationEnabled ? 1 : 0)], buttonRects[5][0], buttonRects[5][1], 1 | 0x1000);
    }
  }
  
  public final void onExit()
  {
    super.onExit();
    buttonRects = null;
    clickSound = null;
    hitArea = null;
  }
  
  public final void loadAssets()
  {
    String sprPath = GameConfig.gameName + "/Options/OptionUI";
    optionsMenu = new StageRunner(
      new SpriteSheet(sprPath + ".anu", 
      GraphicsUtil.readLines(sprPath + ".txt"), false), 
      GameConfig.centerX, GameConfig.centerY);
    // One try covers all three loads, so a failed load skips the ones after it.
    try
    {
      background = DrawUtil.loadBitmap(
        GameConfig.gameName + "/Public/BG.png");
      toggleImages = new Bitmap[2];
      for (int i = 0; i < 2; i++) {
        toggleImages[i] = DrawUtil.loadBitmap(
          GameConfig.gameName + "/Options/OFFONBtn" + i + ".png");
      }
      backButton = DrawUtil.loadBitmap(
        GameConfig.gameName + "/Public/BtnBack.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Loaded here and cleared in onExit, so it is present only between those calls.
    clickSound = "Sound/Btn.mp3";
    SoundManager.loadSound(clickSound);
  }
  
  /**
   * Leaves buttonRects, clickSound and hitArea to onExit.
   */
  public final void releaseAssets()
  {
    optionsMenu.release();
    optionsMenu = null;
    backButton = null;
    toggleImages = null;
    backButtonRect = null;
    background = null;
  }
  
  public final void update()
  {
  }
  
  /**
   * The parent is kept alive behind this screen, so it is paused with it.
   */
  public final void onPause()
  {
    super.onPause();
    if (parentState != null) {
      parentState.onPause();
    }
  }
  
  public final void onResume()
  {
    super.onResume();
    if (parentState != null) {
      parentState.onResume();
    }
  }
}
