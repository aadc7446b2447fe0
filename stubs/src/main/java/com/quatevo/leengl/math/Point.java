package com.quatevo.leengl.math;

/**
 * Stand-in for the engine's 2D point: a mutable x, y pair.
 */
public class Point {
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point other) {
		this(other.x, other.y);
	}

	public static Point zero() {
		return new Point(0, 0);
	}
}
