/*
 * Runs a fixed-rate game loop on its own thread, owning the current scene and switching scenes
 * when asked. Input callbacks only store the latest key and touch event; the loop hands them to
 * the scene each frame, then calls update and renders. Scenes draw into one shared off-screen
 * bitmap, which is scaled onto the surface with an optional shake offset. Static methods reach the
 * single instance set in the constructor, so that constructor must run before any of them.
 */
package com.ly.a07.screen;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ly.game.MainActivity;
import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;
import com.ly.a07.platform.TextState;

public final class GameView
  extends SurfaceView
  implements SurfaceHolder.Callback, Runnable
{
  /**
   * elapsedMillis returns wall time since the last reset minus time paused since then: reset at
   * 1000 with pausedTotal 200 gives startTime 800; at 5000, after 500 more paused ms (pausedTotal
   * 700), it returns 5000 - 700 - 800 = 3500.
   */
  private static long startTime = 0L;
  private static long pauseStart = 0L;
  private static long pausedTotal = 0L;
  // Screen shake offsets: row 0 holds x steps, row 1 holds y steps
  private static final int[][] directions = { { -1, 1, -1, 0, 1, -1, 1, 0 }, { -1, 
    0, 1, -1, 1, 0, -1, 1 } };
  private static final Matrix scaleMatrix = new Matrix();
  private boolean running = true;
  private boolean fullRedraw = false;
  private boolean paused = false;
  private boolean screenChangePending = false;
  private boolean renderEnabled = true;
  private static GameView instance = null;
  private int minFrameRate = 20;
  /**
   * Evaluated after minFrameRate in field order, giving 1000 / 20 = 50 ms per frame.
   */
  private int frameDelayMs = 1000 / this.minFrameRate;
  /**
   * Static, so it is created when the class first loads and GameConfig.screenWidth and
   * screenHeight must already be set by then.
   */
  private static final Bitmap buffer = Bitmap.createBitmap(GameConfig.screenWidth, GameConfig.screenHeight, Bitmap.Config.ARGB_8888);
  private static Canvas bufferCanvas = new Canvas(buffer);
  private int frameCount = 0;
  private int directionIndex = -1;
  private Thread gameThread = null;
  private Vibrator vibrator = null;
  private Graphics textRenderer = null;
  private Bitmap frameBitmap;
  private Canvas frameCanvas;
  private SurfaceHolder surfaceHolder = null;
  private BaseScene currentScreen = null;
  private BaseScene nextScreen = null;
  private Canvas lockedCanvas = null;
  private Paint paint = null;
  private KeyEvent lastKeyEvent = null;
  private MotionEvent lastTouchEvent = null;
  
  public GameView(MainActivity activity)
  {
    super(activity);
    instance = this;
    vibrator = MainActivity.getVibrator();
    paint = new Paint();
    // gridSize comes from the paint's default text size.
    GameConfig.gridSize = (int)paint.getTextSize();
    paint.setTextSize(GameConfig.gridSize);
    textRenderer = new Graphics();
    textRenderer.setPaint(paint);
    // cameraX gets the full text height and cameraY half of it.
    GameConfig.cameraX = (GameConfig.cameraY = textRenderer.getTextHeight());
    GameConfig.cameraY >>= 1;
    surfaceHolder = getHolder();
    surfaceHolder.addCallback(this);
    setFocusable(true);
    frameBitmap = Bitmap.createBitmap(GameConfig.screenWidth, GameConfig.screenHeight, Bitmap.Config.ARGB_8888);
    frameCanvas = new Canvas(frameBitmap);
    currentScreen = new LogoScreen();
    setScreen(currentScreen);
    // Clearing the flag makes the loop use the logo scene directly, without going through the
    // scene-change branch that can call onEnter.
    screenChangePending = false;
    startTime = (System.currentTimeMillis() - pausedTotal);
  }
  
  public static long elapsedMillis()
  {
    return System.currentTimeMillis() - pausedTotal - startTime;
  }
  
  public static void setScreen(BaseScene screen)
  {
    instance.nextScreen = screen;
    instance.screenChangePending = true;
  }
  
  /**
   * The run loop sleeps while paused is true; resuming adds the paused span to pausedTotal so
   * elapsedMillis skips it.
   */
  public static void setPaused(boolean value)
  {
    instance.paused = value;
    if (instance.currentScreen != null) {
      if (value)
      {
        pauseStart = System.currentTimeMillis();
        instance.currentScreen.onPause();
      }
      else
      {
        // A resume with no earlier pause sets pauseStart to now, so nothing is added.
        if (pauseStart < 1L) {
          pauseStart = System.currentTimeMillis();
        }
        pausedTotal += System.currentTimeMillis() - pauseStart;
        instance.currentScreen.onResume();
      }
    }
  }
  
  public static void resetStartTime()
  {
    startTime = (System.currentTimeMillis() - pausedTotal);
  }
  
  /**
   * Starts an eight-frame shake: renderFrame counts the index down from 7 to 0, moving the image
   * by 3 pixels times each direction entry.
   */
  public static void resetDirectionIndex()
  {
    instance.directionIndex = (directions[0].length - 1);
  }
  
  public static void vibrate()
  {
    instance.vibrator.vibrate(300L);
  }
  
  /**
   * Renders on the calling thread, outside the loop's timing.
   */
  public static void requestRedraw()
  {
    instance.renderFrame();
  }
  
  public static AssetManager getAssetManager()
  {
    return instance.getResources().getAssets();
  }
  
  public static Canvas getBufferCanvas()
  {
    return bufferCanvas;
  }
  
  public static Paint getPaint()
  {
    return instance.paint;
  }
  
  public static void stopRendering()
  {
    instance.running = false;
  }
  
  private void renderFrame()
  {
    if ((currentScreen != null) && (!currentScreen.exitRequested))
    {
      // lockCanvas can return null while the surface is unavailable; that frame is then skipped.
      lockedCanvas = surfaceHolder.lockCanvas();
      if (lockedCanvas != null)
      {
        textRenderer.setCanvas(bufferCanvas);
        DrawUtil.clearScreen(textRenderer, Color.BLACK);
        currentScreen.draw(textRenderer);
        int ox = 0;int oy = 0;
        if (directionIndex >= 0)
        {
          ox = directions[0][directionIndex] * 3;
          oy = directions[1][directionIndex] * 3;
          directionIndex--;
        }
        scaleMatrix.reset();
        scaleMatrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
        // The translation is applied after scaling, so the shake offset is in surface pixels and
        // is not scaled.
        scaleMatrix.postTranslate(ox, oy);
        lockedCanvas.drawBitmap(buffer, scaleMatrix, paint);
        surfaceHolder.unlockCanvasAndPost(lockedCanvas);
      }
    }
  }
  
  /**
   * Only the latest event is kept; one not yet read by the loop is overwritten. Returning true
   * consumes every key, including back.
   */
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    lastKeyEvent = event;
    return true;
  }
  
  public final boolean onKeyLongPress(int keyCode, KeyEvent event)
  {
    TextState.reset();
    return true;
  }
  
  public final boolean onKeyMultiple(int keyCode, int keyAction, KeyEvent event)
  {
    TextState.reset();
    return true;
  }
  
  public final boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    lastKeyEvent = event;
    return true;
  }
  
  public final boolean onKeyShortcut(int keyCode, KeyEvent event)
  {
    TextState.reset();
    return true;
  }
  
  public final boolean onKeyUp(int keyCode, KeyEvent event)
  {
    lastKeyEvent = event;
    // Volume up also turns sound and music back on.
    if (KeyEvent.KEYCODE_VOLUME_UP == keyCode)
    {
      MusicPlayer.adjustVolume(SoundManager.volumeStep);
      SoundManager.changeVolume(SoundManager.volumeStep);
      GameConfig.soundEnabled = true;
      GameConfig.musicEnabled = true;
    }
    if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode)
    {
      MusicPlayer.adjustVolume(-SoundManager.volumeStep);
      SoundManager.changeVolume(-SoundManager.volumeStep);
    }
    // Settings are saved on every key release, whatever the key.
    SharedPreferences.Editor editor = MainActivity.getSharedPrefs("Options").edit();
    editor.putInt("OptionsSound_VOLUME", SoundManager.currentVolume);
    editor.putInt("OptionsMusic_VOLUME", MusicPlayer.volume);
    editor.putBoolean("OptionsMusic", GameConfig.musicEnabled);
    editor.putBoolean("OptionsSound", GameConfig.soundEnabled);
    editor.commit();
    return true;
  }
  
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Converts to logical screen coordinates: with scaleX 2, a touch at x 400 becomes 200.
    event.setLocation(event.getX() / GameConfig.scaleX, event.getY() / GameConfig.scaleY);
    lastTouchEvent = event;
    return true;
  }
  
  public final void run()
  {
    try
    {
      while (running)
      {
        while (paused) {
          Thread.sleep(frameDelayMs);
        }
        long frameStart = System.currentTimeMillis();
        frameCount += 1;
        // A scene change uses the whole frame, with no input, update or render.
        if (screenChangePending)
        {
          BaseScene incomingScene = nextScreen;
          // The old scene is ended only if it asked to exit; otherwise it stays alive, for example
          // as the parent of the new scene.
          if ((currentScreen != null) && (currentScreen.exitRequested))
          {
            currentScreen.onExit();
            currentScreen = null;
            Runtime.getRuntime().gc();
          }
          currentScreen = incomingScene;
          // onEnter runs only while the scene still has inputLocked set, so a scene already
          // entered is not entered again when returned to.
          if (incomingScene.inputLocked) {
            incomingScene.onEnter();
          }
          screenChangePending = false;
        }
        else if (currentScreen != null)
        {
          if ((currentScreen != null) && (lastTouchEvent != null) && (!currentScreen.exitRequested))
          {
            int action = lastTouchEvent.getAction();
            // Hover moves are turned into a release that is delivered on the next frame. Its
            // location was already scaled in onTouchEvent.
            if (action == MotionEvent.ACTION_HOVER_MOVE)
            {
              lastTouchEvent.setAction(MotionEvent.ACTION_UP);
            }
            else
            {
              // A non-release event stays in lastTouchEvent and is delivered again on every frame.
              // This repeats until a release is delivered once and cleared.
              currentScreen.onTouchEvent(lastTouchEvent);
              if (action == MotionEvent.ACTION_UP) {
                lastTouchEvent = null;
              }
            }
          }
          // Like touches, a key event is delivered every frame until a release has been delivered
          // once.
          if ((currentScreen != null) && (lastKeyEvent != null) && (!currentScreen.exitRequested))
          {
            currentScreen.onKeyEvent(lastKeyEvent);
            if (lastKeyEvent.getAction() == KeyEvent.ACTION_UP) {
              lastKeyEvent = null;
            }
          }
          if ((currentScreen != null) && (!currentScreen.exitRequested)) {
            currentScreen.update();
          }
          if (renderEnabled) {
            renderFrame();
          }
        }
        long elapsed = System.currentTimeMillis() - frameStart;
        // Sleeps the rest of the frame: 12 ms of work sleeps 38 ms; over budget it still sleeps 1
        // ms.
        Thread.sleep(elapsed < frameDelayMs ? frameDelayMs - elapsed : 1L);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The app exits whenever the loop ends, by stopRendering or by an exception.
    MainActivity.exitApp();
  }
  
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    TextState.reset();
  }
  
  public final void surfaceCreated(SurfaceHolder holder)
  {
    TextState.reset();
    // The loop thread starts only on the first surface creation; later recreations reuse it.
    if (gameThread == null)
    {
      gameThread = new Thread(this);
      gameThread.start();
    }
  }
  
  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    TextState.reset();
  }
}
