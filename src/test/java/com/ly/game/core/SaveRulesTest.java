/*
 * Plain unit checks, with no Android host, of the save strings and of the level, split and
 * hit-test rules the screens use.
 */
package com.ly.game.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ly.a07.platform.Geometry;
import com.ly.a07.platform.IntRect;
import com.ly.a07.platform.StringUtil;

import org.junit.Test;

/** The save formats and the rules that the screens rest on. */
public class SaveRulesTest {
	@Test
	public void levelTableReadsBackWhatItSaves() {
		LevelTable saved = new LevelTable();
		saved.stages[3][2][3] = 2;
		saved.stages[13][1][0] = 1;
		// Levels are joined by '#', stages by '‖' and stage fields by '|'; a new table already has
		// the first field of level 0 stage 0 at 1.
		assertTrue(saved.serialize().startsWith("1|20|140|0‖0|30|160|0‖0|40|180|0#0|20|140|0‖"));
		LevelTable read = new LevelTable();
		// Zeroing that field first shows that deserialize writes it back to 1.
		read.stages[0][0][0] = 0;
		read.deserialize(saved.serialize());
		assertEquals(saved.serialize(), read.serialize());
		assertEquals(2, read.stages[3][2][3]);
		assertEquals(1, read.stages[0][0][0]);
	}

	@Test
	public void toolBoxKeepsUnlimitedTools() {
		ToolBox.INSTANCE.deserialize("5|-1|4|0");
		assertEquals("5|-1|4|0", ToolBox.INSTANCE.serialize());
		// A -1 count stays -1 when lowered, while 4 lowered by 3 gives 1.
		assertEquals(-1, ToolBox.getTool(1).addCount(-1));
		assertEquals(1, ToolBox.getTool(2).addCount(-3));
	}

	@Test
	public void valueStoresReadBackAndKeepMissingFields() {
		TwoValueStore.INSTANCE.deserialize("120#45000");
		assertEquals("120#45000", TwoValueStore.INSTANCE.serialize());
		FourValueStore.INSTANCE.deserialize("1#0#1#0");
		// A shorter string overwrites only the fields it holds: "0" changes the first and keeps 0,
		// 1, 0.
		FourValueStore.INSTANCE.deserialize("0");
		assertEquals("0#0#1#0", FourValueStore.INSTANCE.serialize());
	}

	@Test
	public void unlockAtTheLastStageAndTheLastLevel() {
		LevelTable levels = new LevelTable();
		// unlockNext sets the next stage's first field to 1; at stage 2 it passes to stage 0 of
		// the next level, does not lower a 2 already there, and after the last level's last stage
		// isUnlocked stays false.
		levels.unlockNext(0, 0);
		assertEquals(1, levels.stages[0][1][0]);
		assertTrue(levels.isUnlocked(0, 0));
		levels.unlockNext(0, 2);
		assertEquals(1, levels.stages[1][0][0]);
		assertTrue(levels.isUnlocked(0, 2));
		levels.stages[2][0][0] = 2;
		levels.unlockNext(1, 2);
		assertEquals(2, levels.stages[2][0][0]);
		assertFalse(levels.isUnlocked(1, 2));
		levels.unlockNext(13, 2);
		assertFalse(levels.isUnlocked(13, 2));
	}

	@Test
	public void splitKeepsEmptyPieces() {
		// Empty pieces at either end and between separators are kept, and an empty string gives
		// one empty piece.
		assertArrayEquals(new String[] {"", "a", "", "b", ""}, StringUtil.split("#a##b#", "#"));
		assertArrayEquals(new String[] {"1", "2"}, StringUtil.split("1‖2", "‖"));
		assertArrayEquals(new String[] {""}, StringUtil.split("", "|"));
	}

	@Test
	public void insideIncludesTheEdges() {
		// The rectangle at 10,10 of size 5 holds 10 to 15 on both axes, edges included.
		assertTrue(Geometry.isInside(10, 10, 10, 10, 5, 5));
		assertTrue(Geometry.isInside(15, 15, 10, 10, 5, 5));
		assertFalse(Geometry.isInside(16, 15, 10, 10, 5, 5));
		assertFalse(Geometry.isInside(12, 9, 10, 10, 5, 5));
		IntRect rect = new IntRect();
		rect.x = 10;
		rect.y = 10;
		rect.width = 5;
		rect.height = 5;
		assertTrue(Geometry.isInside(15, 10, rect));
		assertFalse(Geometry.isInside(10, 16, rect));
	}
}
