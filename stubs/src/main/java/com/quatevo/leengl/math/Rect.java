package com.quatevo.leengl.math;

/**
 * Stand-in for the engine's rectangle: its four edges.
 */
public class Rect {
	public float left;
	public float top;
	public float right;
	public float bottom;
}
