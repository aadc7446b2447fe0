/*
 * Looping phase that opens the ring after fade, leading to rise.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

public class PulsePhase extends WaterPhase {
	@Override
	public WaterPhase next() {
		return risePhase;
	}
	@Override
	public boolean loops() {
		return true;
	}
}
