/*
 * Keeps one shared box of four named tools whose counts are saved as a '|'-joined string; a fresh
 * box holds 3 each at indices 1 and 2.
 */
package com.ly.game.core;

import com.ly.a07.platform.StringUtil;

//工具盒
public final class ToolBox implements TextSavable{
	
	public static final String[] TOOL_NAMES = { "金币","放大镜", "时光机", "关卡锁" };
	public static ToolBox INSTANCE = new ToolBox();
	
	
	public ToolItem[] tools;
	
	private ToolBox(){
		initTools();
	}
	
	public static ToolItem getTool(int toolId){
		return INSTANCE.tools[toolId];
	}
	
	private void initTools(){
		tools = new ToolItem[4];
		for(int i = 0; i < tools.length; i++){
			tools[i] = new ToolItem();
			tools[i].setName(TOOL_NAMES[i]);
		}
		tools[1].addCount(3);//放大镜
		tools[2].addCount(3);//时光机
	}

	@Override
	public final String serialize(){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < tools.length; i++){
			if(i > 0) sb.append("|");
			// addCount(0) only reads the count.
			sb.append(tools[i].addCount(0));
		}
		return sb.toString();
	}
	
	//取出存档恢复数据
	@Override
	public final  void deserialize(String it){
		String[] fields = StringUtil.split(it, "|");
		// Items are rebuilt from 0, so saved counts replace the starting ones, and a saved -1
		// comes back as unlimited.
		tools = new ToolItem[4];
		for(int i = 0; i < tools.length; i++){
			tools[i] = new ToolItem();
			tools[i].setName(TOOL_NAMES[i]);
			tools[i].addCount(Integer.parseInt(fields[i]));
		}
	}
}
