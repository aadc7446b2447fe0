/*
 * Looping phase that follows still and hands over to sink.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

public class LoopingPhase extends WaterPhase {
	@Override
	public WaterPhase next() {
		return sinkPhase;
	}
    @Override
    public boolean loops() {
    	return true;
    }
}
