/*
 * Point-in-rectangle tests with inclusive edges, so a point exactly at left+width or top+height
 * still counts as inside.
 */
package com.ly.a07.platform;

public final class Geometry {

	public final static boolean isInside(int x, int y, int left, int top,
			int width, int height) {
		return (x >= left && x <= left + width) && (y >= top && y <= top + height);
	}
	
	public final static boolean isInside(int x, int y, IntRect r) {
		return (x >= r.x && x <= r.x + r.width) && (y >= r.y && y <= r.y + r.height);
	}
	
}
