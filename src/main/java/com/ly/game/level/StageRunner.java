/*
 * Plays one group of frames from a shared SpriteSheet and draws the entries of the current frame.
 * markers give each group's frame range, groups map a frame to an animation and a duration, and
 * each entry holds a data index, x, y, type and visibility flag. advance steps through frames
 * after startGroup, draw paints visible entries, and type-15 entries become boxes read through
 * getSlot. pickItem, findHint and resetVisibility change flags inside the sheet, so every runner
 * sharing it sees the change.
 */
package com.ly.game.level;

import android.graphics.Bitmap;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.Graphics;
import com.ly.a07.platform.IntRect;

//动画播放控制器
public final class StageRunner{
	
	/**
	 * Shared sheet. The constructor takes a reference on it, and release() gives it back.
	 */
	private SpriteSheet sheet;
	
	//当前显示
	private int frameIndex;
	
	
	private int groupIndex;
	
	/**
	 * repeatLimit is the total number of plays, or -1 to loop forever; repeatCount counts the
	 * restarts so far.
	 */
	private int repeatCount;
	private int repeatLimit;	
	private int visibleCount;
	private boolean running;
	
	private int prevX;
	private int offsetX;
	private int prevY;
	private int offsetY;

	/**
	 * Rows of [x, y, width, height] for type-15 entries; a frame may have at most 100 of them.
	 */
	private int [][] slots = new int[100][4];
	
	private int tick = 0;
	
	private float scale = 1.0f;
	
	private int prevFrame;
	
	
	public StageRunner(SpriteSheet sheet,int x,int y){
		this.sheet = sheet;
		this.sheet.addRefCount(1);
		offsetX = prevX = x;
		offsetY = prevY = y;
		refreshSlots();
	}
	
	/**
	 * Example: a type-15 entry [3, 10, 20, 15] at offset (100, 50) becomes slot [110, 70,
	 * positions[3][0], positions[3][1]].
	 */
	private void refreshSlots(){
		//当前Marker动画所在的动画编号
		int animation = sheet.groups[frameIndex][0];
		//当前动画的所有帧,每帧包含两个数据列表：Part和Anchor
		int [][] frames = sheet.animations[animation];
			
		visibleCount = 0;
		// 选择每一帧数据添加到slot中
		//每帧数据包含一个Part索引和一个Anchor索引
		for(int i = 0; i < frames.length; i++){
			if(frames[i][3]==15){				
				int anchorIndex = frames[i][0];
				
				
				int frameX = frames[i][1]+offsetX;
				int frameY = frames[i][2]+offsetY;
							
				

				slots[visibleCount][0] = frameX;
				slots[visibleCount][1] = frameY;
				//记录此Part的尺寸
				slots[visibleCount][2] = sheet.positions[anchorIndex][0];
				slots[visibleCount][3] = sheet.positions[anchorIndex][1];
				visibleCount++;
			}
		}
	}

	/**
	 * Hides the first still-visible entry lying inside the given box and returns a 70x70 rect at
	 * it, or null. Like draw, it finds the animation of frameIndex through groups.
	 */
	public final IntRect pickItem(int tx, int ty, int twidth, int theight){
		//当前动画的所有帧
		int animation=sheet.groups[frameIndex][0];
		int [][] frames =sheet.animations[animation];
		for(int i = 0; i < frames.length; i++){
			// Entry positions are tested without offsetX/offsetY, and type-15 entries are not
			// excluded here.
			if(Geometry.isInside(tx, ty, frames[i][1],frames[i][2],twidth,theight)) {
				int state=sheet.animations[animation][i][4];
				if(state!=0){
					// Because the flag lives in the sheet, draw then skips this entry in every
					// runner sharing it.
					sheet.animations[animation][i][4]=0;//0为隐藏
					System.out.println("I Click the screen");
					IntRect rect=new IntRect();
					rect.x=frames[i][1];
					rect.y=frames[i][2];
					rect.height=70;
					rect.width=70;
					return rect;
				}
			}
		}
		return null;
	}
	
