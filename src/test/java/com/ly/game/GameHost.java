package com.ly.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ly.a07.platform.GameConfig;
import com.ly.a07.screen.BaseScene;
import com.ly.a07.screen.GameView;
import com.ly.game.level.StageRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
				drawing = Bitmap.createBitmap(GameConfig.touchX, GameConfig.touchY, Bitmap.Config.ARGB_8888);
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

	@Before
	public void startGame() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		createSurface(MainActivity.gameView);
	}

	@After
	public void stopGame() {
		if (!activity.isFinishing()) {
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
		waitUntil(() -> type.isInstance(screen()) && !screen().inputLocked && frames(0));
		frames(2);
		assertFalse("game loop ended", activity.isFinishing());
		return (T) screen();
	}

	/** Waits for n more passes of the loop; with n 0 it only says true. */
	protected boolean frames(int n) {
		int start = (Integer) get(MainActivity.gameView, "frameCount");
		if (n > 0) {
			waitUntil(() -> (Integer) get(MainActivity.gameView, "frameCount") >= start + n);
		}
		return true;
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

	protected void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(2);
	}

	protected static Object get(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
