/*
 * Counts one named tool; once the count is -1, addCount leaves it fixed.
 */
package com.ly.game.core;

//道具及其数量,数量为-1时不再变化
public final class ToolItem {

	private int count;
	
	private String name;



	
	public ToolItem(){
	}
	/**
	 * Returns the count after adding; from 2, adding -3 lands on -1 and freezes it.
	 */
	public final int addCount(int itemCount){
		if(count != -1){
			count += itemCount;
		}
		return count;
	}
	
	public final void setUnlimited(){
		this.count = -1;
	}
	
	public final void setName(String name){
		this.name = name;
	}
}
