/*
 * Runs a two-tab shop screen over saved data. onEnter loads the Level, Props and Role records and
 * builds the button rectangles from the slots of the current tab's layout frame. It unlocks input
 * last. Touches are routed by uiMode, where 0 is the main screen and 1 is a confirmation dialog,
 * and then by tabIndex. On tab 0, two buttons request a rewarded ad through MainActivity. On tab
 * 1, item buttons apply purchases through applyAction, which saves all three records. update
 * recomputes the enabled flags every frame, pulses the arrow alpha and ages the floating effects
 * that draw renders.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.game.MainActivity;
import com.ly.game.core.GraphicsUtil;
import com.ly.game.core.LevelTable;
import com.ly.game.core.SaveManager;
import com.ly.game.core.ToolBox;
import com.ly.game.core.TwoValueStore;
import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;
import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.IntRect;
import com.ly.a07.platform.SoundManager;

import java.io.IOException;
import java.util.Vector;

public final class ShopScene extends BaseScene {
    /**
     * Only row 1 is read here: it supplies the number drawn beside each of the four tab-1 items,
     * indexed 0 to 3.
     */
    private static final int[][] iconSlots = {{2, 2, 50, 400}, {3, 2, 1, 6}};
    /**
     * Created in onEnter and nulled in onExit. update ages and removes entries, and draw renders
     * them.
     */
    private Vector floatingEffects;
    /**
     * Eight flags indexed by item number, rebuilt every frame by updateEnabled. Indexes 4 to 7
     * decide how the tab-1 items are drawn.
     */
    private boolean[] enabledButtons;
    /**
     * Tab 0 stores 0 or 1 (from button slots 9 and 10). Tab 1 stores 6 or 7 (from slots 5 and 6).
     */
    private int selectedItem;
    /**
     * Holds 0 or 1 and is used as the index into buyButtons, which picks the normal or pressed
     * image. rightPressed works the same way.
     */
    private int leftPressed;
    private int rightPressed;
    /**
     * Counts down by 15 per update and wraps to 255. It is used as the arrow image's alpha on tab
     * 1.
     */
    private int fadeAlpha;
    private StageRunner shopSprite;
    private StageRunner dialogSprite;
    /**
     * Each entry is {x, y, width, height} from a layout slot. Tab 0 holds 11 entries and tab 1
     * holds 13. Slot 0 places the money value, and slots 1 and 2 place the two tool counts.
     */
    private int[][] buttonRects;
    /**
     * Slot 0 is the dialog's proceed button and slot 1 is its cancel button.
     */
    int[][] dialogRects;
    private int tabIndex;
    /**
     * Holds 0 or 3 pixels.
     */
    private int pressOffset;
    /**
     * When set to 1, touches go only to the dialog and tab 0 draws the dialog on top.
     */
    private int uiMode;
    private IntRect backButtonRect;
    private String btnSoundPath;
    private String buySoundPath;
    private Bitmap backgroundImage;
    private Bitmap backButtonImage;
    private Bitmap num1Image;
    private Bitmap num4Image;
    private Bitmap num3Image;
    private Bitmap num2Image;
    private Bitmap sign3Image;
    private Bitmap arrowsImage;
    private Bitmap sign1Image;
    private Bitmap sign4Image;
    private Bitmap[] buyButtons;

    /**
     * Only remembers the scene to return to and starts on tab 0. Assets, rectangles and flags are
     * created later, in onEnter.
     */
    public ShopScene(BaseScene parentState) {
        this.parentState = parentState;
        this.tabIndex = 0;
    }

    /**
     * Switches the layout sprite to the tab-0 frame and copies its 11 slots. Slot 6 positions the
     * back button. It needs backButtonRect to exist, so it can only run after onEnter has created
     * it. It runs both on entry and when tab 1's arrow returns to tab 0.
     */
    private void loadLayout() {
        shopSprite.setFrame(tabIndex);
        buttonRects = new int[11][4];
        for (int i = 0; i < 11; i++) {
            buttonRects[i] = shopSprite.getSlot(i);
        }
        backButtonRect.x = buttonRects[6][0];
        backButtonRect.y = buttonRects[6][1];
    }

    /**
     * Enables all eight items, then clears each one whose tool state, balance or stage condition
     * fails.
     */
    private void updateEnabled() {
        for (int i = 0; i < 8; i++) {
            enabledButtons[i] = true;
        }
        // A tool whose addCount(0) returns -1 loses its items. draw() shows sign3Image instead of
        // a count for such a tool.
        if (ToolBox.getTool(1).addCount(0) == -1) {
            enabledButtons[0] = false;
            enabledButtons[1] = false;
            enabledButtons[4] = false;
        }
        if (ToolBox.getTool(2).addCount(0) == -1) {
            enabledButtons[2] = false;
            enabledButtons[3] = false;
            enabledButtons[5] = false;
        }
        // These are price thresholds on values[0]: 800 for item 1, 400 for item 3, 100 for item 0
        // and 50 for item 2. With a balance of 500, only item 1 of these four is disabled.
        if (TwoValueStore.INSTANCE.values[0] < 800) {
            enabledButtons[1] = false;
        }
        if (TwoValueStore.INSTANCE.values[0] < 400) {
            enabledButtons[3] = false;
        }
        if (TwoValueStore.INSTANCE.values[0] < 100) {
            enabledButtons[0] = false;
        }
        if (TwoValueStore.INSTANCE.values[0] < 50) {
            enabledButtons[2] = false;
        }
        if (LevelTable.INSTANCE.stages[3][0][0] != 2) {
            enabledButtons[7] = false;
        }
        enabledButtons[7] = false;
    }

    /**
     * Tab 0 delegates to finishSelection. On tab 1, items 4 and 5 make tools 1 and 2 unlimited,
     * item 6 adds 1000 to values[0], and item 7 resets to 0 every stage entry among the first 14
     * that equals 2. Any other value changes nothing, but the records are still saved.
     */
    private void applyAction() {
        switch (tabIndex) {
            case 0:
                finishSelection();
                break;
            case 1:
                switch (selectedItem) {
                    case 4:
                        ToolBox.getTool(1).setUnlimited();
                        break;
                    case 5:
                        ToolBox.getTool(2).setUnlimited();
                        break;
                    case 6:
                        TwoValueStore.INSTANCE.values[0] += 1000;
                        break;
                    case 7:
                        for (int i = 0; i < 14; i++) {
                            if (LevelTable.INSTANCE.stages[i][0][0] == 2) {
                                LevelTable.INSTANCE.stages[i][0][0] = 0;
                            }
                        }
                        break;
                }
                // Uses the same three keys that onEnter loads, so the next visit reads back what
                // was changed here.
                SaveManager.save("Level", LevelTable.INSTANCE);
                SaveManager.save("Props", ToolBox.INSTANCE);
                SaveManager.save("Role", TwoValueStore.INSTANCE);
                break;
        }
    }

    @Override
    public final void onEnter() {
        // super.onEnter runs loadAssets first, so backButtonImage and both sprites exist before
        // they are used below.
        super.onEnter();
        // The records are loaded before updateEnabled reads the balance, the tools and the stages.
        SaveManager.load("Level", LevelTable.INSTANCE);
        SaveManager.load("Props", ToolBox.INSTANCE);
        SaveManager.load("Role", TwoValueStore.INSTANCE);
        backButtonRect = new IntRect();
        backButtonRect.width = backButtonImage.getWidth();
        backButtonRect.height = backButtonImage.getHeight();
        enabledButtons = new boolean[8];
        uiMode = 0;
        for (int i = 0; i < 8; i++) {
            enabledButtons[i] = true;
        }
        updateEnabled();
        // Copies the proceed and cancel slots from the dialog sprite's layout.
        dialogRects = new int[2][];
        for (int i = 0; i < 2; i++) {
            dialogRects[i] = dialogSprite.getSlot(i);
        }
        // Tab 1 uses 13 slots with the back button at slot 8. Tab 0 uses loadLayout, which puts it
        // at slot 6.
        switch (tabIndex) {
            case 0:
                loadLayout();
                break;
            case 1:
                shopSprite.setFrame(tabIndex);
                buttonRects = new int[13][4];
                for (int i = 0; i < 13; i++) {
                    buttonRects[i] = shopSprite.getSlot(i);
                }
                backButtonRect.x = buttonRects[8][0];
                backButtonRect.y = buttonRects[8][1];
                break;
        }
        floatingEffects = new Vector();
        // Unlocked last, so neither the touch handler nor update ever runs before the arrays and
        // rectangles above exist.
        inputLocked = false;
    }

    @Override
    public final void onKeyEvent(KeyEvent keyEvent) {
        // Back on release, so this fires once.
        if (!inputLocked && KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode() && KeyEvent.ACTION_UP == keyEvent.getAction()) {
            // Hands control to an ExitScreen and passes this scene to it.
            GameView.setScreen(new ExitScreen(this));
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent touchEvent) {
        if (!inputLocked) {
            switch (uiMode) {
                case 0:
                    switch (tabIndex) {
                        case 0:
                            // On tab 0, a touch is checked against the back button and then the
                            // two ad buttons in slots 9 and 10.
                            int touchAction = touchEvent.getAction();
                            int touchX = (int) touchEvent.getX();
                            int touchY = (int) touchEvent.getY();
                            if (Geometry.isInside(touchX, touchY, backButtonRect)) {
                                // A release activates a button. Any other action only
                                // shows the pressed state.
                                if (touchAction == MotionEvent.ACTION_UP) {
                                    pressOffset = 0;
                                    SoundManager.playSound(btnSoundPath);
                                    exitRequested = true;
                                    GameView.setScreen(parentState);
                                    // Leaves the tab switch, so the ad buttons are not tested
                                    // against the same release after the screen has changed.
                                    break;
                                } else {
                                    pressOffset = 3;
                                }
                            } else {
                                pressOffset = 0;
                            }
                            // A release on slot 9 or 10 sets selectedItem to 0 or 1. If
                            // MainActivity is ready, it registers this scene as
                            // MainActivity.rewards and asks for an ad for that item; otherwise it
                            // shows a toast. A press shows the pressed image, and any other action
                            // inside the button clears both pressed flags.
                            for (int i = 9; i <= 10; i++) {
                                int[] buttonRect = buttonRects[i];
                                if (Geometry.isInside(touchX, touchY, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
                                    if (touchAction == MotionEvent.ACTION_UP) {
                                        selectedItem = i - 9;
                                        SoundManager.playSound(buySoundPath);
                                        leftPressed = 0;
                                        rightPressed = 0;
                                        if (!MainActivity.adReady) {
                                            MainActivity.showToast("Preparing AdColony, Try Again Later!");
                                        } else {
                                            MainActivity.rewards = this;
                                            MainActivity.sendShowVcAd(selectedItem);
                                        }
                                    }
                                    if (touchAction == MotionEvent.ACTION_DOWN) {
                                        if (i == 9) {
                                            leftPressed = 1;
                                        }
                                        if (i == 10) {
                                            rightPressed = 1;
                                        }
                                    } else {
                                        leftPressed = 0;
                                        rightPressed = 0;
                                    }
                                }
                            }
                            break;
                        case 1:
                            // On tab 1, a touch is checked against the back button, the arrow in
                            // slot 7 and the item buttons in slots 5 and 6.
                            int touchAction2 = touchEvent.getAction();
                            int touchX2 = (int) touchEvent.getX();
                            int touchY2 = (int) touchEvent.getY();
                            if (Geometry.isInside(touchX2, touchY2, backButtonRect)) {
                                if (touchAction2 == MotionEvent.ACTION_UP) {
                                    pressOffset = 0;
                                    SoundManager.playSound(btnSoundPath);
                                    exitRequested = true;
                                    GameView.setScreen(parentState);
                                    break;
                                } else {
                                    pressOffset = 3;
                                }
                            } else {
                                pressOffset = 0;
                            }
                            // A release on the arrow goes back to tab 0. loadLayout replaces
                            // buttonRects with the 11 tab-0 slots, and the break skips the item
                            // loop, which would otherwise read the new array.
                            int[] confirmRect = buttonRects[7];
                            if (Geometry.isInside(touchX2, touchY2, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                                if (touchAction2 == MotionEvent.ACTION_UP) {
                                    SoundManager.playSound(btnSoundPath);
                                    tabIndex = 0;
                                    loadLayout();
                                    break;
                                }
                            }
                            // Slot 5 maps to item 6 and slot 6 to item 7 (5 - 3 + 4 = 6). The item
                            // is applied only on release and only while its flag is enabled.
                            for (int i = 5; i <= 6; i++) {
                                int[] buttonRect = buttonRects[i];
                                if (Geometry.isInside(touchX2, touchY2, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]) && touchAction2 == MotionEvent.ACTION_UP) {
                                    selectedItem = i - 3 + 4;
                                    if (enabledButtons[selectedItem]) {
                                        SoundManager.playSound(buySoundPath);
                                        applyAction();
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case 1:
                    // In dialog mode, pressing proceed shows frame 1 and pressing cancel shows
                    // frame 2. A release on either one restores frame 0 and returns to mode 0, and
                    // only proceed then runs applyAction.
                    int touchX3 = (int) touchEvent.getX();
                    int touchY3 = (int) touchEvent.getY();
                    int touchAction3 = touchEvent.getAction();
                    int[] proceedRect = dialogRects[0];
                    if (Geometry.isInside(touchX3, touchY3, proceedRect[0], proceedRect[1], proceedRect[2], proceedRect[3])) {
                        if (touchAction3 == MotionEvent.ACTION_UP) {
                            SoundManager.playSound(btnSoundPath);
                            dialogSprite.setFrame(0);
                            GameView.requestRedraw();
                            uiMode = 0;
                            applyAction();
                        } else {
                            dialogSprite.setFrame(1);
                        }
                        // Returning after the proceed button keeps the same touch from also being
                        // tested against cancel.
                        break;
                    }
                    int[] cancelRect = dialogRects[1];
                    if (Geometry.isInside(touchX3, touchY3, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                        if (touchAction3 == MotionEvent.ACTION_UP) {
                            SoundManager.playSound(btnSoundPath);
                            dialogSprite.setFrame(0);
                            GameView.requestRedraw();
                            uiMode = 0;
                        } else {
                            dialogSprite.setFrame(2);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public final void draw(Graphics graphics) {
        // Draws in layers: background, layout sprite, back button, money, tool counts, tab content
        // and then floating effects.
        DrawUtil.clearScreen(graphics, Color.BLACK);
        graphics.drawBitmapAligned(backgroundImage, GameConfig.centerX, GameConfig.centerY, 65552);
        shopSprite.draw(graphics, GameConfig.centerX, GameConfig.centerY);
        // pressOffset shifts the button down while it is pressed.
        graphics.drawBitmapAligned(backButtonImage, backButtonRect.x, backButtonRect.y + pressOffset, 4097);
        int money = TwoValueStore.INSTANCE.values[0];
        int[] moneyRect = buttonRects[0];
        // The x passed is the right edge of slot 0 (x + width).
        GraphicsUtil.drawNumber(graphics, num1Image, false, money, 11, moneyRect[0] + moneyRect[2], buttonRects[0][1], 4352);
        for (int i = 1; i <= 2; i++) {
            // Tools 1 and 2 are drawn in slots 1 and 2.
            int[] toolRect = buttonRects[i];
            int toolValue = ToolBox.getTool(i).addCount(0);
            if (toolValue >= 0) {
                // Centered horizontally on the slot and placed at its bottom edge. For example, a
                // slot with x 100 and width 60 gives x 130.
                GraphicsUtil.drawNumber(graphics, num2Image, false, toolValue, 10, toolRect[0] + (toolRect[2] >> 1), toolRect[1] + toolRect[3], 1048592);
            } else {
                graphics.drawBitmapAligned(sign3Image, toolRect[0] + (toolRect[2] >> 1), toolRect[1] + toolRect[3], 1048592);
            }
        }
        switch (tabIndex) {
            case 0:
                // The two ad buttons are centered in slots 9 and 10, and their pressed flags pick
                // the image.
                int[] leftBtnRect = buttonRects[9];
                DrawUtil.drawBitmapRotated(graphics, buyButtons[leftPressed], leftBtnRect[0] + (leftBtnRect[2] >> 1), leftBtnRect[1] + (leftBtnRect[3] >> 1), false, 0.0F, 1.0F);
                int[] rightBtnRect = buttonRects[10];
                DrawUtil.drawBitmapRotated(graphics, buyButtons[rightPressed], rightBtnRect[0] + (rightBtnRect[2] >> 1), rightBtnRect[1] + (rightBtnRect[3] >> 1), false, 0.0F, 1.0F);
                if (uiMode == 1) {
                    dialogSprite.draw(graphics, GameConfig.centerX, GameConfig.centerY);
                }
                // The paint is shared, so its alpha goes back to 255 before any later drawing uses
                // it.
                graphics.getPaint().setAlpha(255);
                break;
            case 1:
                // The four items sit in slots 9 to 12 and use flags 4 to 7. A disabled item is
                // drawn with num4Image and sign4Image, and an enabled one with num1Image and
                // sign1Image.
                for (int i = 0; i < 4; i++) {
                    int[] itemRect = buttonRects[i + 9];
                    if (!enabledButtons[i + 4]) {
                        GraphicsUtil.drawNumber(graphics, num4Image, false, iconSlots[1][i], 11, itemRect[0] + (itemRect[2] >> 1), itemRect[1], 4352);
                        graphics.drawBitmapAligned(sign4Image, itemRect[0] + (itemRect[2] >> 1), itemRect[1], 4097);
                    } else {
                        GraphicsUtil.drawNumber(graphics, num1Image, false, iconSlots[1][i], 11, itemRect[0] + (itemRect[2] >> 1), itemRect[1], 4352);
                        graphics.drawBitmapAligned(sign1Image, itemRect[0] + (itemRect[2] >> 1), itemRect[1], 4097);
                    }
                }
                int[] confirmRect = buttonRects[7];
                // The arrow fades with fadeAlpha and then the alpha is restored to full.
                graphics.getPaint().setAlpha(fadeAlpha);
                DrawUtil.drawBitmapRotated(graphics, arrowsImage, confirmRect[0] + (confirmRect[2] >> 1), confirmRect[1] + (confirmRect[3] >> 1), false, 0.0F, 1.0F);
                graphics.getPaint().setAlpha(255);
                break;
        }
        // Each effect is drawn twice with num3Image at y plus its rise offset: first with the true
        // flag and value 13, then with its amount, both at the effect's own alpha.
        for (int[] effectParams : (Vector<int[]>) floatingEffects) {
            graphics.getPaint().setAlpha(effectParams[3]);
            GraphicsUtil.drawNumber(graphics, num3Image, true, 13, 13, effectParams[0], effectParams[1] + effectParams[2], 1048832);
            GraphicsUtil.drawNumber(graphics, num3Image, false, effectParams[4], 13, effectParams[0], effectParams[1] + effectParams[2], 1048577);
        }
        graphics.getPaint().setAlpha(255);
    }

    @Override
    public final void onExit() {
        // super.onExit runs releaseAssets, and then the per-visit state is dropped. onEnter
        // rebuilds all of it.
        super.onExit();
        floatingEffects = null;
        enabledButtons = null;
        backButtonRect = null;
    }

    @Override
    public final void loadAssets() {
        // The layout sprite and the dialog sprite are each built from a .anu file plus the lines
        // of a .txt file of the same name. They differ only in the boolean flag.
        String layoutPath;
        layoutPath = GameConfig.gameName + "/Shop/ShopUI";
        shopSprite = new StageRunner(new SpriteSheet(layoutPath + ".anu", GraphicsUtil.readLines(layoutPath + ".txt"), false), GameConfig.centerX, GameConfig.centerY);
        layoutPath = GameConfig.gameName + "/Dialog/Dialog_Buy";
        dialogSprite = new StageRunner(new SpriteSheet(layoutPath + ".anu", GraphicsUtil.readLines(layoutPath + ".txt"), true), GameConfig.centerX, GameConfig.centerY);
        // An IOException stops the loading of every bitmap after the one that failed. It is
        // printed and not rethrown, so those fields keep their previous values.
        try {
            backgroundImage = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BG2.png");
            backButtonImage = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/BtnBack.png");
            num1Image = DrawUtil.loadBitmap(GameConfig.gameName + "/Shop/Num1.png");
            num4Image = DrawUtil.loadBitmap(GameConfig.gameName + "/Shop/Num4.png");
            num3Image = DrawUtil.loadBitmap(GameConfig.gameName + "/Shop/Num3.png");
            num2Image = DrawUtil.loadBitmap(GameConfig.gameName + "/Shop/Num2.png");
            sign3Image = DrawUtil.loadBitmap(GameConfig.gameName + "/Shop/Sign3.png");
            arrowsImage = DrawUtil.loadBitmap(GameConfig.gameName + "/Public/Arrows.png");
            sign1Image = DrawUtil.loadBitmap(GameConfig.gameName + "/Shop/Sign1.png");
            sign4Image = DrawUtil.loadBitmap(GameConfig.gameName + "/Shop/Sign4.png");
            buyButtons = new Bitmap[2];
            for (int i = 0; i < 2; i++) {
                buyButtons[i] = DrawUtil.loadBitmap(GameConfig.gameName + "/Shop/Buy" + i + ".png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        btnSoundPath = "Sound/Btn.mp3";
        buySoundPath = "Sound/Buy.mp3";
        SoundManager.loadSound(btnSoundPath);
        SoundManager.loadSound(buySoundPath);
    }

    /**
     * Both sprites are released before their references are cleared. The sound paths stay set.
     */
    @Override
    public final void releaseAssets() {
        backgroundImage = null;
        backButtonImage = null;
        num1Image = null;
        num4Image = null;
        num3Image = null;
        num2Image = null;
        sign3Image = null;
        arrowsImage = null;
        sign1Image = null;
        sign4Image = null;
        shopSprite.release();
        dialogSprite.release();
        dialogSprite = null;
        shopSprite = null;
    }

    @Override
    public final void update() {
        // Nothing advances while input is locked or while the dialog is open.
        if (!inputLocked) {
            switch (uiMode) {
                case 0:
                    // Starting from 255, 17 updates bring the value to 0, and the 18th gives -15,
                    // which wraps back to 255.
                    fadeAlpha -= 15;
                    if (fadeAlpha < 0) {
                        fadeAlpha = 255;
                    }
                    // Running updateEnabled every frame means a change in balance or tool state is
                    // reflected in the next draw.
                    updateEnabled();
                    switch (tabIndex) {
                        case 0:
                            // each effect: x, y, rise offset, alpha, amount
                            for (int i = floatingEffects.size() - 1; i >= 0; i--) {
                                int[] effectParams = (int[]) floatingEffects.get(i);
                                effectParams[2] -= 3;
                                effectParams[3] -= 50;
                                if (effectParams[2] < -15) {
                                    floatingEffects.removeElementAt(i);
                                }
                            }
                            break;
                        case 1:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Forwards pause to the parent scene as well, since the shop was opened on top of it. onResume
     * forwards the same way.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (parentState != null) {
            parentState.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (parentState != null) {
            parentState.onResume();
        }
    }

    /**
     * Item 0 adds 5 to tool 1 and item 1 adds 5 to tool 2. Any other value adds nothing, but the
     * records are still saved and the scene still returns to its parent. applyAction reaches it on
     * tab 0.
     */
    public final void finishSelection() {
        switch (selectedItem) {
            case 0:
                ToolBox.getTool(1).addCount(5);
                break;
            case 1:
                ToolBox.getTool(2).addCount(5);
                break;
        }
        SaveManager.save("Level", LevelTable.INSTANCE);
        SaveManager.save("Props", ToolBox.INSTANCE);
        SaveManager.save("Role", TwoValueStore.INSTANCE);
        pressOffset = 0;
        exitRequested = true;
        GameView.setScreen(parentState);
    }
}
