/*
 * Defines the common lifecycle for a scene. onEnter loads assets and onExit releases them, both
 * through hooks that subclasses implement. Subclasses also supply key and touch handling, drawing
 * and a per-frame update. The public fields hold state that a scene and its caller share, such as
 * the input lock, the exit flag and the parent scene to return to.
 */
package com.ly.a07.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.game.base.Entity;
import com.ly.a07.platform.Graphics;

public abstract class BaseScene extends Entity {
    public int phase = 0;
    public int elapsedFrames = 0;
    public int tickCount = 0;
    private long startTime = 0L;
    private long lastTime = 0L;
    /**
     * Input starts locked, so a subclass has to clear this flag itself once its state is ready.
     */
    public boolean inputLocked = true;
    public boolean exitRequested = false;
    public boolean isPaused = false;
    public BaseScene parentState = null;
    public void onEnter() {
        loadAssets();
    }

    public abstract void onKeyEvent(KeyEvent event);
    public abstract void onTouchEvent(MotionEvent event);
    public abstract void draw(Graphics graphics);

    public void onExit() {
        releaseAssets();
    }

    public abstract void loadAssets();
    public abstract void releaseAssets();
    public abstract void update();
    public void onPause() {}

    public void onResume() {}
}
