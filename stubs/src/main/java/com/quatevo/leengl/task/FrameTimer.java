package com.quatevo.leengl.task;

import android.os.SystemClock;

/**
 * Stand-in for the engine's frame clock: each tick takes the frame's time.
 */
public class FrameTimer {
	private static long frameTime;

	/** Records this frame's time and returns the milliseconds since the last tick (0 at first). */
	public static synchronized long tick() {
		long now = SystemClock.uptimeMillis();
		long elapsed = frameTime == 0 ? 0 : now - frameTime;
		frameTime = now;
		return elapsed;
	}
}
