/*
 * Non-looping phase that follows pulse and leads to hold.
 */
package com.quatevo.wallpaper.waterworld.lite.phase;

public class RisePhase extends WaterPhase {
	@Override
	public WaterPhase next() {
		return WaterPhase.holdPhase;
	}
	@Override
	public boolean loops() {
		return false;
	}
}
