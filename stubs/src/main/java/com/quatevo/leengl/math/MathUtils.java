package com.quatevo.leengl.math;

/**
 * Stand-in for the engine's math helpers.
 */
public class MathUtils {
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
