/*
 * Non-looping phase that follows looping and leads to cycle.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

public class SinkPhase extends WaterPhase {
	@Override
	public WaterPhase next() {
		return cyclePhase;
	}
    @Override
    public boolean loops() {
    	return false;
    }
}
