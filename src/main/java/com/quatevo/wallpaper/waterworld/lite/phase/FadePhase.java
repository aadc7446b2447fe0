/*
 * Non-looping phase between the cycle phase and the pulse phase, closing the ring.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

public class FadePhase extends WaterPhase {
	@Override
	public WaterPhase next() {
		return WaterPhase.pulsePhase;
	}
    @Override
    public boolean loops() {
    	return false;
    }
}
