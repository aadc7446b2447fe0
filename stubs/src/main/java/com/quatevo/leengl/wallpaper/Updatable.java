package com.quatevo.leengl.wallpaper;

/**
 * Stand-in for the engine's per-frame update hook.
 */
public interface Updatable {
	String getName();

	void update(long time, boolean phaseChanged);
}
