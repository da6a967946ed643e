/*
 * Shows fourteen level cards with their saved star ratings in two rows that scroll sideways
 * together. Tapping an unlocked card zooms its icon to the screen centre, and a later tap shrinks
 * it back. loadAssets must run before onEnter, because onEnter reads the back button's size and
 * the layout slots of the sprite sheet that only loadAssets creates. onEnter then loads saved
 * progress and derives the geometry and star counts. onTouchEvent turns touches into card picks,
 * drags, flings or a return to the parent scene. update eases the scroll offset and animates the
 * zoom each frame, and draw renders whatever state those two leave.
 */
package com.ly.a07.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.game.core.GraphicsUtil;
import com.ly.game.core.LevelTable;
import com.ly.game.core.SaveManager;
import com.ly.game.level.SpriteSheet;
import com.ly.game.level.StageRunner;
import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.IntRect;
import com.ly.a07.platform.SoundManager;

import java.io.IOException;

/**
 * Honor screen with two rows of seven level cards. Indices 0–6 are the top row and 7–13 the bottom
 * row. Both rows scroll together by one offset, scrollState[0]. scrollState[2] holds the target
 * offset and scrollState[4] counts easing frames. phase is the screen state: 0 browsing, 3
 * zooming in, 4 zoomed, 5 zooming out.
 */
public final class HonorScreen extends BaseScene {
	/**
	 * Finger x at the previous move event of the current drag; 0 means no move has been seen yet,
	 * and a release resets it to 0.
	 */
	private float lastMoveX;
	private Bitmap starFull;
	private float moveX;
	private float dragStartX;
	/**
	 * Per card, how many of its first three stages have a positive fourth value, so 0 to 3.
	 */
	private int[] starCounts;
	private int[] scrollState;
	private int topRowY;
	private int bottomRowY;
	private Bitmap background;
	private Bitmap backButton;
	private Bitmap[] levelIcons;
	private Bitmap lockIcon;
	private Bitmap scrollClamp;
	private Bitmap selectOverlay;
	private Bitmap boundNormal;
	private Bitmap boundSelected;
	private Bitmap starEmpty;
	/**
	 * Twelve slots taken from the sprite sheet, used as x, y, width, height: slots 0–5 serve the
	 * top row (card, stars 2–4, clamp 5) and slots 6–11 the bottom row (card 6, stars 8–10, clamp
	 * 11).
	 */
	private int[][] layout;
	private StageRunner resourceSheet;
	private boolean scrolling;
	private int fadeAlpha;
	private int labelOffsetX;
	private int labelOffsetY;
	private int selectedIndex;
	private float transitionProgress;
	private boolean touchDown = false;
	private int selectX;
	private int selectY;
	private IntRect backButtonBounds;
	/**
	 * Vertical shift in pixels of the back button image, 3 while a finger rests on it and 0
	 * otherwise.
	 */
	private int backButtonOffset;
	private int clampShift;
	private int cellWidth;
	private int halfItemWidth;
	private boolean snapping;
	private float upX;
	/**
	 * Number of move events in the current drag; fewer than 5 at release counts as a fling.
	 */
	private int dragFrames;
	private String clickSoundPath;

	/**
	 * parent is the scene the back button returns to and the one that pause and resume are
	 * forwarded to.
	 */
	public HonorScreen(BaseScene parent) {
		this.parentState = parent;
	}

