/*
 * Stores per-stage progress for 14 nations of 3 stages each, as rows of four ints whose first
 * field is the unlock state. The constructor unlocks only the first stage and fills fields 1 and 2
 * with 20/30/40 and 140/160/180 by stage position.
 */
package com.ly.game.core;

import com.ly.a07.platform.StringUtil;

//每个场景和关卡的难度
public final class LevelTable implements TextSavable{

	public static final LevelTable INSTANCE = new LevelTable();//实例

	//数组为：场景编号+关卡（第几个场景的第几个关卡）+关卡内容
	//stages[i][j][0]存的是关卡的解锁状况:0是隐藏,1是解锁,2是通过
	public int [][][] stages;
	
	public LevelTable(){
		initStages();
	}
	
	private void initStages(){
		//每个国家有3个关卡
		stages = new int[14][][];
		for(int i = 0; i < stages.length; i++){
			stages[i] = new int [3][4];
		}
		
		stages[0][0][0] = 1;//第一个国家第一个是解锁的
		for(int i = 0; i < 14; i++){
			stages[i][0][1] = 20;
			stages[i][1][1] = 30;
			stages[i][2][1] = 40;
			
			stages[i][0][2] = 140;
			stages[i][1][2] = 160;
			stages[i][2][2] = 180;
		}	
	}

	@Override
	public final String serialize(){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < stages.length; i++){
			if(i > 0) sb.append("#");
			int levelCount = stages[i].length;
			for(int j = 0; j < levelCount; j ++){
				if(j > 0) sb.append("‖");
				int contentCount = stages[i][j].length;
				for(int k = 0; k < contentCount; k ++){
					if(k > 0) sb.append("|");
					sb.append(stages[i][j][k]);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Unlocks the stage after the given one without lowering a passed (2) state; for example
	 * unlockNext(4,2) sets stages[5][0][0].
	 */
	public final void unlockNext(int nation,int stage){
		if(stage < 2)
		{
			if(stages[nation][stage+1][0] != 2)
				stages[nation][stage+1][0] = 1;
		} else
		{
			//最后世界之外,最后一关通过后解锁下个世界的第一关
			if(nation != 13 && stage == 2)
				if(stages[nation+1][0][0] != 2)
					stages[nation+1][0][0] = 1;
		}
	}
	
	//打开存档
	@Override
	public final  void deserialize(String it){
		String[] lines = StringUtil.split(it, "#");
		for(int i = 0; i < lines.length; i++){
			String[] levels = StringUtil.split(lines[i], "‖");
			for(int j = 0; j < levels.length; j ++){
				String[] contents = StringUtil.split(levels[j], "|");
				for(int k = 0; k < contents.length; k ++){
					stages[i][j][k] = Integer.parseInt(contents[k]);
				}
			}
		}
	}

	/**
	 * Tests the following stage, and only for state 1, so a passed next stage returns false;
	 * nation 13 stage 2 returns false without indexing past the array.
	 */
	public final boolean isUnlocked(int nation,int stage){
		if(stage < 2)
			return stages[nation][stage+1][0] == 1;
		else
			return nation != 13 && stages[nation+1][0][0] == 1;
	}
}
