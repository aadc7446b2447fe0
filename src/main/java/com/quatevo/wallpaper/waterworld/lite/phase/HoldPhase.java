/*
 * Looping phase between rise and still in the fixed phase ring.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

public class HoldPhase extends WaterPhase {
	@Override
	public WaterPhase next() {
		return WaterPhase.stillPhase;
	}
	@Override
	public boolean loops() {
		return true;
	}

}
