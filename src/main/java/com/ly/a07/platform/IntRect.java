/*
 * Mutable integer rectangle given as its top-left corner plus width and height.
 */
package com.ly.a07.platform;

public final class IntRect {  //定义矩形格式
    public int x, y, width, height; //坐标及宽度高度

    public IntRect() {
    }
}
