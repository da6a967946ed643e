/*
 * Keeps TextSavable objects as strings under a name in the "Save" preferences, writing serialize()
 * output and feeding stored text back to deserialize().
 */
package com.ly.game.core;

import android.content.SharedPreferences;

import com.ly.game.MainActivity;

//存档管理器
public final class SaveManager{
	
	public static final void save(String name,TextSavable data){
		SharedPreferences.Editor editor = MainActivity.getSharedPrefs("Save").edit();   
		editor.putString(name, data.serialize());
		editor.commit();
		System.gc();
	}
	
	public static final void load(String name,TextSavable data){//读存档
		String it = MainActivity.getSharedPrefs("Save").getString(name, "");
		// A missing or empty entry leaves the object at its defaults.
		if(it.length()>0) {
			data.deserialize(it);
			System.gc();
		}
	}
}
