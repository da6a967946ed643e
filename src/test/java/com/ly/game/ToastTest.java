package com.ly.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Toasts show, except for empty or blank text. */
public class ToastTest extends GameHost {
	@Test
	public void toastsShowExceptEmptyOrBlankText() {
		MainActivity.showToast("");
		MainActivity.showToast("   ");
		MainActivity.showToast("Hello");
		// Waiting for the first shown toast and then counting exactly one proves the empty and
		// blank calls were dropped, not just late.
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
	}
}
