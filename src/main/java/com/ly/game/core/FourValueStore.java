/*
 * Holds four integers in one shared instance and saves them as a '#'-joined string such as
 * 3#0#12#7.
 */
package com.ly.game.core;

import com.ly.a07.platform.StringUtil;

public final class FourValueStore implements TextSavable{
	
	public static final FourValueStore INSTANCE = new FourValueStore();
	
	

	public int[] values;


	private FourValueStore(){
		values = new int[4];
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
		// Fields fill values in order; more than four fields would throw, and fewer leave the rest
		// unchanged.
		String[] fields = StringUtil.split(it, "#");
		for(int i = 0; i < fields.length; i++){
			values[i] = Integer.parseInt(fields[i]);
		}
	}
	
}
