package com.ly.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.SoundManager;
import com.ly.a07.screen.BaseScene;
import com.ly.a07.screen.ExitScreen;
import com.ly.a07.screen.GameView;
import com.ly.a07.screen.LevelScreen;
import com.ly.a07.screen.LevelScreen2;
import com.ly.a07.screen.SelectScene;
import com.ly.a07.screen.MainMenuScreen;
import com.ly.game.level.StageRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a run: builds MainActivity, creates the game surface with a holder whose
 * lockCanvas gives a Canvas on a Bitmap, gives the sounds media info, and lets the real GameView
 * loop run. Taps, keys and waits go through the game's own entry points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GameHost.HostSurfaceView.class)
public abstract class GameHost {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	/** A SurfaceView whose holder draws into a Bitmap, since Robolectric's gives no canvas. */
	@Implements(SurfaceView.class)
	public static class HostSurfaceView extends ShadowSurfaceView {
		/** The last frame posted to any surface. */
		static volatile Bitmap frame;
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			private Bitmap drawing;

			@Override
			public Canvas lockCanvas() {
				drawing = Bitmap.createBitmap(GameConfig.displayWidth, GameConfig.displayHeight, Bitmap.Config.ARGB_8888);
				return new Canvas(drawing);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				frame = drawing;
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Override
		public FakeSurfaceHolder getFakeSurfaceHolder() {
			return holder;
		}
	}

	/** Saves made before the game starts. */
	protected void beforeStart() {
	}

	@Before
	public void startGame() {
		beforeStart();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		createSurface(MainActivity.gameView);
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected static void save(String key, String value) {
		prefs("Save").edit().putString(key, value).commit();
	}

	protected MainMenuScreen toMenu() {
		MainMenuScreen menu = waitForScreen(MainMenuScreen.class);
		waitUntil(() -> menu.phase == 2);
		return menu;
	}

	/** The Back button that most screens place at the bottom-right corner. */
	protected void tapBack() {
		tap(744, 449);
	}

	protected static StageRunner sheet(Object screen, String name) {
		return (StageRunner) get(screen, name);
	}

	/** The plays of the game's SoundPool, oldest first. */
	protected static List<?> playedSounds() {
		return (List<?>) get(Shadow.extract(getStatic(SoundManager.class, "soundPool")), "playedSounds");
	}

	/** How many sounds the game's SoundPool has played. */
	protected static int soundsPlayed() {
		return playedSounds().size();
	}

	protected static Object getStatic(Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void stopGame() {
		if (!activity.isFinishing()) {
			GameView.setPaused(false);
			GameView.stopRendering();
			waitUntil(activity::isFinishing);
		}
	}

	/** Plays the host: the surface of view is created, so its callbacks run. */
	protected static void createSurface(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}

	protected static BaseScene screen() {
		return (BaseScene) get(MainActivity.gameView, "currentScreen");
	}

	/** Waits, running the main looper, until the condition holds; the game loop must not die. */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met; screen " + screen());
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a screen of that class is current, entered and taking input. */
	@SuppressWarnings("unchecked")
	protected <T extends BaseScene> T waitForScreen(Class<T> type) {
		waitUntil(() -> type.isInstance(screen()) && !screen().inputLocked);
		frames(2);
		assertFalse("game loop ended", activity.isFinishing());
		return (T) screen();
	}

	/** Waits for n more passes of the loop. */
	protected void frames(int n) {
		int start = (Integer) get(MainActivity.gameView, "frameCount");
		waitUntil(() -> (Integer) get(MainActivity.gameView, "frameCount") >= start + n);
	}

	/** Sends one touch, in game coordinates, through GameView as the display gives it. */
	protected void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MainActivity.gameView.onTouchEvent(MotionEvent.obtain(now, now, action,
				x * GameConfig.scaleX + 0.5f, y * GameConfig.scaleY + 0.5f, 0));
		frames(2);
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the centre of slot i of a screen's sheet. */
	protected void tapSlot(StageRunner sheet, int i) {
		int[] slot = sheet.getSlot(i);
		tap(slot[0] + slot[2] / 2, slot[1] + slot[3] / 2);
	}

	protected void drag(int fromX, int toX, int y, int steps) {
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, y);
		}
		touch(MotionEvent.ACTION_UP, toX, y);
	}

	/** From the main menu's Start to the level select. */
	protected SelectScene toSelect() {
		tapSlot(sheet(toMenu(), "menuUI"), 0);
		return waitForScreen(SelectScene.class);
	}

	/** From the level select to the stage select of a level at the start slot or right of it. */
	protected LevelScreen2 toStages(int level) {
		int[] card = sheet(toSelect(), "selectUi").getSlot(6);
		tap(card[0] + level * GameConfig.screenWidth / 3 + card[2] / 2, card[1] + card[3] / 2);
		return waitForScreen(LevelScreen2.class);
	}

	protected LevelScreen toPlay(int level, int stage) {
		tapSlot(sheet(toStages(level), "levelUI"), 3 + stage);
		return waitForScreen(LevelScreen.class);
	}

	/** Back opens the exit dialog over screen, and Back again closes it, back to screen. */
	protected void exitDialogReturnsTo(BaseScene screen) {
		key(KeyEvent.KEYCODE_BACK);
		waitForScreen(ExitScreen.class);
		key(KeyEvent.KEYCODE_BACK);
		assertSame(screen, waitForScreen(screen.getClass()));
	}

	protected void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(2);
	}

	protected static Object get(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (!hasField(type, name)) {
				type = type.getSuperclass();
			}
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean hasField(Class<?> type, String name) {
		for (Field f : type.getDeclaredFields()) {
			if (f.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
