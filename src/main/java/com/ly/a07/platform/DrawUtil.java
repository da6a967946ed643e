/*
 * Static drawing helpers built on the Graphics wrapper: font height, a filled alpha bitmap,
 * cropping, asset bitmap loading, screen clipping, and matrix-based bitmap and text drawing. The
 * transform draws build an Android Matrix in a fixed order (rotate, optional mirror, scale,
 * translate), switch anti-aliasing and bitmap filtering on for that one draw, then switch them
 * off. drawBitmapTransformed and drawLines narrow the clip through Graphics.clipRect and end with
 * clipToScreen, which resets the clip to the GameConfig screen size. Anchors are the same bit
 * flags that Graphics reads.
 */
package com.ly.a07.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ly.a07.screen.GameView;

import java.io.IOException;
import java.io.InputStream;

public final class DrawUtil {

    public final static Paint sharedPaint = new Paint();
    /**
     * Holds the bitmap most recently built by createSolidBitmap, which is also what that method
     * returns.
     */
    private static Bitmap cachedBitmap = null;
    private static int cachedColor;
    private static int cachedAlpha;
    public static int defaultIndex = -3;

    /***************************************************************************
     * 功能:    获取当前画笔的文字高度
     * 参数:    paint       Paint    画笔
     * 返回:    fontHeight  int      高度
     ***************************************************************************/
    public static int getFontHeight(Paint paint) {
        // Top lies above the baseline and is negative, while bottom is positive, so the absolute
        // difference spans the full line box; e.g. top -23.2 and bottom 6.1 give 29.3, truncated
        // to 29.
        Paint.FontMetrics fm = paint.getFontMetrics();
        int fontHeight = (int) Math.abs(fm.top - fm.bottom);
        return fontHeight;
    }

