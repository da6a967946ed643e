/*
 * Plays four smoke frames in turn after a countdown, shrinking and fading each one as it runs.
 * update first counts the delay down. Then it steps the current frame's height, alpha and tick
 * count, moving on and restoring the old frame's values. draw shows only the current frame with
 * its alpha. Frames 0 to 2 each last about one tick, while frame 3 fades out before the loop
 * restarts at frame 0.
 */
package com.ly.game.core;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.Graphics;

import java.io.IOException;

/**
 * Looping smoke animation of four frames that starts after a delay
 */
public final class SmokeAnimation {
    private Bitmap frames[];
    private int count;
    /**
     * Running sum of frame heights: offsets[i] is the total height of the frames before i, for
     * example 0, 20, 40, 60 for four 20-pixel frames.
     */
    private int offsets[];
    private int frame;
    private int delay;
    private int heights[];
    private int alphas[];
    private int ticks[];
    /**
     * 0 while counting down the delay, 1 once the animation runs.
     */
    private int state;
    private Paint paint;

    public SmokeAnimation(int timeFactor)
    {
        super();
        paint = new Paint();
        loadFrames();
        // Assigned after loadFrames because loadFrames sets delay back to 0.
        delay = timeFactor;
    }

    private void loadFrames()
    {
        count = 4;

        try
        {
            offsets = new int[count];
            frames = new Bitmap[count];
            heights = new int[count];
            alphas = new int[count];
            ticks = new int[count];
            for(int i = 0; i < count; i++)
            {
                frames[i] = DrawUtil.loadBitmap("Anim/Anim10/Smoke" + i + ".png");
                heights[i] = frames[i].getHeight();
                alphas[i] = 255;
                ticks[i] = 0;
            }

            offsets[0] = 0;
            offsets[1] = frames[0].getHeight();
            offsets[2] = offsets[1] + frames[1].getHeight();
            offsets[3] = offsets[2] + frames[2].getHeight();
            frame = 0;
            delay = 0;
            state = 0;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    public final void update()
    {
        if(state == 1)
        {
            // The division compounds over updates: a 100-pixel frame at tick 0 drops to 20, then
            // at tick 1 to 20 / 6 = 3.
            heights[frame] = heights[frame] / (ticks[frame] + 5);
            alphas[frame] = 255 - ticks[frame] * 50;

            // Alpha falls by 50 per tick, so the last frame passes 205, 155, 105, 55 and 5 and
            // loops once it reaches -45; the other frames move on at 205, after one tick.
            if(frame == 3)
            {
                if(alphas[frame] <= 0)
                {
                    heights[frame] = frames[frame].getHeight();
                    alphas[frame] = 255;
                    ticks[frame] = 0;
                    frame = 0;
                }
            }
            else if(alphas[frame] <= 205)
            {
                heights[frame] = frames[frame].getHeight();
                alphas[frame] = 255;
                ticks[frame] = 0;
                frame++;
            }
            ticks[frame]++;
        }
        else if(state == 0)
        {
            delay--;
            if(delay <= 0)
            {
                delay = 0;
                state = 1;
            }
        }
    }

    public final void draw(Graphics graphics, int x, int y)
    {
        if(state == 1)
        {
            paint.setAlpha(alphas[frame]);
            graphics.setPaint(paint);
            graphics.drawBitmapAligned(frames[frame], x, (y - offsets[frame]) + heights[frame], 4097);
            // The shared paint is set back to full alpha after the frame is drawn.
            paint.setAlpha(255);
            DrawUtil.resetTextAlign(paint);
        }
    }

    /**
     * update and draw must not run after this, since they index the cleared arrays.
     */
    public final void recycle()
    {
        frames = null;
        offsets = null;
        heights = null;
        alphas = null;
        ticks = null;
    }
}
