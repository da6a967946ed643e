/*
 * Animates a cover backdrop in one of four effects picked by type: drifting clouds in two layers,
 * falling rotated leaves in three, one sliding ball, or rain in two layers. The constructor loads
 * the bitmaps and then lays out random start positions. Callers then alternate update(), which
 * moves each element and respawns it once it leaves the screen, with draw(), which paints each
 * element shifted by the given x and y. release() must be the last call, because update and draw
 * both read the arrays it nulls.
 */
package com.ly.game.core;

import android.graphics.Bitmap;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.GameConfig;
import com.ly.a07.platform.Graphics;

import java.io.IOException;
import java.util.Random;

//封面的动画效果
public final class CoverAnimation{

	/**
	 * Each xs/ys pair is one layer of positions indexed by element; xs3/ys3 is used only by
	 * leaves.
	 */
	private int[] xs;
	private int[] ys;
	
	private int[] xs2;
	private int[] ys2;
	
	private int[] xs3;
	private int[] ys3;
	/**
	 * Shared by the three leaf layers at index i; starts in 0..179 and grows by 20 per update.
	 */
	private int[] angles;
	
	private int[] speeds;
	private Bitmap[] images;
	/**
	 * Band height for clouds, column width for leaves and rain, and for the ball the largest top y
	 * that keeps its image inside height.
	 */
	private int span;
	private int spacing;
	private int type;
	private int width;
	private int height;
	private int count;
	private Random random = new Random();
	
	//0 clould image
	//1 leaf image
	//2 boll image
	//3 rain image
	public CoverAnimation(int type,int width,int height){
		this.type = type;
		this.width = width;
		this.height = height;
		// Images load first because the ball layout reads images[0].getHeight().
		this.loadImages();
		this.initLayout();
	}
	
	//安排要走的路径
	private void initLayout(){
		// Element i gets a random point in band i, which spreads the elements evenly. Example for
		// clouds on 800x480: span 240 and spacing 400, so cloud 1 gets x in 400..799 and y in
		// 240..479. nextInt needs a positive bound, so rain needs a width of at least 80.
		switch(type){
		case 0:
			count = 2;
			xs = new int[count];
			ys = new int[count];
			xs2 = new int[count];
			ys2 = new int[count];
			speeds = new int[count];
			span = height / count;
			spacing = width / count;
			for(int i = 0;i < count;i++){
				xs[i]=i * spacing+ random.nextInt(spacing);
				ys[i] = i * span + random.nextInt(span);			
				xs2[i] = i * spacing + random.nextInt(spacing);
				ys2[i] = i * span + random.nextInt(span);
				// speeds[i] + 1 moves a cloud 1 or 2 px per update.
				speeds[i] = random.nextInt(2);
			}
			break;
		case 1:
			count = 5;
			angles = new int[count];
			xs = new int[count];
			ys = new int[count];
			xs3 = new int[count];
			ys3 = new int[count];
			xs2 = new int[count];
			ys2 = new int[count];
			span = width / count;
			for(int i = 0;i < count;i++){
				xs[i] = i*span + random.nextInt(span);
				ys[i] = random.nextInt(height);
				
				xs3[i] = i*span + random.nextInt(span);
				ys3[i] = random.nextInt(height);
				
				xs2[i] = i*span + random.nextInt(span);
				ys2[i] = random.nextInt(height);
				
				angles[i] = random.nextInt(180);				
			}			
			break;
		case 2:
			count = 1;
			xs = new int[count];
			ys = new int[count];
			span = height - images[0].getHeight();
			for(int i = 0;i < count;i++){
				xs[i] = random.nextInt(width);		
				ys[i] = random.nextInt(span);
			}
			break;
		case 3:
			count = 80;
			xs = new int[count];
			ys = new int[count];
			xs2= new int[count];
			ys2 = new int[count];
			span = width / count;
			for(int i = 0;i < count;i++){
				xs[i] = i * span + random.nextInt(span);
				ys[i] = random.nextInt(height);
				xs2[i] = i * span + random.nextInt(span);
				ys2[i] = random.nextInt(height);
			}
			break;
		}
	}
	
