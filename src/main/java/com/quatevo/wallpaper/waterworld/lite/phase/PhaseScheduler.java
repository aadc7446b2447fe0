/*
 * Process-wide static scheduler that holds the active water phase and steps it around the ring
 * that each phase's next() defines. setPhase must run before advance or progress, because both
 * read current without a null check. A clock-bound (enabled) phase leaves when the time of day
 * exits its start to end window, and a timed phase leaves computeDuration milliseconds after
 * phaseStartTime. Float parameters stored per phase are looked up for whichever phase is current.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

import com.quatevo.leengl.math.MathUtils;
import com.quatevo.leengl.time.TimeOfDay;

import java.util.Calendar;
import java.util.HashMap;

public class PhaseScheduler
{
    private static WaterPhase current;
    /**
     * Time passed to advance at the last timed switch; setPhase and clock-driven switches leave it
     * as it is.
     */
    private static long phaseStartTime;
    private static boolean paused;
    private static HashMap paramsByPhase = new HashMap();
    /**
     * True only between a setPhase that switched phase and the next advance; switches made by
     * advance report through its return value instead.
     */
    private static boolean changed = false;

    public static void setPhase(WaterPhase phase, boolean pause)
    {
        // Passing the phase that is already current leaves changed false but still updates paused.
        changed = current == null || !current.equals(phase);

        if (changed)
        {
            current = phase;
        }

        paused = pause;
    }

    public static void putParams(WaterPhase phase, float[] params)
    {
        paramsByPhase.put(phase, params);
    }

    public static boolean advance(long time)
    {
        changed = false;

        if (paused)
        {
            return false;
        }
        else
        {
			// Clock-bound phases ignore the time argument and stay put until every phase has start
			// and end values and the time of day has left their window.
			if (current.isEnabled()) {
				if (!allPhasesReady()) {
					return false;
				} else if (TimeOfDay.now().isBetween(current.getStartValue(), current.getEndValue(), true)) {
					return false;
				} else {
					current = current.next();
					return true;
				}
			} else if (time < phaseStartTime + current.computeDuration()) {
				return false;
			} else {
				current = current.next();
				// The timer restarts from the time of this call, not from the scheduled end, so a
				// late call pushes the whole schedule later.
				phaseStartTime = time;
				return true;
			}
        }
    }

    public static float[] currentParams()
    {
        return paramsOf(current);
    }

    public static float[] paramsOf(WaterPhase phase)
    {
        return paramsByPhase.containsKey(phase) ? (float[])paramsByPhase.get(phase) : null;
    }

    public static float progress(long time)
    {
        // Non-looping phases report 0 throughout; looping ones give the part of their span already
        // elapsed, clamped to 0..1.
        if (!current.loops())
        {
            return 0.0F;
        }
        else
        {
			float elapsed;
			long duration;

			if (current.isEnabled()) {
				Calendar now = Calendar.getInstance();
				// milliseconds since midnight
				long millisOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + now.get(Calendar.MINUTE) * 60 * 1000 + now.get(Calendar.SECOND) * 1000 + now.get(Calendar.MILLISECOND);
				duration = TimeOfDay.difference(current.getEndValue(), current.getStartValue());
				elapsed = millisOfDay - current.getStartValue().millisOfDay();
			} else {
				// Example: started at 2000 with duration 4000, time 3000 gives 1000 / 4000 = 0.25.
				elapsed = time - phaseStartTime;
				duration = current.computeDuration();
			}

			// elapsed is a float, so this is floating-point division, not integer division.
			return MathUtils.clamp(elapsed / duration, 0.0F, 1.0F);
        }
    }

    public static WaterPhase currentPhase()
    {
        return current;
    }

    public static boolean isPaused()
    {
        return paused;
    }

    public static boolean hasChanged()
    {
        return changed;
    }

	/**
	 * True only once all eight shared phases carry both a start and an end time.
	 */
	public static boolean allPhasesReady()
	{
		return WaterPhase.pulsePhase.hasValues() &&
				WaterPhase.risePhase.hasValues() &&
				WaterPhase.holdPhase.hasValues() &&
				WaterPhase.stillPhase.hasValues() &&
				WaterPhase.loopingPhase.hasValues() &&
				WaterPhase.sinkPhase.hasValues() &&
				WaterPhase.cyclePhase.hasValues() &&
				WaterPhase.fadePhase.hasValues();
	}
}
