/*
 * Runs the stage-select screen: a horizontally scrolling strip of 15 stage cards, honor and shop
 * buttons, a stored number readout, a countdown timer and a reward dialog. loadAssets loads the
 * bitmaps, the two StageRunner layouts and the music. onEnter then reloads saved data and takes
 * every on-screen rectangle from the layout slots, so loadAssets must have run before onEnter.
 * update recomputes the countdown and eases the strip toward its scroll target. onTouchEvent sets
 * that target and routes taps according to state (0 browsing, 1 reward dialog), and draw renders
 * whichever state is current.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.IntRect;
import com.ly.a07.platform.MusicPlayer;
import com.ly.a07.platform.SoundManager;
import com.ly.game.core.GraphicsUtil;
import com.ly.game.core.LevelTable;
import com.ly.game.core.SaveManager;
import com.ly.game.core.TextConstants;
import com.ly.game.core.ToolBox;
import com.ly.game.core.TwoValueStore;
import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;

import java.io.IOException;
import java.util.Random;

public final class SelectScene extends BaseScene {
    private StageRunner selectUi;
    private Bitmap backBitmap;
    private Bitmap bgBitmap;
    private Bitmap shopBtnBitmap;
    private Bitmap honorBtnBitmap;
    private Bitmap shadowBitmap;
    private Bitmap[] picBitmaps;
    /**
     * Screen mode: 0 is normal browsing and 1 shows the reward dialog over it; touch cases 2 and 3
     * only clear touch-down tracking.
     */
    private int state;
    /**
     * Filled in onEnter from dialogUi slots; slot 0 is the area that closes the dialog and slot 1
     * is the box for the hint text, each as [x, y, width, height].
     */
    int[][] dialogRects;
    /**
     * Nine selectUi slots as [x, y, width, height]. Index 0 holds the timer digits, 1 the number
     * readout, 2 honor, 3 shop, 4 the text panel, 6 the first card and 8 the time icon.
     */
    private int[][] rects;
    /**
     * -1 means no button is held, 0 means honor is held and 1 means shop is held; draw enlarges
     * whichever button is held.
     */
    private int selected;
    private int[] shopRect;
    private int[] honorRect;
    private Bitmap boundBitmap;
    private Bitmap num0Bitmap;
    /**
     * Starts as the constructor's card index and is recomputed each update from the scroll offset;
     * draw uses it to pick the PLACE_MESSAGES text.
     */
    private int index;
    private int picOffsetX;
    private int picOffsetY;
    private Bitmap lockBitmap;
    private Bitmap timeNumBitmap;
    private Bitmap timeBitmap;
    private IntRect backButtonRect;
    private int remainingTime;
    private int[] portraitBounds;
    /**
     * Pixels the back button is pushed down while pressed: 3 while held, 0 otherwise.
     */
    private int pressOffset;
    private boolean timeUp;
    /**
     * Alternates between +3 and -3 every tick once the timer has expired, which shakes the time
     * icon; it stays 0 otherwise.
     */
    private int shakeOffset;
    private int[] numBounds;
    private StageRunner dialogUi;
    /**
     * Which of the two tool rewards was granted (0 or 1); it picks both the tool and the
     * TOOL_HINTS entry shown in the dialog.
     */
    private int toolIndex;
    private String musicPath;
    private String clickSoundPath;

    public SelectScene(int selectedIndex) {
        this.index = selectedIndex;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Saved data is loaded first because the unlock flags below read LevelTable and update's
        // countdown reads TwoValueStore.
        SaveManager.load("Role", TwoValueStore.INSTANCE);
        SaveManager.load("Props", ToolBox.INSTANCE);
        SaveManager.load("Level", LevelTable.INSTANCE);
        this.toolIndex = 0;
        this.backButtonRect = new IntRect();
        this.backButtonRect.width = this.backBitmap.getWidth();
        this.backButtonRect.height = this.backBitmap.getHeight();
        // Keeps 1/8 of the button's size as a margin: with a width of 80, x = screenWidth - 90.
        this.backButtonRect.x = GameConfig.screenWidth - (this.backButtonRect.width * 9 >> 3);
        this.backButtonRect.y = GameConfig.screenHeight - (this.backButtonRect.height * 9 >> 3);
        this.state = 0;
        this.selected = -1;
        this.dialogRects = new int[2][];
        for (int i = 0; i < 2; i++) {
            this.dialogRects[i] = this.dialogUi.getSlot(i);
        }
        this.rects = new int[9][];
        for (int idx = 0; idx < 9; idx++) {
            this.rects[idx] = this.selectUi.getSlot(idx);
        }
        this.honorRect = this.rects[2];
        this.shopRect = this.rects[3];
        this.portraitBounds = this.rects[4];
        this.numBounds = this.rects[1];
        this.cardY = this.rects[6][1];
        // Centres each picture inside its frame: subtraction binds before >>, so a 200 px frame
        // holding a 180 px picture gives an offset of 10.
        this.picOffsetX = this.boundBitmap.getWidth() - this.picBitmaps[0].getWidth() >> 1;
        this.picOffsetY = this.boundBitmap.getHeight() - this.picBitmaps[0].getHeight() >> 1;
        // Three cards fit across the screen, and card i starts cardWidth * i to the right of the
        // strip offset.
        this.cardWidth = GameConfig.screenWidth / 3;
        this.dragging = false;
        // scrollState: [0] current offset, [2] target offset, [4] easing step
        this.scrollState = new int[5];
        // The slot 6 x coordinate is the largest offset clampScroll allows, so this places card 0
        // at its home position.
        this.scrollState[0] = this.rects[6][0];
        // The first 14 flags come from the saved stage table, and the 15th card is always shown
        // unlocked.
        this.unlocked = new boolean[15];
        for (int i = 0; i < 14; i++) {
            this.unlocked[i] = LevelTable.INSTANCE.stages[i][0][0] == 1;
        }
        this.unlocked[14] = true;
        this.moveCount = 0;
        // 31 is already past update's limit of 30, so no easing is pending when the scene opens.
        this.scrollState[4] = 31;
        this.scrolling = false;
        // Shifts the strip so the passed-in card sits at the home position: with index 2 and
        // cardWidth 160, the offset drops by 320.
        this.scrollState[0] -= this.cardWidth * index;
        inputLocked = false;
    }

    private int cardY;
    private int cardWidth;
    private int[] scrollState;
    private int moveCount;
    private float touchDownX;
    private float lastTouchX;
    private float touchUpX;
    private float touchMoveX;
    private boolean dragging;
    private boolean scrolling;
    private boolean[] unlocked;
    private boolean touchDown = false;

    /**
     * Keeps the offset between home minus 14 card widths and home, which limits travel to card 14.
     * At either end it resets the easing step to 0, so an active ease continues toward the clamped
     * value from divisor 5.
     */
    private void clampScroll() {
        if (this.scrollState[0] >= this.rects[6][0]) {
            this.scrollState[0] = this.rects[6][0];
            this.scrollState[4] = 0;
        } else if (this.scrollState[0] < this.rects[6][0] - this.cardWidth * 14) {
            this.scrollState[0] = this.rects[6][0] - this.cardWidth * 14;
            this.scrollState[4] = 0;
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        if (!inputLocked) {
            // Acts only on key release; the exit screen receives this scene.
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
                GameView.setScreen(new ExitScreen(this));
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (!inputLocked) {
            int x;
            int y;
            int action;
            switch (state) {
                case 0:
                    x = (int) event.getX();
                    y = (int) event.getY();
                    action = event.getAction();
                    // Cleared on every event, so lifting or sliding off a button removes its
                    // enlarged look.
                    this.selected = -1;
                    // The back button is checked first, and its break skips card and scroll
                    // handling for this event.
                    if (Geometry.isInside(x, y, this.backButtonRect)) {
                        // The !dragging check keeps a drag that ends over the button from leaving
                        // the screen.
                        if (action == MotionEvent.ACTION_UP && !dragging) {
                            pressOffset = 0;
                            SoundManager.playSound(clickSoundPath);
                            MusicPlayer.stop(musicPath);
                            exitRequested = true;
                            GameView.setScreen(new MainMenuScreen());
                        } else {
                            pressOffset = 3;
                        }
                        break;
                    }
                    pressOffset = 0;
                    // Buttons 2 and 3 are honor and shop. A release opens that screen and any
                    // other action marks it held (btn - 2). The return skips the timer, card and
                    // drag handling.
                    for (int btn = 2; btn <= 3; btn++) {
                        int[] btnRect = this.rects[btn];
                        if (Geometry.isInside(x, y, btnRect[0], btnRect[1], btnRect[2], btnRect[3])) {
                            if (action == MotionEvent.ACTION_UP) {
                                SoundManager.playSound(clickSoundPath);
                                GameView.requestRedraw();
                                if (btn == 3) {
                                    GameView.setScreen(new ShopScene(this));
                                } else {
                                    GameView.setScreen(new HonorScreen(this));
                                }
                            } else {
                                this.selected = btn - 2;
                            }
                            return;
                        }
                    }
                    // The time icon responds only after the countdown has expired. This branch
                    // sets state 1 but does not return, so card and drag handling below still run
                    // for this event.
                    if (this.timeUp) {
                        int[] timeRect = this.rects[8];
                        if (Geometry.isInside(x, y, timeRect[0], timeRect[1], timeRect[2], timeRect[3]) &&
                                action == MotionEvent.ACTION_UP && !dragging) {
                            SoundManager.playSound(clickSoundPath);
                            GameView.resetStartTime();
                            // values[1] is subtracted in update's countdown; zeroing it and
                            // resetting the start time restarts the 600000 ms count.
                            TwoValueStore.INSTANCE.values[1] = 0;
                            SaveManager.save("Role", TwoValueStore.INSTANCE);
                            // nextInt(2) yields 0 or 1, mapped to tool 1 or tool 2, and the counts
                            // are saved before the dialog opens.
                            this.toolIndex = new Random().nextInt(2);
                            if (this.toolIndex == 0) {
                                ToolBox.getTool(1).addCount(1);
                            } else {
                                ToolBox.getTool(2).addCount(1);
                            }
                            SaveManager.save("Props", ToolBox.INSTANCE);
                            this.state = 1;
                        }
                    }
                    // Card i is hit-tested at the strip offset plus cardWidth * i, using slot 6's
                    // y, width and height; for example, with an offset of -200 and a cardWidth of
                    // 160, card 3 starts at x 280. A release on a locked card breaks the loop. A
                    // release that is not part of a drag opens that stage.
                    for (int i = 0; i < 14; i++) {
                        int[] cardBtn = this.rects[6];
                        if (Geometry.isInside(x, y,
                                this.scrollState[0] + this.cardWidth * i,
                                cardBtn[1], cardBtn[2], cardBtn[3])) {
                            if (!unlocked[i] && action == MotionEvent.ACTION_UP) {
                                break;
                            }
                            if (action == MotionEvent.ACTION_UP && !dragging) {
                                SoundManager.playSound(clickSoundPath);
                                MusicPlayer.stop(musicPath);
                                GameView.requestRedraw();
                                exitRequested = true;
                                GameView.setScreen(new LevelScreen2(i, -1));
                            }
                        }
                    }
                    // Drag tracking runs after the hit tests. On ACTION_DOWN the fling target
                    // starts at the current offset.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        this.touchDown = true;
                        this.touchDownX = event.getX();
                        this.scrollState[2] = this.scrollState[0];
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        this.touchUpX = event.getX();
                        this.lastTouchX = 0;
                        this.touchDown = false;
                        this.scrolling = true;
                        // Fewer than 10 move events counts as a flick: a release 100 px left of
                        // the press sets the target 300 px further left and starts easing at step
                        // 10. A longer drag just stops where it is.
                        if (moveCount < 10) {
                            this.scrollState[2] = this.scrollState[0] + (int) (this.touchUpX - this.touchDownX) * 3;
                            this.scrollState[4] = 10;
                        } else {
                            this.scrollState[2] = this.scrollState[0];
                            this.scrollState[4] = 0;
                        }
                        this.moveCount = 0;
                        this.touchDownX = 0;
                        this.dragging = false;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (this.touchDown) {
                            this.dragging = true;
                            this.touchMoveX = event.getX();
                            // A lastTouchX of 0 marks the first move of a drag, which only records
                            // the position.
                            if (this.lastTouchX == 0) {
                                this.lastTouchX = this.touchMoveX;
                                return;
                            } else {
                                // The strip follows the finger: moving from x 400 to x 380 lowers
                                // the offset by 20, and the offset is clamped at once.
                                this.scrollState[0] = (int) (this.scrollState[0] - (this.lastTouchX - this.touchMoveX));
                                this.lastTouchX = this.touchMoveX;
                                this.clampScroll();
                            }
                        } else {
                            // A move that arrives without a prior press starts tracking as if it
                            // were a press.
                            this.touchDown = true;
                            this.touchDownX = event.getX();
                            this.scrollState[2] = this.scrollState[0];
                        }
                        // Counted on every move, including the first, and checked on release to
                        // tell a flick from a long drag.
                        moveCount++;
                    }
                    break;
                case 1:
                    x = (int) event.getX();
                    y = (int) event.getY();
                    action = event.getAction();
                    // While the dialog is open, only its button reacts: a press shows frame 1, and
                    // a release restores frame 0 and returns to state 0.
                    int[] okBtn = this.dialogRects[0];
                    if (Geometry.isInside(x, y, okBtn[0], okBtn[1], okBtn[2], okBtn[3])) {
                        if (action == MotionEvent.ACTION_UP) {
                            SoundManager.playSound(clickSoundPath);
                            this.dialogUi.setFrame(0);
                            GameView.requestRedraw();
                            this.state = 0;
                        } else {
                            this.dialogUi.setFrame(1);
                        }
                    }
                    break;
                case 2:
                    this.touchDown = false;
                    this.touchDownX = 0;
                    break;
                case 3:
                    this.touchDown = false;
                    this.touchDownX = 0;
                    break;
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        if (!inputLocked) {
            // Clipping is set to the whole screen because later steps narrow it to the text panel
            // and clipToScreen restores it.
            g.clipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            g.drawBitmapAligned(this.bgBitmap, GameConfig.centerX, GameConfig.centerY, 0x10010);

            g.drawBitmapAligned(this.backBitmap, this.backButtonRect.x, this.backButtonRect.y + pressOffset, 0x1001);

            this.selectUi.draw(g, GameConfig.centerX, GameConfig.centerY);

            // Every card is drawn each frame, on-screen or not: first the picture inset in its
            // frame, then the lock overlay if the card is locked, then the frame on top.
            for (int i = 0; i < 15; i++) {
                g.drawBitmapAligned(this.picBitmaps[i],
                        this.scrollState[0] + this.cardWidth * i + this.picOffsetX,
                        this.picOffsetY + this.cardY, 0x1001);
                if (!this.unlocked[i]) {
                    g.drawBitmapAligned(this.lockBitmap,
                            this.scrollState[0] + this.cardWidth * i + this.picOffsetX,
                            this.picOffsetY + this.cardY, 0x1001);
                }
                g.drawBitmapAligned(this.boundBitmap,
                        this.scrollState[0] + this.cardWidth * i,
                        this.cardY, 0x1001);
            }

            if (this.selected == 0) {
                // The highlighted button is drawn at 1.2x scale, centred on the slot.
                DrawUtil.drawBitmapRotated(g, this.honorBtnBitmap,
                        this.honorRect[0] + (this.honorRect[2] >> 1),
                        this.honorRect[1], false, 0, 1.2f);
            } else {
                g.drawBitmapAligned(this.honorBtnBitmap,
                        this.honorRect[0], this.honorRect[1], 0x10001);
            }

            if (this.selected == 1) {
                DrawUtil.drawBitmapRotated(g, this.shopBtnBitmap,
                        this.shopRect[0] + (this.shopRect[2] >> 1),
                        this.shopRect[1], false, 0, 1.2f);
            } else {
                g.drawBitmapAligned(this.shopBtnBitmap,
                        this.shopRect[0], this.shopRect[1], 0x10001);
            }

            // Draws the first stored value aligned to the right edge of slot 1.
            GraphicsUtil.drawNumber(g, this.num0Bitmap, false,
                    TwoValueStore.INSTANCE.values[0], 11,
                    this.numBounds[0] + this.numBounds[2],
                    this.numBounds[1], 0x1100);

            // The shadow is clipped to the text panel and the clip is restored afterwards.
            g.clipRect(this.portraitBounds[0], this.portraitBounds[1],
                    this.portraitBounds[2], this.portraitBounds[3]);
            g.drawBitmapAligned(this.shadowBitmap,
                    this.portraitBounds[0], this.portraitBounds[1], 0x1001);
            DrawUtil.clipToScreen(g);

            g.setTextSize(GameConfig.itemHeight);
            g.setColor(0xffe8dfb9);
            DrawUtil.drawLines(g, TextConstants.PLACE_MESSAGES[this.index],
                    this.portraitBounds[0], this.portraitBounds[1],
                    this.portraitBounds[2], this.portraitBounds[3],
                    0x1001, this.portraitBounds[1]);

            g.setColor(Color.WHITE);
            DrawUtil.clipToScreen(g);
            g.drawBitmapAligned(this.timeBitmap,
                    shakeOffset + this.rects[8][0],
                    shakeOffset + this.rects[8][1], 0x1001);

            // Splits the milliseconds: 599000 gives 9 minutes and 59 seconds.
            int min = this.remainingTime / 60000;
            int sec = this.remainingTime / 1000 % 60;
            int[] timerRect = this.rects[0];
            // The digits are hidden once time is up, leaving only the shaking time icon. The
            // middle call draws its fixed glyph at the centre of slot 0, between the minutes and
            // seconds.
            if (!this.timeUp) {
                GraphicsUtil.drawPaddedNumber(g, this.timeNumBitmap,
                        false, min, timerRect[0],
                        timerRect[1], 0x1001);
                GraphicsUtil.drawPaddedNumber(g, this.timeNumBitmap, true,
                        11, timerRect[0] + (timerRect[2] >> 1),
                        timerRect[1], 0x1010);
                GraphicsUtil.drawPaddedNumber(g, this.timeNumBitmap,
                        false, sec, timerRect[0] + timerRect[2],
                        timerRect[1], 0x1100);
            }

            // The dialog is drawn last so it covers the scene, with the hint text for the granted
            // tool.
            if (this.state == 1) {
                this.dialogUi.draw(g, GameConfig.centerX, GameConfig.centerY);
                g.setTextSize(GameConfig.rowHeight);
                g.setColor(Color.WHITE);
                DrawUtil.drawLines(g, TextConstants.TOOL_HINTS[this.toolIndex],
                        this.dialogRects[1][0], this.dialogRects[1][1],
                        this.dialogRects[1][2], this.dialogRects[1][3],
                        0x1001, this.dialogRects[1][1]);
            }
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        // Only these aliases of rects entries are cleared; onEnter reassigns them from the slots.
        this.honorRect = null;
        this.shopRect = null;
        this.portraitBounds = null;
        this.numBounds = null;
    }

    @Override
    public void loadAssets() {
        // Each layout is built from a .anu sheet together with its .txt description, both found
        // under the game's folder.
        String selectPath = GameConfig.gameName + "/Select/SelectUI";
        this.selectUi = new StageRunner(new SpriteSheet(selectPath + ".anu",
                GraphicsUtil.readLines(selectPath + ".txt"), true),
                GameConfig.centerX, GameConfig.centerY);
        // The bitmap is screen-wide and centerY tall; draw shows it clipped to the text panel.
        this.shadowBitmap = DrawUtil.createSolidBitmap(51, GameConfig.screenWidth, GameConfig.centerY);
        String dialogPath = GameConfig.gameName + "/Dialog/Dialog";
        this.dialogUi = new StageRunner(new SpriteSheet(dialogPath + ".anu",
                GraphicsUtil.readLines(dialogPath + ".txt"), true),
                GameConfig.centerX, GameConfig.centerY);
        this.dialogUi.startGroup(1, -1);
        // A failed load is only logged, so bitmaps after the failing file stay unset.
        try {
            this.backBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BtnBack.png");
            this.shopBtnBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Select/Btn1.png");
            this.honorBtnBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Select/Btn0.png");
            this.bgBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BG.png");
            this.lockBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/Lock.png");
            this.num0Bitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/Num0.png");
            this.timeBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Select/Time.png");

            this.picBitmaps = new Bitmap[15];
            for (int i = 0; i < 15; i++) {
                // When scrollX equals 2, the card pictures come from a different folder and file
                // pattern.
                if (GameConfig.scrollX == 2) {
                    this.picBitmaps[i] = DrawUtil.loadBitmap("res480800/Honor/C" + i + ".png");
                } else {
                    this.picBitmaps[i] = DrawUtil.loadBitmap(GameConfig.gameName + "/Select/Pic" + i + ".png");
                }
            }

            this.boundBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Select/Bound.png");
            this.timeNumBitmap = DrawUtil.loadBitmap(GameConfig.gameName + "/Select/TimeNum.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Music starts while assets load; onPause and onResume reuse this path.
        this.musicPath = "Music/Select.mp3";
        MusicPlayer.play(musicPath);
        this.clickSoundPath = "Sound/Btn.mp3";
        SoundManager.loadSound(clickSoundPath);
    }

    @Override
    public void releaseAssets() {
        // Drops every bitmap and releases both layouts, so loadAssets must run again before
        // onEnter or draw.
        this.backBitmap = null;
        this.bgBitmap = null;
        this.honorBtnBitmap = null;
        this.shopBtnBitmap = null;
        this.picBitmaps = null;
        this.boundBitmap = null;
        this.num0Bitmap = null;
        this.timeNumBitmap = null;
        this.timeBitmap = null;
        this.selectUi.release();
        this.selectUi = null;
        this.dialogUi.release();
        this.dialogUi = null;
        this.lockBitmap = null;
        // Stops all music and unloads all sounds, not only this scene's own.
        MusicPlayer.stopAll();
        SoundManager.unloadAll();
    }

    @Override
    public void update() {
        if (!inputLocked) {
            tickCount++;
            switch (this.state) {
                case 0:
                    // Remaining milliseconds are 600000 minus the stored offset minus the elapsed
                    // time: an offset of 120000 after 300000 ms leaves 180000, which is 3 minutes.
                    this.remainingTime = 600000 - TwoValueStore.INSTANCE.values[1] - (int) GameView.elapsedMillis();
                    this.timeUp = remainingTime <= 0;
                    if (remainingTime <= 0) {
                        this.timeUp = true;
                    }
                    if (this.timeUp) {
                        if (this.tickCount % 2 == 0) {
                            this.shakeOffset = 3;
                        } else {
                            this.shakeOffset = -3;
                        }
                    } else this.shakeOffset = 0;

                    // Derives the centred card from the offset. With home 40, slot width 150,
                    // cardWidth 160 and offset -280, this gives 470 / 160 = 2 after truncation.
                    this.index = -(this.scrollState[0] - this.rects[6][0] - this.rects[6][2]) / this.cardWidth;
                    if (this.scrolling) {
                        // Each tick moves the offset 1/(step + 5) of the way to the target. With
                        // step 10, a target 300 px away moves 20 px on the first tick. The divisor
                        // grows each tick, and easing stops once step reaches 30.
                        if (this.scrollState[4] < 30) {
                            this.scrollState[0] += (this.scrollState[2] - this.scrollState[0])
                                    / (this.scrollState[4] + 5);
                        } else {
                            this.scrolling = false;
                        }
                        this.scrollState[4]++;
                    }
                    // Clamping every tick keeps a fling target beyond either end from pushing the
                    // strip out of range.
                    clampScroll();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only this scene's track is paused, and onResume plays the same path again.
        MusicPlayer.pause(musicPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicPlayer.play(musicPath);
    }

}
