/*
 * Base for the eight phases, each created once as a shared static instance that the scheduler and
 * the label map use as a key. Each subclass fixes its successor and whether it loops. A phase
 * holds either a fixed duration or a start and end time of day, and enabled selects between them.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

import com.quatevo.leengl.time.TimeOfDay;

public abstract class WaterPhase {
	/**
	 * next() returns one of these fields, so the ring always steps through the same eight objects.
	 */
	public static final RisePhase risePhase = new RisePhase();
	public static final HoldPhase holdPhase = new HoldPhase();
	public static final StillPhase stillPhase = new StillPhase();
	public static final LoopingPhase loopingPhase = new LoopingPhase();
	public static final SinkPhase sinkPhase = new SinkPhase();
	public static final CyclePhase cyclePhase = new CyclePhase();
	public static final FadePhase fadePhase = new FadePhase();
	public static final PulsePhase pulsePhase = new PulsePhase();

	private long duration = 0;
    private TimeOfDay startValue;
	private TimeOfDay endValue;
    private boolean enabled = false;

    public WaterPhase()
	{
		// Both times start empty, so hasValues stays false until each has been replaced.
		this.startValue = TimeOfDay.empty();
		this.endValue = TimeOfDay.empty();
	}
    public abstract WaterPhase next();
    public abstract boolean loops();
 
    // When bound to the clock, the duration is the span between start and end time
    public long computeDuration()
	{
		// An enabled phase falls back to the fixed duration while either of its times is still
		// empty.
		return isEnabled() && hasValues() ? TimeOfDay.difference(getEndValue(), getStartValue()) : duration;
    }

	public TimeOfDay getStartValue()
	{
		return startValue;
	}

	public TimeOfDay getEndValue()
	{
		return endValue;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean hasValues()
	{
		return !startValue.isEmpty() && !endValue.isEmpty();
	}
}