	public final void release(){
		sheet.release();
		sheet = null;
		slots = null;
	}

	
	/**
	 * Shows every entry, then hides num - remainNo distinct random ones; 10 entries with remainNo
	 * 7 hide 3, and a remainNo above num throws on the negative array size.
	 */
	public final void resetVisibility(int remainNo){
		int animation = sheet.groups[frameIndex][0];
		int [][] frames =sheet.animations[animation];
		int num = frames.length;
		
		for(int i = 0; i < num; i++){
			sheet.animations[animation][i][4] = 1;
		}		
		
		int hideNum = num - remainNo;
		
		if(hideNum==0){
			return;
		}
		
		//随机挑选不重复的编号(从1开始)进行隐藏
		int [] hidden = new int[hideNum];
		hidden[0] = (int) (Math.random()*num)+1;
		
		
		for(int i=1;i<hideNum;i++){
			
			hidden[i] = (int) (Math.random()*num)+1;
			int count=0;
			// A match resets count to 0, so count reaches i only when the new pick differs from
			// every earlier one; otherwise i steps back and that position is drawn again.
			for(int j=0;j<i;j++){
				if (hidden[i]!= hidden[j]){
					count=count+1;
				}
				else{
					count=0;
				}
			}
			if(count!=i){
				i=i-1;
			}
			
		}
		for(int i=0;i<hideNum;i++){
			if(hidden[i]==0){
				hidden[i]=1;  
			}
			sheet.animations[animation][hidden[i]-1][4] = 0;
			
		}
		
	}
	
	public final void startGroup(int groupIndex,int repeatLimit){
		this.repeatCount=0;
		this.groupIndex = groupIndex;
		//让动画的起始帧从第0帧开始播放
		setFrame(0);
		running = true;
		this.repeatLimit = repeatLimit;		
	}

