/*
 * Receives the random radius chosen for a bubble when its slot spawns.
 */
package com.quatevo.wallpaper.waterworld.lite.effect;

public interface RadiusListener {
	public void onRadiusChanged(float radius);
}
