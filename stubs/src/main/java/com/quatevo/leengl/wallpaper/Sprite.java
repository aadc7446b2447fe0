package com.quatevo.leengl.wallpaper;

/**
 * Stand-in for the engine's drawable: a named thing the scene draws.
 */
public interface Sprite {
	String getName();

	/** Applies a chosen object (a variant of the art); visible is the object's flag. */
	void setObject(String object, boolean visible);

	void setMatrices(float[] projection, float[] view);

	/** Frees the textures it holds. */
	void release(boolean full);

	boolean isVisible();

	void draw();
}
