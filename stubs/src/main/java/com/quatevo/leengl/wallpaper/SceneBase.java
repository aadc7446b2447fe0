package com.quatevo.leengl.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the engine's scene: the hooks that GLWallpaperSurface drives and that a scene
 * fills in.
 */
public abstract class SceneBase {
	/** Surface created: fullLoad is true for the larger (landscape) layout. */
	protected abstract void init(GLWallpaperSurface surface, boolean fullLoad);

	protected abstract void loadPreferences(SharedPreferences preferences, boolean userChanged);

	protected abstract void applyPreferences(SharedPreferences preferences, boolean userChanged, boolean layoutChanged);

	protected abstract void setMatrices(float[] projection, float[] view);

	/** Updates and draws one frame; false when there was nothing ready to draw. */
	public abstract boolean render();

	protected abstract void update();

	protected abstract void release(boolean full);

	protected abstract boolean isInitialized();

	protected abstract void addSprite(Sprite sprite);

	protected abstract boolean removeSprite(Sprite sprite);

	protected abstract Sprite findSprite(String name);

	protected abstract int singleTexProgram(Context context);

	protected abstract int multiTexProgram(Context context);
}
