/*
 * Checks only that reset on a fresh BubbleEffect with no listeners finishes without throwing.
 */
package com.quatevo.wallpaper.waterworld.lite.effect;

import org.junit.Test;

public class BubbleEffectTest {
	@Test
	public void resetWorksOnAnEffectThatHasNoListeners() {
		new BubbleEffect().reset();
	}
}
