/*
 * Looping phase, reached from the sink phase, that leads to fade.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

public class CyclePhase extends WaterPhase {
	@Override
	public WaterPhase next() {
		return fadePhase;
	}
    @Override
    public boolean loops() {
    	return true;
    }
}
