/*
 * Thin wrapper that draws on an Android Canvas with one Paint; setCanvas and setPaint must both be
 * called before drawing, because every draw dereferences them. Each clipRect first restores the
 * canvas to the state saved by setCanvas, so clips replace one another rather than nest. Text
 * height comes from font metrics and is cached by setPaint and setTextSize; drawText uses it for
 * vertical anchoring. Anchors are bit flags: 0x10 and 0x100 select horizontal center or right, and
 * 0x10000 and 0x100000 select vertical center or bottom.
 */
package com.ly.a07.platform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class Graphics {

    private Canvas canvas;
    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private int textHeight;
    private int halfTextHeight;
    /**
     * Bounds of the canvas clip, refreshed by setCanvas and by each clipRect.
     */
    private Rect clipBounds;

    public Graphics() {
    }

    public final Canvas getCanvas() {
        return canvas;
    }

    public final void clipRect(float x, float y, float width, float height) {
        // Restoring to count 1 undoes any earlier clip, and the new save lets the next call undo
        // this one; clipping to a box and then to a smaller box leaves only the second clip.
        canvas.restoreToCount(1);
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
        clipBounds = canvas.getClipBounds();
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    public final void strokeRect(int x, int y, int width, int height) { //画线的矩形
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public final void strokeRoundRect(int x, int y, int width, int height, int arcWidth,
                                      int arcHeight) {//画线的圆角矩形
        paint.setStyle(Paint.Style.STROKE);
        // Arc dimensions are halved into corner radii; e.g. 20 and 10 give radii 10 and 5.
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height),
                arcWidth >> 1, arcHeight >> 1, paint);
    }

    public final void drawBitmapMatrix(Bitmap bitmap, Matrix matrix) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public final void drawBitmapAligned(Bitmap bitmap, int x, int y, int anchor) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // E.g. a 40×30 bitmap with anchor 0x10|0x100000 at (100,100) is drawn with its top-left
        // corner at (80,70).
        if ((anchor & 0x10) != 0) {
            x -= w >> 1;
        } else if ((anchor & 0x100) != 0) {
            x -= w;
        }
        if ((anchor & 0x10000) != 0) {
            y -= h >> 1;
        } else if ((anchor & 0x100000) != 0) {
            y -= h;
        }
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public final void setCanvas(Canvas c) {
        canvas = c;
        // clipRect restores to the count below this save, so a canvas must come through here
        // before any clip is set.
        canvas.save();
        clipBounds = canvas.getClipBounds();
    }

    public final void setPaint(Paint p) {
        paint = p;
        fontMetrics = paint.getFontMetrics();
        // Cached so that text draws do not query metrics each time; change the size through
        // setTextSize rather than on the paint directly, or the cached height goes stale.
        textHeight = DrawUtil.getFontHeight(paint);
        halfTextHeight = textHeight >> 1;
    }

    public final void drawText(String text, int x, int y, int anchor) {

        // The alignment stays set on the shared paint for later text; DrawUtil.resetTextAlign sets
        // it back to left.
        if ((anchor & 0x10) != 0) {
            paint.setTextAlign(Paint.Align.CENTER);
        } else if ((anchor & 0x100) != 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
        }
        // With textHeight 28, 0x10000 moves the baseline down by 7 (a quarter of the height),
        // 0x1000 moves it down by 28, and 0x100000 moves it up by 1.
        if ((anchor & 0x10000) != 0) {
            y += halfTextHeight >> 1;
        } else if ((anchor & 0x1000) != 0) {
            y += textHeight;
        } else if ((anchor & 0x100000) != 0) {
            --y;
        }
        canvas.drawText(text, x, y, paint);
    }

    public final int setTextSize(int textSize) {
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetrics();
        textHeight = DrawUtil.getFontHeight(paint);
        halfTextHeight = textHeight >> 1;
        return textHeight;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final void drawLine(float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    public final void fillRect(int x, int y, int width, int height) {  //实心矩形
        // The fill or stroke style stays on the paint for every later draw that uses it.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth,
                                    int arcHeight) { //实心圆角矩形
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height),
                arcWidth >> 1, arcHeight >> 1, paint);
    }

    public final int getTextHeight() {
        return textHeight;
    }

    public final void strokeArc(int x, int y, int width, int height, int startAngle,
                                int arcAngle) {  //画线弧
        paint.setStyle(Paint.Style.STROKE);
        // arcAngle is an end angle, and the sweep is its difference from the start; e.g. start 30
        // and arcAngle 120 sweep 90 degrees, drawn as a wedge to the center.
        canvas.drawArc(new RectF(x, y, x + width, y + height), startAngle, arcAngle - startAngle, true, paint);
    }

    public final void fillArc(int x, int y, int width, int height, int startAngle,
                              int arcAngle) {//画实心弧
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(new RectF(x, y, x + width, y + height), startAngle, arcAngle - startAngle, true, paint);
    }

}
