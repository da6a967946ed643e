/*
 * Holds two integers in one shared instance, saved as a '#'-joined string such as 5#0.
 */
package com.ly.game.core;

import com.ly.a07.platform.StringUtil;

//保存两个整数值的存档数据
public final class TwoValueStore implements TextSavable{
	
	public static final TwoValueStore INSTANCE = new TwoValueStore();
	
	

	public int[] values;


	private TwoValueStore(){
		values = new int[2];
	}
	
	@Override
	public final String serialize(){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < values.length; i++){
			if(i > 0) sb.append("#");
			sb.append(values[i]);
		}
		return sb.toString();
	}
	
	@Override
	public final  void deserialize(String it){
		// Fields fill values in order; a third field would throw, and a single field leaves
		// values[1] unchanged.
		String[] fields = StringUtil.split(it, "#");
		for(int i = 0; i < fields.length; i++){
			values[i] = Integer.parseInt(fields[i]);
		}
	}
	
}