	private void loadImages(){
		try{
		switch(type){
		case 0:
			images = new Bitmap[2];
			for(int i = 0;i < 2;i++)
				images[i] = DrawUtil.loadBitmap("Anim/Cover/Cloud" + i + ".png");						
			break;
		case 1:
			images = new Bitmap[3];
			for(int i = 0;i < 3;i++)
				images[i] = DrawUtil.loadBitmap("Anim/Cover/Leaf" + i + ".png");						
			break;
		case 2:
			images = new Bitmap[1];
			for(int i = 0;i <= 0;i++)
				images[0] = DrawUtil.loadBitmap("Anim/Cover/Boll0.png");						
			
			break;
		case 3:
			images = new Bitmap[2];
			for(int i = 0;i < 2;i++)
				images[i] = DrawUtil.loadBitmap("Anim/Cover/Rain" + i + ".png");						
			break;
		}
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//更新各元素的位置
	public final void update(){
		switch(type){
		case 0:
			for(int i = 0;i < count;i++){
				// Unary minus binds before the shift, so the limit is -2w: with a 100 px image a
				// cloud wraps once x drops below -200.
				if(xs[i] < -images[0].getWidth() << 1){
					xs[i] = width;
					ys[i] = i * span + random.nextInt(span);
					speeds[i] = random.nextInt(2);
				}
				// Both cloud layers at index i share speeds[i].
				xs[i] -= (speeds[i] + 1);
				if(xs2[i] < -images[0].getWidth() << 1){
					xs2[i] = width;
					ys2[i] = i * span + random.nextInt(span);
					// This also changes the speed the first layer uses from the next update.
					speeds[i] = random.nextInt(2);
				}
				xs2[i] -= (speeds[i] + 1);
			}
			break;
		case 1:
			span = width / count;
			for(int i = 0;i < count;i++){
				angles[i] += 20;
				// Leaves fall height/100 px per update, which is 4 px at height 480 and nothing
				// below height 100.
				ys[i] += height / 100;
				if(ys[i] > height){
					// Leaves reappear above the top by up to half of centerY.
					ys[i] = -random.nextInt(GameConfig.centerY >> 1);
					angles[i] = random.nextInt(180);
				}
				ys3[i] += height / 100;
				if(ys3[i] > height){
					ys3[i] = -random.nextInt(GameConfig.centerY >> 1);
					angles[i] = random.nextInt(180);
				}
				ys2[i] += height / 100;
				if(ys2[i] > height){
					ys2[i] = -random.nextInt(GameConfig.centerY >> 1);
					angles[i] = random.nextInt(180);
				}
			}
			break;
		case 2:
			for(int i = 0;i < count;i++){
				if(xs[i] < -images[0].getWidth()){
					xs[i] = width + random.nextInt(width);
					ys[i] = random.nextInt(span);
				}
				// Speed is width/800 px per update, so below width 800 the ball does not move.
				xs[i] -= width / 800;
			}
			break;
		case 3:
			span = width / count;
			for(int i = 0;i < count;i++){
				// Stored y grows by height/10 and draw doubles it, so drops move height/5 on
				// screen and wrap once the drawn y passes 2*height.
				ys[i] += height / 10;
				if(ys[i] > height){
					ys[i] = -random.nextInt(GameConfig.centerY >> 1);
				}
				ys2[i] += height / 10;
				if(ys2[i] > height){
					ys2[i] = -random.nextInt(GameConfig.centerY >> 1);
				}
			}
			break;
		}
	}
	
	public final void draw(Graphics g,int x,int y){
		switch(type){
		case 0:	
			for(int i = 0;i < count;i++)
				g.drawBitmapAligned(images[0], xs[i] + x, ys[i] + y,4097);
			for(int i = 0;i < count;i++)
				g.drawBitmapAligned(images[1], xs2[i] + x, ys2[i] + y,4097);
			break;
		case 1:
			// xs pairs with images[0], xs3 with images[1] and xs2 with images[2], and all three
			// are turned by angles[i].
			for(int i = 0;i < count;i++)
				DrawUtil.drawBitmapRotated(g, images[0], xs[i] + x, ys[i] + y, false, angles[i], 1);
			for(int i = 0;i < count;i++)
				DrawUtil.drawBitmapRotated(g, images[1], xs3[i] + x, ys3[i] + y, false, angles[i], 1);
			for(int i = 0;i < count;i++)
				DrawUtil.drawBitmapRotated(g, images[2], xs2[i] + x, ys2[i] + y, false, angles[i], 1);
			break;
		case 2:
			for(int i = 0;i < count;i++)
				g.drawBitmapAligned(images[0], xs[i] + x, ys[i] + y,4097);
			break;
		case 3:
			for(int i = 0;i < count;i++)
				g.drawBitmapAligned(images[0], xs[i] + x, (ys[i] << 1) + y,4097);
			for(int i = 0;i < count;i++)
				g.drawBitmapAligned(images[1], xs2[i] + x, (ys2[i] << 1) + y,4097);
			break;
		}
	}
	
	public final void release(){
		images = null;
		xs = null;
		ys = null;
		xs2 = null;
		ys2 = null;
		xs3 = null;
		ys3 = null;
		angles = null;
	}
}
