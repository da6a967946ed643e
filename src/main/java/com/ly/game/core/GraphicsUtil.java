package com.ly.game.core;

import android.graphics.Bitmap;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.Graphics;
import com.ly.a07.screen.GameView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Static utility routines for drawing numbers from digit strips and reading text assets
 */
public final class GraphicsUtil
{

	/**
	 * Draw a number, padded to two digits, from a strip of 11 digit cells
	 * @param g Graphics object
	 * @param numberDigits The Bitmap holding the digit cells 0-9 and '-'
	 * @param trimDigits Draw only the single cell at index number - 1
	 * @param number The number to draw
	 * @param x The horizontal anchor position on the screen
	 * @param y The vertical anchor position on the screen
	 * @param anchor The alignment flags to use
	 */
	public static void drawPaddedNumber(Graphics g, Bitmap numberDigits, boolean trimDigits, int number, int x, int y, int anchor)
	{
	    // Only values 0 to 9 get a leading zero: 7 becomes "07", while 123 and -5 stay as they are.
	    String numString = (number >= 0 && number < 10) ? "0" + number : String.valueOf(number);
		// The strip holds 11 equal cells, with digits 0-9 at their own index and '-' at index 10.
		// A 220-pixel strip gives 20-pixel cells.
		int cellWidth = numberDigits.getWidth() / 11;
		int totalWidth = cellWidth * numString.length();
		int cellHeight = numberDigits.getHeight();

		// In trim mode the width is a single cell and the cell index is number - 1, so number 3
		// shows cell 2.
		if (trimDigits)
		{
			totalWidth = cellWidth;
			number = number - 1;
		}

		// 0x10 centres horizontally, 0x100 aligns to the right
		if((anchor & 0x10) == 0x10)
		{
			// Centring uses half the total width: two 20-pixel cells move x left by 20.
			x -= totalWidth >> 1;
		}
		else if((anchor & 0x100) == 0x100)
		{
			x -= totalWidth;
		}

		// 0x10000 centres vertically, 0x100000 aligns to the bottom
		if((anchor & 0x10000) == 0x10000)
		{
			y -= cellHeight >> 1;
		}
		else if((anchor & 0x100000) == 0x100000)
		{
			y -= cellHeight;
		}

		if (trimDigits)
		{
            // The clip limits drawing to one cell. The whole strip is then shifted left so the
            // wanted cell lands under it: cell 4 of a 20-pixel strip draws the strip at x - 80.
            g.clipRect(x, y, cellWidth, cellHeight);
            int offset = number * cellWidth;
            g.drawBitmapAligned(numberDigits, x - offset, y, 4097);
            // Restores the full-screen clip so later drawing is not confined to this cell.
            DrawUtil.clipToScreen(g);
		}
		else
		{
            int pos = x;
            for (int i = 0; i < numString.length(); i++)
            {
                String sChar = numString.substring(i, i + 1);
                // String.valueOf of an int yields only digits and a leading '-', so the parse
                // never meets another character.
                int val = sChar.equals("-") ? 10 : Integer.valueOf(sChar).intValue();
                pos = (i * cellWidth) + x;
                g.clipRect(pos, y, cellWidth, cellHeight);
                int offset = val * cellWidth;
                g.drawBitmapAligned(numberDigits, pos - offset, y, 4097);
                DrawUtil.clipToScreen(g);
            }
		}
	}

    /**
     * Draw a number from a strip of digit cells
     * @param g Graphics object
     * @param numberDigits The Bitmap holding the digit cells
     * @param trimDigits Draw only the single cell at index number - 1
     * @param number The number to draw
     * @param sliceCount The number of cells in the strip
     * @param x The horizontal anchor position on the screen
     * @param y The vertical anchor position on the screen
     * @param anchor The alignment flags to use
     */
	public static void drawNumber(Graphics g, Bitmap numberDigits, boolean trimDigits, int number, int sliceCount, int x, int y, int anchor)
    {
		// Unlike drawPaddedNumber there is no padding, and the cell width comes from sliceCount. A
		// negative number reads cell 10, so the strip then needs at least 11 cells.
		String numString = String.valueOf(number);
		int cellWidth = numberDigits.getWidth() / sliceCount;
		int totalWidth = cellWidth * numString.length();
		int cellHeight = numberDigits.getHeight();

		if (trimDigits)
		{
			totalWidth = cellWidth;
			number = number - 1;
		}

		if((anchor & 0x10) == 0x10)
		{
			x -= totalWidth >> 1;
		}
		else if((anchor & 0x100) == 0x100)
		{
			x -= totalWidth;
		}

		if((anchor & 0x10000) == 0x10000)
		{
			y -= cellHeight >> 1;
		}
		else if((anchor & 0x100000) == 0x100000)
		{
			y -= cellHeight;
		}

		if (trimDigits)
		{
            g.clipRect(x, y, cellWidth, cellHeight);
            int offset = number * cellWidth;
            g.drawBitmapAligned(numberDigits, x - offset, y, 4097);
			DrawUtil.clipToScreen(g);
		}
		else
		{
            int pos = x;
            for (int i = 0; i < numString.length(); i++)
            {
                String sChar = numString.substring(i, i + 1);
                int val = sChar.equals("-") ? 10 : Integer.valueOf(sChar).intValue();
                pos = (i * cellWidth) + x;
                g.clipRect(pos, y, cellWidth, cellHeight);
                int offset = val * cellWidth;
                g.drawBitmapAligned(numberDigits, pos - offset, y, 4097);
                DrawUtil.clipToScreen(g);
            }
		}
	}

    /**
     * Read lines from a UTF8 asset file
     * @param a_FileName The file to read from
     * @return The lines read, or null if reading failed
     */
	public static String[] readLines(String a_FileName)
    {
		Vector      l_TempVector;
		int         l_I;
		String      l_OneLine;
		InputStream l_IS = null;
		BufferedReader    l_Reader = null;
		String      l_RetArray[] = null;

		// Set up the temporary list
		l_TempVector = new Vector();

		// Open a stream to read the bytes
		try
        {
			// Any IOException leaves the result null. An empty file gives an empty array.
			l_IS = GameView.getAssetManager().open(a_FileName);
            l_Reader = new BufferedReader(new InputStreamReader(l_IS, "UTF-8"));

			// Read the file line by line
			while (true)
            {
				l_OneLine = l_Reader.readLine();
				if (l_OneLine == null)
				{
					break;
				}

				l_TempVector.add(l_OneLine);
			}

			// Copy the lines from the temporary list into the return array
			l_RetArray = new String[l_TempVector.size()];  // Array of strings read from file

			for (l_I = 0; l_I < l_RetArray.length; ++l_I)
			{
				l_RetArray[l_I] = (String) l_TempVector.elementAt(l_I);
			}

			// Close the stream
			l_Reader.close();
			l_IS.close();
		}
		catch (IOException a_Ex)
        {
			a_Ex.printStackTrace();
		}

		return l_RetArray;              // Return the lines read from the file
	}

}
