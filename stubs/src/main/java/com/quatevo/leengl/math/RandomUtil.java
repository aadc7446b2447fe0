package com.quatevo.leengl.math;

import java.util.Random;

/**
 * Stand-in for the engine's random helpers.
 */
public class RandomUtil {
	private static final Random random = new Random();

	/** A float from min (inclusive) to max (exclusive). */
	public static float randomFloat(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	/** An int from min to max, both inclusive. */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/** An index from 0 to count - 1. */
	public static int randomIndex(int count) {
		return random.nextInt(count);
	}
}
