/*
 * Holds one bubble's lifetime, path, size, color and opacity; update fades it and moves currentPos
 * along motion by the owner's speed until endTime.
 */
package com.quatevo.wallpaper.waterworld.lite.effect;

import com.quatevo.leengl.math.Point;
import com.quatevo.leengl.math.Vec2;
import com.quatevo.leengl.util.Geometry;

class Bubble {

	public final BubbleEffect owner;

	public long startTime;
	public long endTime;
	
	public long fadeDuration;
	
	public Point startPos;
	public Point endPos;
	
	public Point currentPos;
	
	public Vec2 motion;
	
	public float radius;
    
    public float alpha;

	public float[] colors;

	Bubble(BubbleEffect effect) {
		owner = effect;
		alpha = 1;
	}
	
	public boolean update(long time, long deltaTime) {

		// With fadeDuration 300 and 150 left, alpha is 0.5; the fade-in check below runs second
		// and wins when both apply.
		if (endTime - time <= fadeDuration) {
			alpha = (float)(endTime - time) / fadeDuration;
		}

		if (time - startTime <= fadeDuration) {
			alpha = Math.min((float)(time - startTime) / fadeDuration, 1);
		}
		
		if (time >= endTime) {
			return true;
		}
		
		currentPos = Geometry.move(
			currentPos,
			motion,
			owner.speed * deltaTime
		);
	
		return false;
		
	}

}
