/*
 * PhaseScheduler keeps static state shared by all tests, so each test sets the phase before it
 * asserts anything. The second argument of setPhase is the pause flag that isPaused reports.
 * PhaseLabels looks up its labels through the scheduler's current phase.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class PhaseTest {
	@Test
	public void setPhaseMarksOnlyANewPhaseAsChangedAndAdvanceClearsIt() {
		PhaseScheduler.setPhase(WaterPhase.stillPhase, false);
		// Switching from still to hold counts as a change.
		PhaseScheduler.setPhase(WaterPhase.holdPhase, true);
		assertTrue(PhaseScheduler.hasChanged());
		assertTrue(PhaseScheduler.isPaused());

		// While paused, advance refuses to step even at Long.MAX_VALUE and stays on hold, but it
		// still clears the changed flag.
		assertFalse(PhaseScheduler.advance(Long.MAX_VALUE));
		assertFalse(PhaseScheduler.hasChanged());
		assertSame(WaterPhase.holdPhase, PhaseScheduler.currentPhase());

		// Setting the same phase again is not a change, though the pause flag is still replaced.
		PhaseScheduler.setPhase(WaterPhase.holdPhase, false);
		assertFalse(PhaseScheduler.hasChanged());
		assertFalse(PhaseScheduler.isPaused());
	}

	@Test
	public void unpausedAdvanceStepsThroughTheFixedCycle() {
		// Starting from rise, eight advances visit every phase once and end on rise again. The
		// calls are only 1 ms apart, so each unpaused call is expected to step.
		PhaseScheduler.setPhase(WaterPhase.risePhase, false);
		List<WaterPhase> cycle = Arrays.asList(WaterPhase.holdPhase, WaterPhase.stillPhase, WaterPhase.loopingPhase,
				WaterPhase.sinkPhase, WaterPhase.cyclePhase, WaterPhase.fadePhase, WaterPhase.pulsePhase,
				WaterPhase.risePhase);
		long time = System.currentTimeMillis();
		for (WaterPhase next : cycle) {
			assertTrue(PhaseScheduler.advance(++time));
			assertSame(next, PhaseScheduler.currentPhase());
		}
	}

	@Test
	public void progressIsZeroOutsideLoopingPhasesAndUnsetParamsAreNull() {
		PhaseScheduler.setPhase(WaterPhase.stillPhase, true);
		// The still phase is not a looping phase, so progress is 0.
		assertEquals(0f, PhaseScheduler.progress(System.currentTimeMillis()), 0f);
		// None of these tests puts params for pulsePhase.
		assertNull(PhaseScheduler.paramsOf(WaterPhase.pulsePhase));
	}

	@Test
	public void labelsGiveTheRegisteredPairAndTheLastRegisterWins() {
		PhaseLabels labels = new PhaseLabels();
		labels.register(WaterPhase.risePhase, "from", "to");
		labels.register(WaterPhase.risePhase, "sunrise", "day");
		// currentFrom and currentTo follow the scheduler's phase, so it must be set before they
		// are read.
		PhaseScheduler.setPhase(WaterPhase.risePhase, true);
		assertEquals("sunrise", labels.currentFrom());
		assertEquals("day", labels.currentTo());
		assertNull(labels.fromOf(WaterPhase.holdPhase));
		assertNull(labels.toOf(WaterPhase.holdPhase));
	}
}
