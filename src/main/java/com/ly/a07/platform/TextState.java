/*
 * Static text state; reset puts lines back to one empty string, index to -1 and preLines to that
 * same array, and empties the buffer.
 */
package com.ly.a07.platform;

import android.graphics.Paint;

import com.ly.a07.screen.GameView;

public final class TextState {

    private static String[] lines = {""};
    private static int index = -1;
    private static String[] preLines = lines;

    private static Paint paint = GameView.getPaint();
    private static StringBuffer buffer = new StringBuffer();

    public static void reset() {
        lines = new String[] {""};
        index = -1;
        preLines = lines;
        buffer.setLength(0);
    }

}