	/**
	 * Keeps the offset within [layout[0][0] - 4·cellWidth, layout[0][0]]; with layout[0][0]=100
	 * and cellWidth=200 that is [-700, 100]. Hitting a bound resets the easing counter to 0, so
	 * easing can run again for up to 30 frames while this clamp holds the offset at the bound.
	 */
	private void clampScroll() {
		if (this.scrollState[0] >= this.layout[0][0]) {
			this.scrollState[0] = this.layout[0][0];
			this.scrollState[4] = 0;
			return;
		}
		if (this.scrollState[0] < this.layout[0][0] - this.cellWidth * 4) {
			this.scrollState[0] = (this.layout[0][0] - this.cellWidth * 4);
			this.scrollState[4] = 0;
		}
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		// Saved progress must be in LevelTable before the star counts below and the lock flags
		// used by touch and draw are read.
		SaveManager.load("Level", LevelTable.INSTANCE);
		this.backButtonBounds = new IntRect();
		this.backButtonBounds.width = this.backButton.getWidth();
		this.backButtonBounds.height = this.backButton.getHeight();
		// x = screenWidth − 9·width/8; for an 80-pixel button on an 800-pixel screen that is 800 −
		// 90 = 710. Subtraction binds tighter than the shift, so the shift applies to the product.
		this.backButtonBounds.x = (GameConfig.screenWidth - (this.backButtonBounds.width
				* 9 >> 3));
		this.backButtonBounds.y = (GameConfig.screenHeight - (this.backButtonBounds.height
				* 9 >> 3));
		this.layout = new int[12][4];
		for (int j = 0; j < 12; j++) {
			this.layout[j] = this.resourceSheet.getSlot(j);
		}
		// With scrollX 2, a cell is a quarter of the screen width, otherwise a third; on an
		// 800-pixel screen that is 200 or 266.
		if (GameConfig.scrollX == 2) {
			this.cellWidth = (GameConfig.screenWidth / 4);
		} else {
			this.cellWidth = (GameConfig.screenWidth / 3);
		}
		this.topRowY = this.layout[0][1];
		this.bottomRowY = this.layout[6][1];
		// Because subtraction binds tighter than >>, these are half the width difference and a
		// quarter of the height difference between slots 1 and 0.
		this.labelOffsetX = (this.layout[1][2] - this.layout[0][2] >> 1);
		this.labelOffsetY = (this.layout[1][3] - this.layout[0][3] >> 2);
		this.scrolling = false;
		this.scrollState = new int[5];
		// The offset starts at the first card's slot x, which is also the upper clamp bound. A
		// counter of 31 is already past the 30-frame easing limit, so nothing eases until a
		// release sets it lower.
		this.scrollState[0] = this.layout[0][0];
		this.dragFrames = 0;
		this.scrollState[4] = 31;
		this.snapping = false;
		this.halfItemWidth = (this.layout[0][2] >> 1);
		// Example: fourth values 5, 0, 2 across a card's three stages give a count of 2.
		this.starCounts = new int[14];
		for (int i = 0; i < 14; i++) {
			for (int k = 0; k < 3; k++) {
				if (LevelTable.INSTANCE.stages[i][k][3] > 0) {
					this.starCounts[i] += 1;
				}
			}
		}
		// draw, update and touch handling all do nothing while inputLocked is set.
		this.inputLocked = false;
	}

