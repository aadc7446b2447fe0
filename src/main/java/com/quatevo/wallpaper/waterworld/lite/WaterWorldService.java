package com.quatevo.wallpaper.waterworld.lite;

import android.service.wallpaper.WallpaperService;

import com.quatevo.leengl.wallpaper.GLWallpaperSurface;

/**
 * The live wallpaper service Android binds: each engine draws a new WaterWorldScene.
 */
public class WaterWorldService extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		return new GLWallpaperSurface(this, new WaterWorldScene());
	}
}
