/*
 * Runs the wallpaper service under Robolectric and calls the engine's lifecycle callbacks by hand,
 * in the order Android would. It moves the main looper's clock so that the engine's 33 ms frame
 * runnable and its posted preference reloads actually execute. Fields reads private state of the
 * scene, engine and sprites by reflection, because the checked textures, offsets, executor and
 * task lists have no public getters. Each test begins with start, which leaves a visible engine
 * with preferences loaded and one frame drawn.
 */
package com.quatevo.wallpaper.waterworld.lite;

import static com.quatevo.wallpaper.waterworld.lite.Fields.get;
import static com.quatevo.wallpaper.waterworld.lite.Fields.shownOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import com.quatevo.leengl.wallpaper.GLWallpaperSurface;
import com.quatevo.leengl.wallpaper.SceneRegistry;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.effect.WaveStrip;
import com.quatevo.wallpaper.waterworld.lite.scene.LargeCloud;
import com.quatevo.wallpaper.waterworld.lite.scene.MainTree;
import com.quatevo.wallpaper.waterworld.lite.scene.SatelliteScene;
import com.quatevo.wallpaper.waterworld.lite.scene.SkyScene;
import com.quatevo.wallpaper.waterworld.lite.scene.SunScene;
import com.quatevo.wallpaper.waterworld.lite.scene.WaterScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The wallpaper as Android runs it: WaterWorldService's engine given a surface and made visible.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterWorldServiceTest {
	/**
	 * The engine the service created; stopsCleanlyWhenDestroyed reads its handler and drawFrame
	 * runnable by reflection.
	 */
	private GLWallpaperSurface engine;
	private WaterWorldScene scene;
	/**
	 * The default shared preferences, the same ones the engine loads and listens to, so a commit
	 * here triggers its reload.
	 */
	private SharedPreferences prefs;

	/** Binds the service, creates the engine's surface at this size and makes it visible. */
	private void start(int width, int height) {
		WaterWorldService service = Robolectric.buildService(WaterWorldService.class).create().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(service);
		engine = (GLWallpaperSurface) service.onCreateEngine();
		scene = get(engine, "scene");
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// onSurfaceCreated has initialised the scene, but render is expected to report false until
		// onSurfaceChanged has run.
		assertFalse(scene.render());
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		// Runs the drawFrame that onVisibilityChanged posted, so every test starts with one frame
		// drawn; later frames come every 33 ms of looper time.
		run(0);
	}

	private static void run(long millis) {
		// idleFor advances Robolectric's main looper clock and runs each runnable that falls due;
		// for example, run(500) after the first frame runs the frames at 33, 66 … 495 ms, fifteen
		// in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private List<String> layerNames() {
		List<String> names = new ArrayList<>();
		// An empty prefix matches every sprite, so this lists the whole scene in the order the
		// scene returns it, which the first test expects to be the layer order.
		for (Object sprite : scene.findSpritesByPrefix("")) {
			names.add(((Sprite) sprite).getName());
		}
		return names;
	}

	private float offsetX(String layer) {
		return get(scene.findSprite(layer), "offsetX");
	}

	private String waterFrame() {
		// The first enabled texture on unit 0 of water layer "1" is the current animation frame;
		// get(0) throws if no texture is shown there.
		return shownOn(((WaterScene) scene.findSprite("Water")).getLayer("1"), 0).get(0);
	}

	@Test
	public void drawsTheAnimatedSceneInItsLayerOrder() {
		start(1080, 1920);
		assertEquals(Arrays.asList("Sky", "Sun", "Satellite", "FarBackground", "LargeCloud1", "LargeCloud2",
				"LargeCloud3", "SmallCloud1", "SmallCloud2", "SmallCloud3", "SmallCloud4", "SmallCloud5",
				"SmallCloud6", "SmallCloud7", "SmallCloud8", "SmallCloud9", "MiddleBackground", "Water", "Blur",
				"LeftTree", "RightTree", "MainTree"), layerNames());
		assertEquals(Arrays.asList("Sky/sky_day.pkm"), shownOn(((SkyScene) scene.findSprite("Sky")).getLayer("main"), 0));
		assertEquals(Arrays.asList("Sky/Satellites/red_planet_day.pkm"),
				shownOn(((SatelliteScene) scene.findSprite("Satellite")).getLayer("sat"), 0));
		WaterScene water = (WaterScene) scene.findSprite("Water");
		assertEquals(Arrays.asList("Water/water01_p1.pkm"), shownOn(water.getLayer("1"), 0));
		assertEquals(Arrays.asList("Water/water01_p2.pkm"), shownOn(water.getLayer("2"), 0));
		// Unit 0 carries the frame texture, and unit 1 of layer "2" carries a separate alpha
		// texture.
		assertEquals(Arrays.asList("Water/water_p2_alpha.pkm"), shownOn(water.getLayer("2"), 1));
		// Sampled after the first frame, so the values can be compared once time has passed.
		float largeCloud = offsetX("LargeCloud1");
		float smallCloud = offsetX("SmallCloud1");

		run(500);
		// Half a second of frames is expected to move the water off its first frame.
		assertNotEquals("Water/water01_p1.pkm", waterFrame());
		run(500);
		assertTrue(scene.render());
		assertNotEquals(largeCloud, offsetX("LargeCloud1"), 0);
		assertNotEquals(smallCloud, offsetX("SmallCloud1"), 0);
		// Only the first three large and the first four small clouds are bounded, to ±110 and
		// ±120.
		for (int i = 1; i <= 3; i++) {
			float x = offsetX("LargeCloud" + i);
			assertTrue(x >= -110 && x <= 110);
		}
		for (int i = 1; i <= 4; i++) {
			float x = offsetX("SmallCloud" + i);
			assertTrue(x >= -120 && x <= 120);
		}
		assertTrue(((SunScene) scene.findSprite("Sun")).getLayer("streak").getRotation()[2] < 0);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTakesTheLargerLayout() {
		start(1920, 1080);
		run(100);
		assertEquals(640, ((SkyScene) scene.findSprite("Sky")).getLayer("main").getWidth(), 0);
		assertEquals(100, ((LargeCloud) scene.findSprite("LargeCloud1")).getSprite("1").getWidth(), 0);
		assertEquals(370f, (float) get(WaveStrip.find("large_clouds", scene), "width"), 0);
		assertEquals(460f, (float) get(WaveStrip.find("small_clouds", scene), "width"), 0);
	}

	@Test
	public void followsTheSatelliteAndTreeObjectSettings() {
		start(1080, 1920);
		MainTree tree = (MainTree) scene.findSprite("MainTree");
		assertFalse(tree.getSprite("tree_object").isVisible());

		// commit fires the engine's listener, which posts a full reload; run(40) gives the reload
		// and at least one frame time to execute.
		prefs.edit().putString("satellite", "moon").putString("tree_object", "rose").commit();
		run(40);
		SpriteLayer satellite = ((SatelliteScene) scene.findSprite("Satellite")).getLayer("sat");
		assertEquals(Arrays.asList("Sky/Satellites/moon_day.pkm"), shownOn(satellite, 0));
		// The moon adds an alpha texture on unit 1.
		assertEquals(Arrays.asList("Sky/Satellites/moon_alpha.pkm"), shownOn(satellite, 1));
		// Looked up again, because a full reload may rebuild the scene's sprites.
		tree = (MainTree) scene.findSprite("MainTree");
		assertTrue(tree.getSprite("tree_object").isVisible());
		assertEquals(Arrays.asList("Trees/Flowers/rose.pkm"), shownOn(tree.getSprite("tree_object"), 0));
		assertEquals(Arrays.asList("Trees/Flowers/rose_night.pkm"), shownOn(tree.getSprite("tree_object_night"), 0));

		// "none" is expected to hide both the day and the night object sprite.
		prefs.edit().putString("tree_object", "none").commit();
		run(40);
		tree = (MainTree) scene.findSprite("MainTree");
		assertFalse(tree.getSprite("tree_object").isVisible());
		assertFalse(tree.getSprite("tree_object_night").isVisible());
	}

	@Test
	public void stopsCleanlyWhenDestroyed() {
		start(1080, 1920);
		run(100);
		// Taken before onDestroy so that its shutdown can be checked afterwards.
		ExecutorService executor = get(scene, "executor");
		engine.onDestroy();

		Handler handler = get(engine, "handler");
		// No frame remains queued, so the drawing loop has stopped.
		assertFalse(handler.hasCallbacks(get(engine, "drawFrame")));
		assertNull(SceneRegistry.surfaceOf(scene));
		assertTrue(executor.isShutdown());
		// A preference change after destroy is expected to rebuild nothing: the listener is gone
		// and the released scene stays empty.
		prefs.edit().putString("satellite", "moon").commit();
		run(100);
		assertTrue(layerNames().isEmpty());
	}

	@Test
	public void reloadingRebuildsWithoutStackingAndAppliesAChangedSatelliteInPlace() {
		start(1080, 1920);
		// A second full load on the same preferences must replace the layers, not add to them:
		// still the 22 listed in the first test, and the task count stays at 25.
		scene.loadPreferences(prefs, true);
		assertEquals(22, layerNames().size());
		assertEquals(25, ((List<?>) get(scene, "updateTasks")).size());

		Sprite satellite = scene.findSprite("Satellite");
		SharedPreferences other = RuntimeEnvironment.getApplication().getSharedPreferences("other", Context.MODE_PRIVATE);
		other.edit().putString("satellite", "moon").commit();
		// With false, a different preference set that changes only the satellite is expected to
		// retexture the existing Satellite sprite in place rather than rebuild it.
		scene.loadPreferences(other, false);
		assertSame(satellite, scene.findSprite("Satellite"));
		assertEquals(Arrays.asList("Sky/Satellites/moon_day.pkm"), shownOn(((SatelliteScene) satellite).getLayer("sat"), 0));
	}
}
