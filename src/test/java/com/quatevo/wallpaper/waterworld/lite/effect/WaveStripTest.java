/*
 * Tests WaveStrip's per-scene registry and its point wrapping against a bare WaterWorldScene, with
 * no surface. Strips are registered by name and scene, so a later create with the same name
 * replaces the earlier one.
 */
package com.quatevo.wallpaper.waterworld.lite.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.quatevo.leengl.math.Point;
import com.quatevo.wallpaper.waterworld.lite.WaterWorldScene;

import org.junit.Test;

public class WaveStripTest {
	private final WaterWorldScene scene = new WaterWorldScene();

	/** A still point (no jitter) placed at x on a strip from 0 to 10, after one step. */
	private float reentry(float x) {
		WaveStrip strip = WaveStrip.create("strip", scene, 1, 10f, 0f, 2f, 2f, 0f);
		strip.placePoint(0, 0f, x);
		// Two updates 16 ms apart; the position is read after the second.
		strip.update(1000L, false);
		strip.update(1016L, false);
		return strip.getPoint(0).x;
	}

	@Test
	public void pointsThatLeaveTheRangeReenterAtTheOtherEdgeKeepingTheOvershoot() {
		// On a strip from 0 to 10: 13 is 3 past the right edge and lands at 3. 23 also lands at 3,
		// so wrapping removes whole widths. -3 is 3 before the left edge and lands at 7.
		assertEquals(3f, reentry(13f), 1e-4f);
		assertEquals(3f, reentry(23f), 1e-4f);
		assertEquals(7f, reentry(-3f), 1e-4f);
	}

	@Test
	public void pointsOfUnknownStripsAndUnplacedSlots() {
		// An unknown strip name gives a zero point, not null.
		Point unknown = WaveStrip.pointOf("none", scene, 0);
		assertEquals(0f, unknown.x, 0f);
		assertEquals(0f, unknown.y, 0f);

		WaveStrip.create("strip", scene, 2, 10f, -5f, 2f, 4f, 0f);
		// Slot 1 was never placed; it is expected at x -5, the value given to create, and at y 3.
		Point entry = WaveStrip.pointOf("strip", scene, 1);
		assertEquals(-5f, entry.x, 0f);
		assertEquals(3f, entry.y, 0f);
	}

	@Test
	public void createReplacesAndClearAllDropsOnlyThatScenesStrips() {
		WaterWorldScene other = new WaterWorldScene();
		WaveStrip first = WaveStrip.create("strip", scene, 1, 10f, 0f, 0f, 1f, 0f);
		WaveStrip second = WaveStrip.create("strip", scene, 1, 10f, 0f, 0f, 1f, 0f);
		WaveStrip kept = WaveStrip.create("strip", other, 1, 10f, 0f, 0f, 1f, 0f);
		assertNotSame(first, second);
		assertSame(second, WaveStrip.find("strip", scene));

		// Clears only this scene's strips; the other scene's instance survives unchanged.
		WaveStrip.clearAll(scene);
		assertNull(WaveStrip.find("strip", scene));
		assertNotNull(WaveStrip.find("strip", other));
		assertSame(kept, WaveStrip.find("strip", other));
	}
}