	public final void draw(Graphics g,int x,int y){
		prevX = offsetX;
		prevY = offsetY;
		offsetX = x;
		offsetY = y;
		
		//当前的动画编号
		int animation = sheet.groups[frameIndex][0];
		//当前动画的所有帧
		if (sheet.animations == null) {
			return;
		}
		
		int [][] frames = sheet.animations[animation];		
		for(int i = 0; i < frames.length; i++){
			if(frames[i][3] == 15) continue;
			if(frames[i][4]!= 1) continue;//不显示即omit
			
			int tx = x+frames[i][1];
			int ty = y+frames[i][2];
			
			
			int index = frames[i][0];
			int type = frames[i][3];
			// The low three bits choose the kind: 0, 2 or 4 draw a bitmap part, so type 10 (10&7 =
			// 2) takes the flagged path. Other values go to the shape switch, where 6 draws
			// nothing.
			if(type == 15){
				
			} else if((type&7) == 0 || (type&7) == 2 || (type&7) == 4){
				// A part row is [image id, left, top, width, height, bitmap index]: uncropped
				// sheets cut that rectangle from images[id], and cropped ones draw the whole
				// bitmaps[bitmapIndex].
				int [] part = sheet.parts[index];
				int id = part[0];
				int left = part[1];
				int top = part[2];
				int width = part[3];
				int height = part[4];
				int bitmapIndex = part[5];

				Bitmap bitmap = null;
				if (sheet.cropped){
					bitmap = sheet.bitmaps[bitmapIndex];
				}
				if((type&2) == 2){
					if(!sheet.cropped)
						DrawUtil.drawBitmapTransformed(g,sheet.images[id], left, top, width, height, tx, ty, true , 0);
					else
						DrawUtil.drawBitmapTransformed(g,bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), tx, ty, true , 0);
				} else if((type&4) == 4){
					if(!sheet.cropped)
						DrawUtil.drawBitmapTransformed(g,sheet.images[id] , left, top, width, height, tx, ty, true, 180);
					else
						DrawUtil.drawBitmapTransformed(g,bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), tx, ty, true , 180);
				} else {
					if(!sheet.cropped)
						DrawUtil.drawBitmapTransformed(g,sheet.images[id] , left, top, width, height, tx, ty, false, 0);
					else{
						g.clipRect(tx, ty, bitmap.getWidth(), bitmap.getHeight());
						g.drawBitmapAligned(bitmap, tx, ty, 4097);
					}
					DrawUtil.clipToScreen(g);
				}
			}
			else{
				switch(type){
					case 1:
						int [] arc =sheet.anchors[index];
						g.setColor(arc[4]);
						g.strokeArc(tx, ty, arc[0], arc[1], arc[2], arc[3]);//绘制一定角度的圆弧
						break;
					case 3:
						arc =sheet.anchors[index];
						g.setColor(arc[4]);
						g.fillArc(tx, ty, arc[0], arc[1], arc[2], arc[3]);
						break;
					case 5:
						int [] line =sheet.points[index];
						g.setColor(line[2]);
						// A line runs from the entry position to the stored end point, both
						// shifted by the current offset.
						g.drawLine(tx, ty, offsetX+line[0], offsetY+line[1]);
						break;
					case 7:
						int [] rect =sheet.edges[index];
						g.setColor(rect[2]);
						g.strokeRect(tx, ty, rect[0], rect[1]);
						break;
					case 9:
						rect =sheet.edges[index];
						g.setColor(rect[2]);
						g.fillRect(tx, ty, rect[0], rect[1]);
						break;	
					case 11:
						int [] roundRect  =sheet.collisions[index];
						g.setColor(roundRect[4]);
						g.strokeRoundRect(tx, ty, roundRect[0], roundRect[1], roundRect[2], roundRect[3]);
						break;
					case 13:
						roundRect =sheet.collisions[index];
						g.setColor(roundRect[4]);
						g.fillRoundRect(tx, ty, roundRect[0], roundRect[1], roundRect[2], roundRect[3]);
						break;
					default:
						break;
				}
				
			}
		}
		
	}
	//取得动画的总帧数
	public final int getStageCount(){
		return sheet.markers[groupIndex][1]+1-sheet.markers[groupIndex][0];
	}
	/**
	 * index is relative to the group's first frame: with markers [5, 9], setFrame(2) moves to
	 * frame 7.
	 */
	public final void setFrame(int index){
		prevFrame = frameIndex;
		frameIndex = sheet.markers[groupIndex][0]+index;
		refreshSlots();
	}
	/**
	 * Hides the first visible entry and returns a 50x50 rect at its unshifted position, or null
	 * once none is visible.
	 */
	public final IntRect findHint() {//提示的位置
		int animation=sheet.groups[frameIndex][0];
		int [][] frames =sheet.animations[animation];
		for(int i = 0; i < frames.length; i++){
			if(frames[i][4]==1) {
				sheet.animations[animation][i][4]=0;
				IntRect rect=new IntRect();
				rect.x=frames[i][1];
				rect.y=frames[i][2];
				rect.height=50;
				rect.width=50;
				return rect;
			}
		}
		return null;
	}
	public final int [] getSlot(int i){
		// prevFrame and prevX/prevY only change in setFrame and draw, so after a move this
		// rebuilds slots on every call until the next draw or setFrame brings them level.
		if(prevFrame != frameIndex||prevX!=offsetX||prevY!=offsetY){
			refreshSlots();
		}
		int [] slot = new int[4];
		
		for(int k=0; k<slot.length; k++)
			slot[k]=slots[i][k];
		
		return slot;
	}
	
	public final int getFrame(){
		return frameIndex;
	}
	public final boolean advance(){
		if(sheet.markers == null){//没有标记数据时不推进
			return true;
		}
		
		if(!(frameIndex >= sheet.markers[groupIndex][0]
					&& frameIndex <= sheet.markers[groupIndex][1])){//帧不在当前组范围内时重置
			setFrame(0);
			return true;
		}

		// A frame lasts groups[frame][1] calls: with duration 2, one call raises tick to 1 and the
		// next moves on. The group's last frame ends on the following call whatever its duration.
		if(frameIndex < sheet.markers[groupIndex][1]){
			//根据留时定的帧数	
			if(tick >= sheet.groups[frameIndex][1]-1){//当前帧已经播放完
				setFrame(frameIndex-sheet.markers[groupIndex][0]+1);
				tick = 0;
			} else {
				tick++;
			}
			return true;
		} else if(repeatLimit == -1){//播放到最后了，从头开始
			setFrame(0);
			return true;
		} else if(repeatCount + 1 < repeatLimit  ){
		
			// With repeatLimit 3 the group restarts twice and stops at the third end; 0 or 1 stops
			// at the first end.
			repeatCount++;
			setFrame(0);
			return true;		
		}
		else{		
			running = false;
			return false;
		}
	}	
}
