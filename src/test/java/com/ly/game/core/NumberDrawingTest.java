/*
 * Draws numbers from an 11-cell digit strip onto a bitmap and checks which strip cell landed where
 * by sampling the centre of each 10-pixel cell; a sample of 0 means nothing was drawn there.
 */
package com.ly.game.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ly.a07.platform.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** drawNumber and drawPaddedNumber take the right cells of a digit strip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberDrawingTest {
	private final Bitmap target = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private final Bitmap strip = Bitmap.createBitmap(110, 10, Bitmap.Config.ARGB_8888);
	private final Graphics g = new Graphics();

	/** Cell i of the strip is filled with its own colour. */
	private static int cell(int i) {
		// Opaque colours with blue 20 apart: cell 0 is 0xFF000014, cell 10 is 0xFF0000DC.
		return 0xFF000000 | (i + 1) * 20;
	}

	@Before
	public void paintStrip() {
		for (int x = 0; x < 110; x++) {
			for (int y = 0; y < 10; y++) {
				strip.setPixel(x, y, cell(x / 10));
			}
		}
		g.setPaint(new Paint());
		g.setCanvas(new Canvas(target));
	}

	private void assertCells(int x, int y, int... cells) {
		for (int i = 0; i < cells.length; i++) {
			assertEquals("cell " + i, cells[i] < 0 ? 0 : cell(cells[i]), target.getPixel(x + 5 + 10 * i, y + 5));
		}
	}

	@Test
	public void numbersTakeTheirDigitsCells() {
		GraphicsUtil.drawNumber(g, strip, false, 305, 11, 0, 0, 0);
		assertCells(0, 0, 3, 0, 5, -1);
		// A negative value puts cell 10 before its digits: -4 gives cells 10, 4.
		GraphicsUtil.drawNumber(g, strip, false, -4, 11, 0, 20, 0);
		assertCells(0, 20, 10, 4, -1);
		// With 0x100 the number ends at x 200, so 42 starts at 180.
		GraphicsUtil.drawNumber(g, strip, false, 42, 11, 200, 40, 0x100);
		assertCells(180, 40, 4, 2, -1);
	}

	@Test
	public void paddedNumbersGetALeadingZeroAndTrimmedOnesOneCell() {
		// A one-digit value gets a leading 0 cell.
		GraphicsUtil.drawPaddedNumber(g, strip, false, 7, 0, 0, 0);
		assertCells(0, 0, 0, 7, -1);
		GraphicsUtil.drawPaddedNumber(g, strip, false, 59, 0, 20, 0);
		assertCells(0, 20, 5, 9);
		// With the flag true, 11 draws only cell 10, and 0x10 centres that single cell on x 105,
		// covering 100 to 110.
		GraphicsUtil.drawPaddedNumber(g, strip, true, 11, 105, 40, 0x10);
		assertCells(90, 40, -1, 10, -1);
	}
}
