/*
 * Holds the game's English texts as static arrays that callers index: help lines, tips and tool
 * hints as arrays of lines per entry, a no-tools message, lock messages and unlock dialog options.
 * PLACE_MESSAGES has fifteen one-line rows, fourteen places followed by a closing "To be
 * continued..." row. Each LOCK_MESSAGES string starts with the digit of its own index, 0 to 4.
 */
package com.ly.game.core;

//文字说明以及使用对话框
public final class TextConstants {
	//玩法说明
	public static final String[] HELP_LINES={
		
		"How to play:",
		"In each level, collect all the money on the map in the given time.",
		"Just click it if you see the money.",
		"Cost a little time when click on the wrong places.",
		" ",
		
		"Two handy & helpful tools: ",
		"Time Machine: give you 20 more seconds.",
		"Magnifier: pick a bill randomly.",
		};
	
	//提示
	public static final String[][] TIPS = {
		{"Tips: Add more tools."},
		{"Tips: Finish every level with more stars,"," it will be big bonus."},
		{"Tips: Select levels with free tools. ", "Go collect them!"},

	};
	
	//工具不足
	public static final String[] NO_TOOLS_TEXT={
		"Not enough tools left, go add them!"
				
	};
	
	//获得道具提示
	public static final String[][] TOOL_HINTS ={
		{"Get a Magnifier!"},
		{"Get a Time Machine!"}
	};
	
	//---------------静态地点-------------------------------------
		public static final String[][] PLACE_MESSAGES = {
			
			{"Beijing is a great place. Have a good trip!"},
				{"Kenya is a great place. Have a good trip!"},
				{"Taiwan is a great place. Have a good trip!"},
			
				{"New York is a great place. Have a good trip!"},
				{"Uluru National Park is a great place. Have a good trip!"},
				{"Washington D.C. is a great place. Have a good trip!"},
			
		
			
				{"Rio is a great place. Have a good trip!"},
				{"Prague is a great place. Have a good trip!"},
				{"Barcelona is a great place. Have a good trip!"},
			
		
			
				{"Xi'An is a great place. Have a good trip!"},
				{"Rabat is a great place. Have a good trip!"},
				{"Sydney is a great place. Have a good trip!"},
			
				{"Shanghai is a great place. Have a good trip!"},
				{"Florence is a great place. Have a good trip!"},
			
			
			
				{"To be continued..."}
		};
	
	
	//未能解锁
	public static final String[] LOCK_MESSAGES = {
		
			"0Pass the previous level to unlock!",
			"1Sorry! Purchase to unlock next level? ",
			"2Can not unlock!",
			"3Can not unlock!",
			"4Can not unlock!",
		};
	
	/**
	 * Index 0 is the prompt, and indexes 1 and 2 are the YES and NO choices.
	 */
	public static final String[] UNLOCK_OPTIONS = {"Unlock next level?(no use)", "YES", "NO"};
	
}