	@Override
	public final void onKeyEvent(KeyEvent event) {
		// Releasing the back key opens the exit dialog, with this screen as its parent.
		if ((!this.inputLocked) && (KeyEvent.KEYCODE_BACK == event.getKeyCode())
				&& (KeyEvent.ACTION_UP == event.getAction())) {
			GameView.setScreen(new ExitScreen(this));
		}
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		if (!this.inputLocked) {
			switch (this.phase) {
			// Browsing: the top row is tested first, then the bottom row, and only a touch that
			// hit no card becomes a drag. The back button is checked for every event, card hit or
			// not.
			case 0: {
				int touchX = (int) event.getX();
				int touchY = (int) event.getY();
				int touchAction = event.getAction();
				// a touch on a card (locked or selected) is not treated as scrolling
				boolean cardHit = false;
				// Every top card is tested with slot 0's y, width and height, its x moved by the
				// scroll offset plus i cells.
				for (int i = 0; i < 7; i++) {
					int[] slot = this.layout[0];
					if (Geometry.isInside(touchX, touchY,
							this.scrollState[0] + this.cellWidth * i,
							slot[1], slot[2], slot[3])) {
						// A card whose first stage flag isn't 1 is drawn with the lock and
						// swallows the touch, unless a drag is in progress.
						if (LevelTable.INSTANCE.stages[i][0][0] != 1) {
							cardHit = !this.scrolling;
							break;
						}
						// A card opens only on release and only if no drag is in
						// progress. A release after dragging falls through to the scroll code
						// below, which ends the drag.
						if ((touchAction == MotionEvent.ACTION_UP) && (!this.scrolling)) {
							this.selectedIndex = i;
							this.phase = 3;
							this.selectX = touchX;
							this.selectY = touchY;
							cardHit = true;
							break;
						}
					}
				}
				if (!cardHit) {
					for (int n = 0; n < 7; n++) {
						int[] slot = this.layout[6];
						if (Geometry.isInside(touchX, touchY, this.scrollState[0] + this.cellWidth
								* n, slot[1], slot[2], slot[3])) {
							// In the bottom row only a flag of exactly 0 swallows the touch.
							if (LevelTable.INSTANCE.stages[n + 7][0][0] == 0) {
								cardHit = !this.scrolling;
								break;
							}
							if ((touchAction == MotionEvent.ACTION_UP) && (!this.scrolling)) {
								this.selectedIndex = (n + 7);
								this.phase = 3;
								this.selectX = touchX;
								this.selectY = touchY;
								cardHit = true;
								break;
							}
						}
					}
				}
				if (!cardHit) {
					int action = event.getAction();
					switch (action) {
					default:
						break;
					// The drag start and an easing target equal to the current offset are recorded
					// here.
					case MotionEvent.ACTION_DOWN:
						this.touchDown = true;
						this.dragStartX = event.getX();
						this.scrollState[2] = this.scrollState[0];
						break;
					case MotionEvent.ACTION_MOVE:
						if (this.touchDown) {
							scrolling = true;
							moveX = event.getX();
							// The first move of a drag only records the position. After that the
							// offset follows the finger: lastMoveX 300 and moveX 280 lower the
							// offset by 20.
							if (lastMoveX == 0.0F) {
								lastMoveX = moveX;
								break;
							}
							scrollState[0] = (int) (scrollState[0] - (lastMoveX - moveX));
							lastMoveX = moveX;

							clampScroll();
						} else {
							// A move arriving with no recorded down, for example when the down
							// landed on a card, starts the drag here instead.
							touchDown = true;
							dragStartX = event.getX();
							scrollState[2] = scrollState[0];
						}
						dragFrames++;
						break;
					case MotionEvent.ACTION_UP:
						upX = event.getX();
						lastMoveX = 0.0F;
						touchDown = false;
						snapping = true;
						// a short drag flings the list, a long one stops where it is
						if (dragFrames < 5) {
							// The target is the offset plus three times the whole drag. A drag
							// from 400 to 250 at offset 0 gives a target of −450, and a counter of
							// 10 makes the first easing divisor 15.
							scrollState[2] = scrollState[0] + (int) (upX - dragStartX) * 3;
							scrollState[4] = 10;
						} else {
							scrollState[2] = scrollState[0];
							scrollState[4] = 0;
						}
						dragFrames = 0;
						dragStartX = 0;
						scrolling = false;
						break;
					}
				}
				// The break on release leaves the phase switch right after the scene change, so
				// the offset reset below is skipped.
				int backAction = event.getAction();
				if (Geometry.isInside((int) event.getX(), (int) event.getY(), this.backButtonBounds)) {
					if (backAction == MotionEvent.ACTION_UP) {
						this.backButtonOffset = 0;
						SoundManager.playSound(clickSoundPath);
						this.exitRequested = true;
						GameView.setScreen(this.parentState);
						break;
					}
					this.backButtonOffset = 3;
				} else {
					this.backButtonOffset = 0;
				}
				break;
			}
			// Zoomed: any release plays the click and starts zooming out. Phases 3 and 5 ignore
			// touches.
			case 4:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					SoundManager.playSound(clickSoundPath);
					this.phase = 5;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void draw(Graphics g) {
		if (this.inputLocked) {
			return;
		}
		g.clipRect(0.0F, 0.0F, GameConfig.screenWidth, GameConfig.screenHeight);
		g.drawBitmapAligned(this.background, GameConfig.centerX,
				GameConfig.centerY, 65552);
		this.resourceSheet.draw(g, GameConfig.centerX, GameConfig.centerY);
		int i;
		// Each top card draws its icon at half alpha, centred by slot 0's size, then the lock if
		// its first stage flag isn't 1, then the frame and the clamp image.
		for (i = 0; i < 7; i++) {
			DrawUtil.drawBitmapAlpha(g, this.levelIcons[i],
					this.scrollState[0] + this.cellWidth * i
							- (this.layout[0][2] >> 1), this.topRowY
							+ this.labelOffsetY
							- (this.layout[0][3] >> 1), 0.5F);
			if (LevelTable.INSTANCE.stages[i][0][0] != 1) {
				g.drawBitmapAligned(this.lockIcon, this.scrollState[0]
						+ this.cellWidth * i - this.labelOffsetX, this.topRowY
						- (this.labelOffsetY >> 1), 4097);
			}
			g.drawBitmapAligned(this.boundNormal, this.scrollState[0]
					+ this.cellWidth * i - this.labelOffsetX, this.topRowY
					- (this.labelOffsetY >> 1), 4097);
			int[] clampSlot = this.layout[5];
			g.drawBitmapAligned(this.scrollClamp, this.scrollState[0]
					+ this.cellWidth * i + this.clampShift - this.labelOffsetX
					+ this.halfItemWidth, clampSlot[1], 4097);
			// Star positions come from slots 2–4 moved by (offset − layout[0][0]) plus i cells, so
			// they scroll with the cards. Star k is full when the count exceeds k, and a count
			// outside 0–3 draws no stars.
			if (starCounts[i] == 0) {
				int starX = this.layout[2][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i;
				int starY = this.layout[2][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4097);
				// The middle star adds half of slot 3's width, and the right star below adds slot
				// 4's full width.
				starX = this.layout[3][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i + (this.layout[3][2] >> 1);
				starY = this.layout[3][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4112);
				starX = this.layout[4][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i + this.layout[4][2];
				starY = this.layout[4][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4352);
			} else {
				if (starCounts[i] == 1) {
					int starX = this.layout[2][0] + this.scrollState[0] - this.layout[0][0]
							+ this.cellWidth * i;
					int starY = this.layout[2][1];
					g.drawBitmapAligned(this.starFull, starX, starY, 4097);
					starX = this.layout[3][0] + this.scrollState[0] - this.layout[0][0]
							+ this.cellWidth * i + (this.layout[3][2] >> 1);
					starY = this.layout[3][1];
					g.drawBitmapAligned(this.starEmpty, starX, starY, 4112);
					starX = this.layout[4][0] + this.scrollState[0] - this.layout[0][0]
							+ this.cellWidth * i + this.layout[4][2];
					starY = this.layout[4][1];
					g.drawBitmapAligned(this.starEmpty, starX, starY, 4352);
				} else {
					if (starCounts[i] == 2) {
						int starX = this.layout[2][0] + this.scrollState[0] - this.layout[0][0]
								+ this.cellWidth * i;
						int starY = this.layout[2][1];
						g.drawBitmapAligned(this.starFull, starX, starY, 4097);
						starX = this.layout[3][0] + this.scrollState[0] - this.layout[0][0]
								+ this.cellWidth * i + (this.layout[3][2] >> 1);
						starY = this.layout[3][1];
						g.drawBitmapAligned(this.starFull, starX, starY, 4112);
						starX = this.layout[4][0] + this.scrollState[0] - this.layout[0][0]
								+ this.cellWidth * i + this.layout[4][2];
						starY = this.layout[4][1];
						g.drawBitmapAligned(this.starEmpty, starX, starY, 4352);
					} else {
						if (starCounts[i] == 3) {
							int starX = this.layout[2][0] + this.scrollState[0] - this.layout[0][0]
									+ this.cellWidth * i;
							int starY = this.layout[2][1];
							g.drawBitmapAligned(this.starFull, starX, starY, 4097);
							starX = this.layout[3][0] + this.scrollState[0] - this.layout[0][0]
									+ this.cellWidth * i + (this.layout[3][2] >> 1);
							starY = this.layout[3][1];
							g.drawBitmapAligned(this.starFull, starX, starY, 4112);
							starX = this.layout[4][0] + this.scrollState[0] - this.layout[0][0]
									+ this.cellWidth * i + this.layout[4][2];
							starY = this.layout[4][1];
							g.drawBitmapAligned(this.starFull, starX, starY, 4352);
						}
					}
				}
			}
		}
		// The bottom row repeats the top row's drawing for cards 7–13, using slots 6 and 8–11 and
		// bottomRowY.
		for (i = 0; i < 7; i++) {
			DrawUtil.drawBitmapAlpha(g, this.levelIcons[(i + 7)],
					this.scrollState[0] + this.cellWidth * i
							- (this.layout[0][2] >> 1), this.bottomRowY
							+ this.labelOffsetY
							- (this.layout[0][3] >> 1), 0.5F);
			if (LevelTable.INSTANCE.stages[(i + 7)][0][0] != 1) {
				g.drawBitmapAligned(this.lockIcon, this.scrollState[0]
						+ this.cellWidth * i - this.labelOffsetX,
						this.bottomRowY - (this.labelOffsetY >> 1), 4097);
			}
			g.drawBitmapAligned(this.boundNormal, this.scrollState[0]
					+ this.cellWidth * i - this.labelOffsetX, this.bottomRowY
					- (this.labelOffsetY >> 1), 4097);
			int[] clampSlot = this.layout[11];
			g.drawBitmapAligned(this.scrollClamp, this.scrollState[0]
					+ this.cellWidth * i + this.clampShift - this.labelOffsetX
					+ this.halfItemWidth, clampSlot[1], 4097);
			if (this.starCounts[(i + 7)] == 0) {
				int starX = this.layout[8][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i;
				int starY = this.layout[8][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4097);
				starX = this.layout[9][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i + (this.layout[9][2] >> 1);
				starY = this.layout[9][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4112);
				starX = this.layout[10][0] + this.scrollState[0]
						- this.layout[0][0] + this.cellWidth * i
						+ this.layout[10][2];
				starY = this.layout[10][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4352);
			} else if (this.starCounts[(i + 7)] == 1) {
				int starX = this.layout[8][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i;
				int starY = this.layout[8][1];
				g.drawBitmapAligned(this.starFull, starX, starY, 4097);
				starX = this.layout[9][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i + (this.layout[9][2] >> 1);
				starY = this.layout[9][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4112);
				starX = this.layout[10][0] + this.scrollState[0]
						- this.layout[0][0] + this.cellWidth * i
						+ this.layout[10][2];
				starY = this.layout[10][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4352);
			} else if (this.starCounts[(i + 7)] == 2) {
				int starX = this.layout[8][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i;
				int starY = this.layout[8][1];
				g.drawBitmapAligned(this.starFull, starX, starY, 4097);
				starX = this.layout[9][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i + (this.layout[9][2] >> 1);
				starY = this.layout[9][1];
				g.drawBitmapAligned(this.starFull, starX, starY, 4112);
				starX = this.layout[10][0] + this.scrollState[0]
						- this.layout[0][0] + this.cellWidth * i
						+ this.layout[10][2];
				starY = this.layout[10][1];
				g.drawBitmapAligned(this.starEmpty, starX, starY, 4352);
			} else if (this.starCounts[(i + 7)] == 3) {
				int starX = this.layout[8][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i;
				int starY = this.layout[8][1];
				g.drawBitmapAligned(this.starFull, starX, starY, 4097);
				starX = this.layout[9][0] + this.scrollState[0] - this.layout[0][0]
						+ this.cellWidth * i + (this.layout[9][2] >> 1);
				starY = this.layout[9][1];
				g.drawBitmapAligned(this.starFull, starX, starY, 4112);
				starX = this.layout[10][0] + this.scrollState[0]
						- this.layout[0][0] + this.cellWidth * i
						+ this.layout[10][2];
				starY = this.layout[10][1];
				g.drawBitmapAligned(this.starFull, starX, starY, 4352);
			}
		}
		// The button image is drawn lower by backButtonOffset, so it looks pressed while touched.
		g.drawBitmapAligned(this.backButton, this.backButtonBounds.x,
				this.backButtonBounds.y + this.backButtonOffset, 4097);
		// During zoom in, zoomed and zoom out, the overlay covers the rows. The chosen icon and
		// the selected frame are then drawn at selectX/selectY with transitionProgress, which runs
		// from 0 to 1.
		if ((this.phase == 3) || (this.phase == 4)
				|| (this.phase == 5)) {
			g.drawBitmapAligned(this.selectOverlay, GameConfig.centerX,
					GameConfig.centerY, 65552);
			DrawUtil.drawBitmapRotated(g, this.levelIcons[this.selectedIndex],
					this.selectX, this.selectY, false, 0.0F,
					this.transitionProgress);
			DrawUtil.drawBitmapRotated(g, this.boundSelected, this.selectX,
					this.selectY, false, 0.0F, this.transitionProgress);
		}
	}

	@Override
	public final void onExit() {
		super.onExit();
	}

	@Override
	public final void loadAssets() {
		// The .anu sheet and its .txt lines share one base path; the resulting runner supplies the
		// layout slots read in onEnter.
		String path = GameConfig.gameName + "/Honor/HonorUI";
		this.resourceSheet = new StageRunner(new SpriteSheet(path + ".anu",
				GraphicsUtil.readLines(path + ".txt"), false),
				GameConfig.centerX, GameConfig.centerY);
		// A failed load is only printed, so the failing bitmap and every later one in this block
		// stay unset.
		try {
			this.background = DrawUtil.loadBitmap(GameConfig.gameName
					+ "/Public/BG2.png");
			this.backButton = DrawUtil.loadBitmap(GameConfig.gameName
					+ "/Public/BtnBack.png");
			this.selectOverlay = DrawUtil.createSolidBitmap(150,
					GameConfig.screenWidth, GameConfig.screenHeight);
			this.lockIcon = DrawUtil.loadBitmap(GameConfig.gameName
					+ "/Honor/Lock.png");
			this.levelIcons = new Bitmap[14];
			// Icon file Cn belongs to card index n, where 0–6 are the top row and 7–13 the bottom
			// row.
			for (int i = 0; i < 14; i++) {
				this.levelIcons[i] = DrawUtil.loadBitmap(GameConfig.gameName
						+ "/Honor/C" + i + ".png");
			}
			this.boundNormal = DrawUtil.loadBitmap(GameConfig.gameName
					+ "/Honor/Bound0.png");
			this.boundSelected = DrawUtil.loadBitmap(GameConfig.gameName
					+ "/Honor/Bound1.png");
			this.scrollClamp = DrawUtil.loadBitmap(GameConfig.gameName
					+ "/Honor/Clamp.png");
			this.starEmpty = DrawUtil.loadBitmap(GameConfig.gameName
					+ "/Public/Star0.png");
			this.starFull = DrawUtil.loadBitmap(GameConfig.gameName
					+ "/Public/Star1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The click sound serves both the back button and the tap that ends the zoom.
		clickSoundPath = "Sound/Btn.mp3";
		SoundManager.loadSound(clickSoundPath);
	}

	@Override
	public final void releaseAssets() {
		// Only the bitmap references are dropped here. selectOverlay and resourceSheet keep
		// theirs.
		this.background = null;
		this.backButton = null;
		this.levelIcons = null;
		this.lockIcon = null;
		this.scrollClamp = null;
		this.boundNormal = null;
		this.boundSelected = null;
		this.starEmpty = null;
		this.starFull = null;
	}

	@Override
	public final void update() {
		if (this.inputLocked) {
			return;
		}
		this.fadeAlpha -= 15;
		if (this.fadeAlpha < 0) {
			this.fadeAlpha = 255;
		}
		// A drag or fling counts as finished once the offset equals the target.
		if (this.scrollState[0] == this.scrollState[2]) {
			this.scrolling = false;
		}
		switch (this.phase) {
		default:
			break;
		case 3:
			// The zoom takes four frames of 0.25 each. The point moves a quarter of the remaining
			// distance per frame: from 100 toward 400 it goes 175, 231, 273, 304, then snaps to
			// the centre when progress reaches 1.
			this.transitionProgress += 0.25F;
			this.selectX += (GameConfig.centerX - this.selectX) / 4;
			this.selectY += (GameConfig.centerY - this.selectY) / 4;
			if (this.transitionProgress >= 1.0F) {
				this.transitionProgress = 1.0F;
				this.selectX = GameConfig.centerX;
				this.selectY = GameConfig.centerY;
				this.phase = 4;
			}
			break;
		case 0:
		case 4:
			this.tickCount += 1;
			// Each easing frame moves the offset by the remaining distance divided by (counter +
			// 5), so steps shrink: offset 0, target −450, counter 10 gives a first step of −30.
			// Integer division drops remainders, and easing stops once the counter reaches 30.
			if (snapping && !touchDown) {
				if (scrollState[4] < 30) {
					scrollState[0] += (scrollState[2] - scrollState[0])
							/ (scrollState[4] + 5);
				} else {
					snapping = false;
				}
				scrollState[4] = (scrollState[4] + 1);
			}

			// While browsing (0) or zoomed (4) the offset is eased, except while a finger is
			// down, and clamped.
			clampScroll();
			break;
		case 5:
			// Zoom out also takes four frames, then browsing resumes; selectX and selectY stay at
			// the centre until the next pick sets them.
			this.transitionProgress -= 0.25F;
			if (this.transitionProgress <= 0.0F) {
				this.transitionProgress = 0.0F;
				this.phase = 0;
			}
			break;
		}
	}

	/**
	 * When a parent was given, it is paused along with this screen and, in onResume, resumed along
	 * with it.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		if (this.parentState != null) {
			this.parentState.onPause();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (this.parentState != null) {
			this.parentState.onResume();
		}
	}
}
