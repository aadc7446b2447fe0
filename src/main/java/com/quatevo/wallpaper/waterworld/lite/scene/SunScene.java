/*
 * Draws the sun as two sprites, a body and a rotating streak, moving along a parabolic arc by
 * wall-clock time. setupOrbit fixes the arc's radius, peak and curvature from orientation.
 * setObject derives orbitSpeed from the arc width and the phase span, update turns the time of day
 * into baseX and baseY, and draw offsets the layer there. While the scheduler is paused a fixed
 * position at peak height is used. The streak rotation and the optional fade both step by the gap
 * between update's now and the lastTime that draw records.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.math.Point;
import com.quatevo.leengl.math.Vec2;
import com.quatevo.leengl.time.TimeOfDay;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneLayer;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

import java.util.Calendar;

public class SunScene extends SceneLayer { private long lastTime = 0;
private long now;
private float orbitSpeed;
private float baseX, baseY;
private float angle = 0;
private float opacity = 1;
/**
 * Fade state: advanceOpacity moves opacity by fadeRate*fadeDirection per time unit until it
 * reaches targetOpacity.
 */
private float targetOpacity = 0;
private float fadeRate = 0;
private float fadeDirection = 0;

private float orbitRadius; // half the horizontal span of the sun's path
private float peakY, arcCurvature; // y = a * x^2 + k, where k is the peak altitude
private boolean visible = true;
private boolean large = false;

private boolean fading = false;





public SunScene(SceneBase base, int program, boolean landscape, boolean removeBackGround, float colorHocus){
	super(base, program, landscape);
	
	large = landscape;
	
	float size = 60;
	if(landscape)
		size = 90;
	
	
	
	addSprite(base, "sun", size, size);
	
	// The body sits at the origin with no anchor; the streak below is anchored to it at the same
	// point.
	placeSpriteAt(lastSpriteName(), Point.zero(), null);
	setSpriteDepth(lastSpriteName(), -99.0000f);
	
	setTextures(lastSpriteName(), "Sky/Sun/sun.pkm", "Sky/Sun/sun_alpha.pkm");
	

	
	
	addSprite(base, "streak", size, size);
	
	placeSpriteAt(lastSpriteName(), Point.zero(), previousSpriteName());
	// Depth differs from the body's by 0.001 so the two sprites keep a fixed draw order.
	setSpriteDepth(lastSpriteName(), -98.9990f);
	
	setTextures(lastSpriteName(), "Sky/Sun/sun_streak.pkm", "Sky/Sun/sun_streak_alpha.pkm");
	
	
	
	
	for(int i = 0; i < spriteCount(); i++) {
		String layerKey = spriteNameAt(i);
		
		getLayer(layerKey).bindTexture(0, 0);
		getLayer(layerKey).bindTexture(1, 1);
	}
	

	
	
	
	
	// Must run in the constructor, because setObject computes orbitSpeed from orbitRadius.
	setupOrbit();
}

private void setupOrbit() {
	float endY;
	
	if(large) {
		orbitRadius = 150;
		endY = -45;
	} else {
		orbitRadius = 70;
		endY = -52;
	}
	
	peakY = 60;
	// Portrait: (-52 - 60) / (70*70) = -112/4900, about -0.0229, so at x = ±70 the curve is back
	// at y = -52.
	arcCurvature = (endY - peakY) / (orbitRadius * orbitRadius);
}


private float advanceAngle() {
	float elapsed = now - lastTime;
	
	// 16 time units turn the angle by -0.016; it resets to 0 once its magnitude reaches 360.
	angle -= 0.001f * elapsed;
	
	if(Math.abs(angle) >= 360) angle = 0;
	
	return angle;
}

private Vec2 computePosition() {
	// Unpaused, the sun uses the arc point from update; paused, it is pinned at peak height with a
	// fixed x.
	if(!PhaseScheduler.isPaused())
		return new Vec2(baseX, baseY);
	else
		return new Vec2(large ? 70 : 20, peakY);
}

