/*
 * Loads a sprite sheet: a binary data stream opened by name is parsed section by section into int
 * tables, then the listed image files are loaded and either kept whole or cut into one bitmap per
 * texture part. The constructor runs both steps and skips bitmap building after a read error.
 * Users share a sheet through addRefCount and release, and a release that brings the count to zero
 * or below drops every table and bitmap reference.
 */
package com.ly.game.level;

import android.graphics.Bitmap;

import com.ly.a07.platform.DrawUtil;
import com.ly.a07.platform.SystemServices;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class SpriteSheet {
	
	/**
	 * One entry per image file, filled only when the sheet is not cropped.
	 */
	public Bitmap[] images;
	/**
	 * Filled only when cropped; the bitmap of part j sits at index parts[j][5].
	 */
	public Bitmap[] bitmaps;
	/**
	 * Each row holds image index, x, y, width, height and the bitmap slot that a cropped build
	 * assigns.
	 */
	public int[][] parts;
    public int[][] anchors;
    public int[][] points;
    public int[][] edges;
    public int[][] collisions;
    public int[][] positions;
    public int[][] markers;
    public int[][] groups;
    public int[][][] animations;
    public int bitmapCount;
    public String name;
    private String[] imageFiles;
    private boolean failed = false;
    public boolean cropped = false;
    /**
     * Indices of parts to crop; while it is empty, every part is cropped.
     */
    private Vector cropList = new Vector();

	public SpriteSheet(String name , String[] images , boolean cropped)
	{
		this.name = name;
		this.imageFiles = images;
		this.failed = false ;	
		this.cropped = cropped;
		
		// Sized from the file-name array, so there is one slot per file whatever image count the
		// data lists.
		this.images = new Bitmap[images.length];
		
		// Read errors are printed and not rethrown, so some arrays may stay null after
		// construction; no bitmaps are built for such a sheet.
		try{
			loadData(name);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			failed = true;
		}
		if(!failed)
		{
			buildBitmaps();
		}
	}
	
    /**
     * Each section is read with fixed field widths in a fixed order, so the reads must match the
     * data layout exactly; a stream that ends early throws EOFException, which the constructor
     * catches.
     */
    private void loadData(String name) throws IOException
    {
    	DataInputStream dis = SystemServices.openDataStream(name);
    	 /* Header */
        dis.readShort();
        dis.readUTF();

        /* Markers */
        int markerCount = dis.readByte();
        // The count is a signed byte, so at most 127 markers can be listed.
        this.markers = new int[markerCount][];

        for (int i = 0; i < markerCount; ++i)
        {
        	this.markers[i] = new int[2];
        	this.markers[i][0] = dis.readShort();
        	this.markers[i][1] = dis.readShort();
        }

        /* Groups */
        int groupCount = dis.readShort();
        this.groups = new int[groupCount][];

        for (int i = 0; i < groupCount; ++i)
        {
        	this.groups[i] = new int[5];
        	this.groups[i][0] = dis.readShort();
        	this.groups[i][1] = dis.readByte();
        	this.groups[i][2] = dis.readShort();
        	this.groups[i][3] = dis.readShort();
        	// The last column is set to 1 here rather than read from the stream; frames below do
        	// the same.
        	this.groups[i][4] = 1;
        }

        // Read and discarded to keep the stream aligned with the next section.
        dis.readShort();

        /* Animations */
        int animationCount = dis.readShort();
        this.animations = new int[animationCount][][];

        for (int i = 0; i < animationCount; ++i)
        {
            int frameCount = dis.readShort();
            // Each animation carries its own frame count, so rows can differ in length.
            this.animations[i] = new int[frameCount][];

            for (int j = 0; j < frameCount; ++j)
            {
            	this.animations[i][j] = new int[5];
            	this.animations[i][j][0] = dis.readShort();
            	this.animations[i][j][1] = dis.readShort();
            	this.animations[i][j][2] = dis.readShort();
            	this.animations[i][j][3] = dis.readByte();
            	this.animations[i][j][4] = 1;
            }
        }

        /* Texture parts */
        dis.readShort();

        // The image count is read once in the loop header; each part records its image in column
        // 0, and column 5 stays 0 unless a cropped build assigns a slot.
        short imageIndex = 0;

        Vector partList = new Vector();

        // Parts of each image, tagged with the image index
        for (byte imageCount = dis.readByte(); imageIndex < imageCount; imageIndex++)
        {
            short partCount = dis.readShort();

            for (short i = 0; i < partCount; i++)
            {
                int[] part = new int[6];
                part[0] = imageIndex;
                part[1] = dis.readShort();
                part[2] = dis.readShort();
                part[3] = dis.readShort();
                part[4] = dis.readShort();
                partList.addElement(part);
            }
        }

        // Parts keep read order, grouped by image: with 2 parts in image 0 and 3 in image 1,
        // indices 0-1 belong to image 0 and 2-4 to image 1.
        this.parts = new int[partList.size()][];

        for (int i = 0; i < this.parts.length; i++)
        {
            this.parts[i] = (int[])partList.elementAt(i);
        }
        /* Anchors */
        short anchorCount = dis.readShort();
        this.anchors = new int[anchorCount][];

        for (int i = 0; i < anchorCount; i++)
        {
        	this.anchors[i] = new int[5];
        	this.anchors[i][0] = dis.readShort();
        	this.anchors[i][1] = dis.readShort();
        	this.anchors[i][2] = dis.readShort();
        	this.anchors[i][3] = dis.readShort();
        	this.anchors[i][4] = dis.readInt();
        }
        
        /* Points */
        short count = dis.readShort();
        // The count is reused for each remaining section; points, edges and collisions end in a
        // 32-bit value, and positions hold only two shorts.
        this.points = new int[count][];
        for(int i= 0; i < count; i++) {
        	this.points[i] = new int[3];
        	this.points[i][0] = dis.readShort();
        	this.points[i][1] = dis.readShort();
        	this.points[i][2] = dis.readInt();
        }
        
        /* Edges */
        count = dis.readShort();
        this.edges = new int[count][];
        for(int i= 0; i < count; i++) {
        	this.edges[i] = new int[3];
        	this.edges[i][0] = dis.readShort();
        	this.edges[i][1] = dis.readShort();
        	this.edges[i][2] = dis.readInt();
        }
        
        /* Collisions */
        count = dis.readShort();
        this.collisions = new int[count][];
        for(int i= 0; i < count; i++) {
        	this.collisions[i] = new int[5];
        	this.collisions[i][0] = dis.readShort();
        	this.collisions[i][1] = dis.readShort();
        	this.collisions[i][2] = dis.readShort();
        	this.collisions[i][3] = dis.readShort();
        	this.collisions[i][4] = dis.readInt();
        }
        
        /* Positions */
        count = dis.readShort();
        this.positions = new int[count][];
        for(int i= 0; i < count; i++) {
        	this.positions[i] = new int[2];
        	this.positions[i][0] = dis.readShort();
        	this.positions[i][1] = dis.readShort();
        }
        dis.close();
    }
    
    /**
     * For a cropped sheet, every part is scanned once per image file to find that image's parts.
     */
    private void buildBitmaps()
    {
    	try
    	{
	        if (this.cropped)
	        {
	        	this.bitmaps = new Bitmap[this.parts.length];
	        }
	
	        for (int i = 0; i < this.imageFiles.length; i++)
	        {
	            Bitmap bitmap = DrawUtil.loadBitmap(this.imageFiles[i]);
	            
	            if (!this.cropped)
	            {
	                this.images[i] = bitmap;
	            }
	            else
	            {
	                for (int j = 0; j < this.parts.length; j++)
	                {
	                    if (this.parts[j][0] == i)
	                    {
	                        int x = this.parts[j][1];
	                        int y = this.parts[j][2];
	                        int w = this.parts[j][3];
	                        int h = this.parts[j][4];
	
	                        // A null bitmap leaves the slot empty, but the slot number is still
	                        // used up below so later parts keep their slots.
	                        if (bitmap != null)
	                        {
                                boolean crop = true;

                                // With a non-empty crop list, only listed part indices are cropped
                                // and the rest leave their slot null.
                                if (this.cropList.size() != 0)
                                {
                                    crop = false;

                                    for (int k = 0; k < this.cropList.size(); k++)
                                    {
                                        if (((Integer)this.cropList.elementAt(k)).intValue() == j)
                                        {
                                            crop = true;

                                            break;
                                        }
                                    }
                                }

                                if (crop)
                                {
                                	this.bitmaps[this.bitmapCount] = DrawUtil.cropBitmap(bitmap, x, y, w, h);
                                }
	                        }
	
	                        // Slots are handed out in scan order: when the image files follow the
	                        // data's image order, the slot equals the part index, e.g. part 3 gets
	                        // slot 3.
	                        this.parts[j][5] = this.bitmapCount;
	                        this.bitmapCount++;
	                    }
	                }
	            }
	        }
        }
        catch(Exception e)
        {
        	// A failure stops the build; bitmaps already made remain and later slots stay null.
        	e.printStackTrace();
        }
    }
    
 	
	/**
	 * Each sheet counts the runners that use it.
	 */
	public final synchronized int addRefCount(int count) {
		// Synchronized so concurrent adds and releases do not lose counts; returns the count after
		// the change.
		refCount += count;
		return refCount;
	}
    /**
     * Once the count drops to 0 or below, every public table is nulled, so later reads of them
     * throw NullPointerException.
     */
    public final void release()
    {
    	// The count starts at 0, so a single release with no earlier add takes it to -1 and clears
    	// the sheet.
    	if (addRefCount(-1) <= 0)
        {
        	this.parts = null;
        	this.anchors = null;
            this.points = null;
            this.edges = null;
            this.collisions = null;
            this.positions = null;
            this.markers = null;
            this.groups = null;
            this.animations = null;
            this.name = null;
            this.imageFiles = null;
            this.images = null;
            this.cropList = null;
            this.bitmaps = null;
        }
    }
    
	private int refCount;
}
