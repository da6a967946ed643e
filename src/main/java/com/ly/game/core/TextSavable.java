/*
 * Lets an object be saved as one string; deserialize must accept what serialize produces.
 */
package com.ly.game.core;

public interface TextSavable {
	public String serialize();
	
	public void deserialize(String serializedData);
}