    /***************************************************************************
     * 功能:    创建填色的Bitmap
     * 参数:    alphaColor  int       透明度颜色
     *          width       int       宽度
     *          height      int       高度
     ***************************************************************************/
    public final static Bitmap createSolidBitmap(int alphaColor, int width, int height) {
        if (cachedColor != 0xFF000000 || cachedAlpha != alphaColor
                || cachedBitmap == null) {
            int[] colors = new int[width * height];
            // Alpha is clamped to 0..255 before it goes into the top byte, and the RGB bits stay
            // zero; e.g. 128 gives 0x80000000 (half-transparent black) and 300 gives opaque black.
            if (alphaColor > 255) {
                alphaColor = 255;
            } else {
                if (alphaColor < 0) alphaColor = 0;
            }
            int alphaRGB = (alphaColor & 255) << 24;
            for (int i = 0; i < colors.length; ++i) {
                colors[i] = alphaRGB;
            }
            // ARGB_4444 keeps only 4 bits per channel, so the alpha is stored in 16 steps.
            cachedBitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_4444);
        }
        return cachedBitmap;
    }

    /***************************************************************************
     * 功能:    截取位图的一块
     ***************************************************************************/
    public final static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(0, src.getWidth() >> 1, src.getHeight() >> 1);
        int dx = 0;            //目标位图左侧偏移量
        int dy = y;            //目标位图顶部偏移量
        matrix.postTranslate(dx, dy);
        // createBitmap returns the width×height region starting at (x, y) with filtering; the
        // region must lie inside src, otherwise createBitmap throws IllegalArgumentException.
        return Bitmap.createBitmap(src, x, y, width, height, matrix, true);
    }

    /***************************************************************************
     * 功能:    载入位图
     * 参数:    filename  String  文件名
     * 返回：   返回创建的位图
     ***************************************************************************/
    public static Bitmap loadBitmap(String filename) throws IOException {
        // The path is relative to the app's assets, and open throws IOException if the file is
        // missing. The finally block closes the stream even if decoding throws, and decodeStream
        // returns null for data it cannot decode.
        InputStream in = GameView.getAssetManager().open(filename);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Toggles edge anti-aliasing and bitmap filtering together; the transform draws enable them
     * only around their own draw, so other draws with this paint stay unfiltered.
     */
    private static void setAntiAliasing(Paint paint, boolean enabled) {
        paint.setAntiAlias(enabled);
        paint.setFilterBitmap(enabled);
    }

    /**
     * Graphics.clipRect first restores the canvas to its base state, so this replaces a narrower
     * clip with the full screen instead of intersecting with it.
     */
    public static void clipToScreen(Graphics g) {
        g.clipRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public final static void clearScreen(Graphics g, int color) {
        // The clip is reset first so that drawColor covers the whole screen and not an area left
        // over from an earlier text or sprite clip.
        clipToScreen(g);
        g.getCanvas().drawColor(color);
    }

    //以左上角坐标定位，按比例缩放绘制
    public static void drawBitmapScaled(Graphics g, Bitmap bitmap, int x, int y, float scale) {
        // Converts the top-left corner to the center that drawBitmapRotated expects; e.g. a 64×32
        // bitmap at (10,20) is centered at (42,36).
        drawBitmapRotated(g, bitmap, x + (bitmap.getWidth() >> 1), y + (bitmap.getHeight() >> 1),
                false, 0.0f, scale);
    }

    public final static void drawBitmapRotated(Graphics g, Bitmap bitmap, int x, int y, boolean flipH, float degree, float scale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int halfWidth = width >> 1;
        int halfHeight = height >> 1;

        // Translating last lets rotation and scaling pivot on the bitmap's own center in local
        // coordinates. E.g. for 64×32 centered at (100,100) with scale 2, scaling about (32,16)
        // spans x -32..96, and the shift by dx 68 moves that to 36..164, centered on 100.
        int dx = x - halfWidth;
        int dy = y - halfHeight;
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(degree, halfWidth, halfHeight);      //先旋转
        if (flipH) {
            matrix.postScale(-1.0f, 1.0f);
            // Mirroring about x = 0 moves the image into negative x. Shifting it by the width
            // puts it back into place before it is scaled about its center.
            matrix.postTranslate(width, 0);
        }
        matrix.postScale(scale, scale, halfWidth, halfHeight); //再缩放
        matrix.postTranslate(dx, dy);                          //最后平移

        setAntiAliasing(g.getPaint(), true);
        g.drawBitmapMatrix(bitmap, matrix);
        setAntiAliasing(g.getPaint(), false);
    }

    //以左上角坐标定位，按透明度绘制
    public static void drawBitmapAlpha(Graphics g, Bitmap bitmap, int x, int y, float alpha) {
        // The shared paint's alpha is set for this one draw and put back to opaque afterwards.
        g.getPaint().setAlpha((int) (alpha * 255));
        // Anchor 0 sets no alignment bits, so (x, y) is the bitmap's top-left corner.
        g.drawBitmapAligned(bitmap, x, y, 0);
        g.getPaint().setAlpha(255);
    }

    public static final void drawBitmapTransformed(Graphics g, Bitmap bitmap, int relSrcX, int relSrcY,
                                                   int width, int height, int relDestX, int relDestY, boolean flipH, float degree) {
        // The center of the source region, in bitmap coordinates, is the pivot for rotating and
        // mirroring, so the region turns in place.
        int centerX = relSrcX + (width >> 1);
        int centerY = relSrcY + (height >> 1);
        Matrix matrix = new Matrix();
        matrix.reset();

        matrix.postRotate(degree, centerX, centerY);            //先旋转

        if (flipH) matrix.postScale(-1.0f, 1.0f, centerX, centerY);    //再翻转

        matrix.postScale(1.0f, 1.0f, centerX, centerY);          //再缩放

        // Moves the region's top-left corner from the source position to the destination; e.g.
        // source (32,0) and destination (100,50) shift by (68,50).
        matrix.postTranslate(relDestX - relSrcX, relDestY - relSrcY);  //最后平移

        setAntiAliasing(g.getPaint(), true);

        // The clip, given as width and height, restricts output to the destination rectangle, so
        // the rest of the bitmap drawn by the matrix does not show.
        g.clipRect(relDestX, relDestY, width, height);

        g.drawBitmapMatrix(bitmap, matrix);

        clipToScreen(g);

        setAntiAliasing(g.getPaint(), false);
    }

    public final static void drawLines(
            Graphics g, String[] lines, int x, int y, int width, int height, int anchor, int offset) {
        int len = lines.length;
        int lineHeight = g.getTextHeight();
        // Horizontal anchor bits choose the text x: 0x10 uses the box center and 0x100 the right
        // edge, otherwise the left edge; drawText sets the matching paint alignment.
        int textX = (anchor & 0x10) != 0 ? x + (width >> 1) :
                (anchor & 0x100) != 0 ? x + width : x;

        g.clipRect(x, y, width, height);
        for (int i = 0; i < len; i++) {
            // Baselines are placed from offset alone, so offset sets where the first line sits,
            // and y only bounds which lines are drawn.
            int lineY = i * lineHeight + offset;
            if (lineY >= y - lineHeight && lineY <= y + height) {
                g.drawText(lines[i], textX, lineY, anchor);
            }
        }
        // The text box clip is dropped, so later drawing is not confined to it.
        clipToScreen(g);
    }

    public final static void resetTextAlign(Paint paint) {
        int color = paint.getColor();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(color);
    }

}
