package com.quatevo.leengl.motion;

/**
 * Stand-in for the engine's scroll motion: this wallpaper has no scrolling, so motion always runs
 * forward (+1) at normal speed (1).
 */
public class MotionState {
	public static int direction() {
		return 1;
	}

	public static float speed() {
		return 1;
	}
}