private void advanceOpacity() {
	opacity += (now - lastTime) * fadeRate * fadeDirection;
	
	// && binds tighter than ||, so this reads as two direction-specific clamps.
	if(fadeDirection > 0 && opacity >= targetOpacity || fadeDirection < 0 && opacity <= targetOpacity) {
		opacity = targetOpacity;
		fading = false;
	}
}





@Override
protected Sprite createSprite(SceneBase sc, float width, float height) {
	return new SpriteLayer(sc, width, height);
}

@Override
protected void applyUniforms(String layerName) {
	setUniform1f("opacity", opacity);
	setUniform3f("hueColor", 1, 1, 1);
}


@Override
public void setObject(String object, boolean visible) {
	// While paused no orbit speed is computed; computePosition supplies the fixed spot instead.
	if(PhaseScheduler.isPaused()) {
		visible = PhaseScheduler.currentPhase().equals(WaterPhase.stillPhase);
		return;
	}
	

	
	long elapsed = TimeOfDay.difference(WaterPhase.sinkPhase.getEndValue(), WaterPhase.risePhase.getStartValue());
	// Speed spans the arc's full width, 2 * orbitRadius, over the interval that
	// TimeOfDay.difference reports; radius 70 over 50400000 units gives about 0.00000278 per unit.
	orbitSpeed = orbitRadius * 2f / elapsed;
}

@Override
protected void transformLayer(String layer) {
	
	// Only the streak rotates; the body keeps its orientation.
	if(!layer.equals("streak")) return;
		
	
	getLayer(layer).setRotation(0, 0, advanceAngle());
}



@Override
public void draw() {
	Vec2 loc = computePosition();
	

	
	setOffset(loc.x, loc.y);
	

	super.draw();
	
	// lastTime is set here, not in update, so advanceAngle and advanceOpacity both measure from
	// the last draw.
	lastTime = now;
}



@Override
public void update(long time, boolean bforce) {
	now = time;
	
	// Seeding lastTime on the first update keeps the first step at zero elapsed time.
	if(lastTime == 0)
		lastTime = time;
	
	if(fading)
		advanceOpacity();
	
	
	// While paused, update does nothing past the fade; position and visibility come from
	// computePosition and setObject.
	if(PhaseScheduler.isPaused()) return;
	
	
	// Only the five listed phases show the sun; any other phase returns before the position is
	// recomputed.
	visible = PhaseScheduler.currentPhase().equals(WaterPhase.risePhase) ||
			PhaseScheduler.currentPhase().equals(WaterPhase.holdPhase) ||
			PhaseScheduler.currentPhase().equals(WaterPhase.stillPhase) ||
			PhaseScheduler.currentPhase().equals(WaterPhase.loopingPhase) ||
			PhaseScheduler.currentPhase().equals(WaterPhase.sinkPhase);
	if(!visible) return;
	
	
	// milliseconds since the start of the rise phase, mapped onto the arc
	Calendar c = Calendar.getInstance();
	
	// At 09:30:00.000 the sum is 34200000 ms; with a rise start of 21600000 ms the result is
	// 12600000.
	long millisSinceRise = c.get(Calendar.HOUR_OF_DAY) * 3600000 +
		c.get(Calendar.MINUTE) * 60000 +
		c.get(Calendar.SECOND) * 1000 +
		c.get(Calendar.MILLISECOND) - WaterPhase.risePhase.getStartValue().millisOfDay();

	// x starts at -orbitRadius when the rise phase begins, and y follows the parabola, peaking at
	// peakY where x = 0.
	baseX = -orbitRadius + orbitSpeed * millisSinceRise;
	baseY = arcCurvature * baseX * baseX + peakY;
}







public SpriteLayer getLayer(String name) {
	return (SpriteLayer)super.findSprite(name);
}
@Override
public Sprite findSprite(String name) {
	return getLayer(name);
}


@Override
public String getName() {
	return "Sun";
}

@Override
public boolean isVisible() {
	// Returns the flag from update's phase check.
	return visible;
}


}
