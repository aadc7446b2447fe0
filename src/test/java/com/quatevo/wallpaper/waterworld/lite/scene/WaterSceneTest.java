/*
 * Drives a WaterScene directly with chosen update times, with the static scheduler paused on
 * stillPhase and given params first. It checks which frame textures are enabled on each layer.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import static com.quatevo.wallpaper.waterworld.lite.Fields.shownOn;
import static org.junit.Assert.assertEquals;

import com.quatevo.wallpaper.waterworld.lite.WaterWorldScene;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

import org.junit.Test;

import java.util.Arrays;

public class WaterSceneTest {
	@Test
	public void framesAdvanceWithTimeAndWrapToTheFirstAfterTheThirtieth() {
		PhaseScheduler.putParams(WaterPhase.stillPhase, new float[]{1f, 1f, 1f});
		PhaseScheduler.setPhase(WaterPhase.stillPhase, true);
		WaterScene water = new WaterScene(new WaterWorldScene(), 0, false, false, 1f);

		water.update(1000L, false);
		assertEquals(Arrays.asList("Water/water01_p1.pkm"), shownOn(water.getLayer("1"), 0));
		// At 33 ms a frame, 29 steps (957 ms) reach frame 30. Layer "2" follows the same frame,
		// while the alpha texture on unit 1 does not change.
		water.update(1000L + 33 * 29, false);
		assertEquals(Arrays.asList("Water/water30_p1.pkm"), shownOn(water.getLayer("1"), 0));
		assertEquals(Arrays.asList("Water/water30_p2.pkm"), shownOn(water.getLayer("2"), 0));
		assertEquals(Arrays.asList("Water/water_p1_alpha.pkm"), shownOn(water.getLayer("1"), 1));
		// Thirty steps (990 ms) wrap back to frame 01.
		water.update(1000L + 33 * 30, false);
		assertEquals(Arrays.asList("Water/water01_p1.pkm"), shownOn(water.getLayer("1"), 0));
	}
}
