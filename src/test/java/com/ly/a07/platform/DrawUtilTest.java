/*
 * Draws through Graphics into an 800×480 ARGB bitmap using Robolectric's native graphics, and
 * reads the results back pixel by pixel. One test checks where a mirrored, scaled bitmap lands;
 * the other checks that drawLines leaves no clip behind.
 */
package com.ly.a07.platform;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Where drawBitmapRotated puts a mirrored, scaled bitmap, and what drawLines leaves clipped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawUtilTest {
	private final Bitmap target = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private final Graphics g = new Graphics();

	@Before
	public void setUp() {
		g.setPaint(new Paint());
		g.setCanvas(new Canvas(target));
	}

	@Test
	public void mirroredHalfSizeBitmapIsCentredOnThePoint() {
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				bitmap.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
			}
		}
		// Halving the 40×20 bitmap gives 20×10 centred on 100,100, so it spans x 90 to 110;
		// mirroring puts the blue right half on the left.
		DrawUtil.drawBitmapRotated(g, bitmap, 100, 100, true, 0, 0.5f);
		assertEquals(Color.BLUE, target.getPixel(94, 100));
		assertEquals(Color.RED, target.getPixel(106, 100));
		// x 116 lies past the drawn span, so that pixel stays fully transparent (0).
		assertEquals(0, target.getPixel(116, 100));
	}

	@Test
	public void drawingAfterATextBoxIsNotClippedToIt() {
		// The text box covers 10,10 to 60,30; the fill at 300,300 lies outside it and would be
		// lost if the box's clip were still set.
		DrawUtil.drawLines(g, new String[] {"a"}, 10, 10, 50, 20, 0x1001, 10);
		g.setColor(Color.GREEN);
		g.fillRect(300, 300, 10, 10);
		assertEquals(Color.GREEN, target.getPixel(305, 305));
	}
}
