/*
 * Draws a satellite sprite whose textures follow the day phase. setObject builds per-phase texture
 * paths, registers a from/to pair for each phase in a PhaseLabels table, and loads an alpha
 * texture plus the current pair. In looping phases the blend program mixes the two colour textures
 * by the scheduler's progress; otherwise the plain program shows one. Forced updates redo that
 * choice and shift the textures, while every update also drives the opacity sent by applyUniforms.
 * setObject is needed before drawing, since the constructor loads no textures and passes program 0
 * to the base class.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneLayer;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseLabels;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

public class SatelliteScene extends SceneLayer { private PhaseLabels phaseTextures;

private int plainProgram, blendProgram;

/**
 * settling gates the opacity animation in update, and advanceProgress runs only while moving is
 * also true.
 */
private boolean moving, settling = false;
/**
 * progress is the opacity sent to the shader; target, speed and direction drive advanceProgress.
 */
private float progress, target, speed, direction;
private long lastTime = 0;





public SatelliteScene(SceneBase base, int plainProgram, int blendProgram, boolean landscape, float placeDifference){
	super(base, 0, landscape);
	
	this.plainProgram = plainProgram;
	this.blendProgram = blendProgram;
	
	phaseTextures = new PhaseLabels();
	
	
	float size = 100;
	if(landscape)
		size = 180;
	
	addSprite(base, "sat", size, size);
	
	placeSprite(lastSpriteName(), RelativePosition.RightOf, null);
	setDepth(-90);
}




/**
 * Texture and program swaps happen only on forced updates; ordinary frames leave them as
 * setObject set them.
 */
private void updateDayNight(boolean bforce) {
	if(bforce == false) return;
	
	SpriteLayer layer = getLayer("sat");
	
	if(!PhaseScheduler.currentPhase().loops()) {
		layer.setTextureEnabled(2, false);
		
		// drop the outgoing texture and append the target of the new phase
		removeTexture("sat", 1);
		addTextures("sat", new String[]{phaseTextures.currentTo()});
		setProgram(plainProgram);
		// The swapped bindings match the plain-program setup in setObject.
		layer.bindTexture(0, 1);
		layer.bindTexture(1, 0);
	} else {
		// Looping phases turn the third texture back on and restore the straight bindings so the
		// blend program sees both colour textures.
		layer.setTextureEnabled(2, true);
		
		
		setProgram(blendProgram);
		layer.bindTexture(0, 0);
		layer.bindTexture(1, 1);
	}
}

private void advanceProgress(long time) {
	// With 20 ms since the last update, speed 0.001 and direction 1, progress rises by 0.02; once
	// it reaches target it is clamped there. Only the forward case clears settling.
	progress += (time - lastTime) * speed * direction;
	
	if(direction > 0 && progress >= target) {
		progress = target;
		moving = false;
		settling = false;
	}
	
	if(direction < 0 && progress <= target) {
		progress = target;
		moving = false;
	}
}







@Override
protected Sprite createSprite(SceneBase sc, float width, float height) {
	return new SpriteLayer(sc, width, height);
}

@Override
protected void applyUniforms(String layerName) {
	// progress doubles as the opacity, so the satellite fades as advanceProgress moves it.
	setUniform1f("opacity", progress);
	setUniform3f("hueColor", 1, 1, 1);
	
	// transitionFactor is only sent while the phase loops; the plain program is used otherwise.
	if(!PhaseScheduler.currentPhase().loops()) return;
	
	setUniform1f("transitionFactor", PhaseScheduler.progress(0));
}


@Override
public void setObject(String object, boolean visible) {
	// With object "a" the paths are "Sky/Satellites/a_alpha.pkm", "Sky/Satellites/a_day.pkm"
	// and so on.
	String label = "Sky/Satellites/" + object;
	
	String alpha = label + "_alpha.pkm";
	String sunrise = label + "_sunrise.pkm";
	String day = label + "_day.pkm";
	String sunset = label + "_sunset.pkm";
	String night = label + "_night.pkm";
	
	
	
	// Phases are registered in pairs that share a from/to pair, e.g. risePhase and holdPhase both
	// go from sunrise to day.
	phaseTextures.register(WaterPhase.risePhase, sunrise, day);
	phaseTextures.register(WaterPhase.holdPhase, sunrise, day);
	phaseTextures.register(WaterPhase.stillPhase, day, sunset);
	phaseTextures.register(WaterPhase.loopingPhase, day, sunset);
	phaseTextures.register(WaterPhase.sinkPhase, sunset, night);
	phaseTextures.register(WaterPhase.cyclePhase, sunset, night);
	phaseTextures.register(WaterPhase.fadePhase, night, sunrise);
	phaseTextures.register(WaterPhase.pulsePhase, night, sunrise);
	
	
	// Cleared first so repeated setObject calls do not stack textures.
	clearTextures();
		
	// Texture order is alpha, from, to; updateDayNight depends on it when it removes index 1.
	setTextures("sat", new String[]{alpha, phaseTextures.currentFrom(), phaseTextures.currentTo()});
	

	
	SpriteLayer layer = getLayer("sat");
	// The third slot is bound to index 2 in both branches; only its enabled flag differs.
	layer.bindTexture(2, 2);
	if(PhaseScheduler.currentPhase().loops()) {
		setProgram(blendProgram);
		layer.bindTexture(0, 0);
		layer.bindTexture(1, 1);
		layer.setTextureEnabled(2, true);
	} else {
		setProgram(plainProgram);
		layer.bindTexture(0, 1);
		layer.bindTexture(1, 0);
		layer.setTextureEnabled(2, false);
	}
}



@Override
public void draw() {
		setOffset(0, isLandscape() ? 60 : 25);
		
		super.draw();
}


@Override
public void update(long time, boolean bforce) {
	updateDayNight(bforce);
	
	// Without settling the opacity is set to 1 on each update.
	if(settling) {
		if(moving)
			advanceProgress(time);
	} else
		progress = 1;

	// Refreshed on every update so the next advanceProgress step covers one frame.
	lastTime = time;
}









public SpriteLayer getLayer(String name) {
	// The cast holds because createSprite only makes SpriteLayer instances; calling the base
	// findSprite avoids looping through the override below.
	return (SpriteLayer)super.findSprite(name);
}
@Override
public Sprite findSprite(String name) {
	return getLayer(name);
}


@Override
public String getName() {
	return "Satellite";
}


}
