package com.quatevo.leengl.wallpaper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the engine's registry of running scenes: each scene with the surface it draws on,
 * where its sprites find the Context for their assets.
 */
public class SceneRegistry {
	private static final Map<SceneBase, GLWallpaperSurface> surfaces = new ConcurrentHashMap<>();

	public static void register(SceneBase scene, GLWallpaperSurface surface) {
		surfaces.put(scene, surface);
	}

	public static void unregister(SceneBase scene) {
		surfaces.remove(scene);
	}

	/** The surface the scene was registered with, or null. */
	public static GLWallpaperSurface surfaceOf(SceneBase scene) {
		return surfaces.get(scene);
	}
}
