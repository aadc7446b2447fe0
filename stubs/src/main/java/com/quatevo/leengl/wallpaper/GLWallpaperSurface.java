package com.quatevo.leengl.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Stand-in for the engine's GL wallpaper engine, in place of its GL thread and EGL surface: it
 * drives the scene from the engine's callbacks and draws a frame every 33 ms on its Handler while
 * visible.
 */
public class GLWallpaperSurface extends WallpaperService.Engine {
	private static final long FRAME_MILLIS = 33;
	private final WallpaperService service;
	private final SceneBase scene;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SharedPreferences preferences;
	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	private boolean visible;
	private boolean preferencesLoaded;

	private final Runnable drawFrame = new Runnable() {
		@Override
		public void run() {
			if (visible) {
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				scene.render();
				handler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	public GLWallpaperSurface(WallpaperService service, SceneBase scene) {
		service.super();
		this.service = service;
		this.scene = scene;
		preferences = PreferenceManager.getDefaultSharedPreferences(service);
		preferenceListener = (prefs, key) -> handler.post(() -> scene.loadPreferences(prefs, true));
	}

	public Context getContext() {
		return service;
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		int orientation = service.getResources().getConfiguration().orientation;
		scene.init(this, orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/** World 160 wide in portrait and 320 in landscape, eye at the origin looking down -z. */
	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		GLES20.glViewport(0, 0, width, height);
		float worldWidth = width > height ? 320 : 160;
		float worldHeight = worldWidth * height / width;
		float[] projection = new float[16];
		float[] view = new float[16];
		Matrix.orthoM(projection, 0, -worldWidth / 2, worldWidth / 2, -worldHeight / 2, worldHeight / 2, 1, 200);
		Matrix.setLookAtM(view, 0, 0, 0, 0, 0, 0, -1, 0, 1, 0);
		scene.setMatrices(projection, view);
		if (!preferencesLoaded) {
			preferencesLoaded = true;
			scene.loadPreferences(preferences, true);
			preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		this.visible = visible;
		handler.removeCallbacks(drawFrame);
		if (visible) {
			handler.post(drawFrame);
		}
	}

	@Override
	public void onDestroy() {
		visible = false;
		handler.removeCallbacks(drawFrame);
		preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		scene.release(true);
		super.onDestroy();
	}
}
