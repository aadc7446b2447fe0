package com.quatevo.leengl.util;

import com.quatevo.leengl.math.Point;
import com.quatevo.leengl.math.Vec2;

/**
 * Stand-in for the engine's geometry helpers.
 */
public class Geometry {
	/** The point moved by distance along direction. */
	public static Point move(Point point, Vec2 direction, float distance) {
		return new Point(point.x + direction.x * distance, point.y + direction.y * distance);
	}

	/** The vector scaled to length 1; a zero vector stays zero. */
	public static Vec2 normalize(Vec2 v) {
		float length = (float) Math.sqrt(v.x * v.x + v.y * v.y);
		return length == 0 ? new Vec2(0, 0) : new Vec2(v.x / length, v.y / length);
	}

	/** The vector from one point to the other. */
	public static Vec2 difference(Point from, Point to) {
		return new Vec2(to.x - from.x, to.y - from.y);
	}

	/** Linear interpolation: t 0 gives from, t 1 gives to. */
	public static float lerp(float from, float to, float t) {
		return from + (to - from) * t;
	}
}
