/*
 * Non-looping phase between hold and looping, so its scheduler progress stays zero.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

public class StillPhase extends WaterPhase {
	@Override
	public WaterPhase next() {
		return WaterPhase.loopingPhase;
	}
    @Override
    public boolean loops() {
    	return false;
    }
}
