package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneLayer;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseLabels;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

/**
 * Full-screen sky whose texture pair and program follow the phase.
 */
public class SkyScene extends SceneLayer { private PhaseLabels phaseTextures;
private int blendProgram, plainProgram;





public SkyScene(SceneBase base, int plainProgram, int blendProgram, boolean landscape){
	super(base, 0, landscape);
	
	this.plainProgram = plainProgram;
	this.blendProgram = blendProgram;
	
	phaseTextures = new PhaseLabels();

	
	
	float size = 400;
	if(landscape)
		size = 640;

	addSprite(base, "main", size, size);
	
	placeSprite(lastSpriteName(), RelativePosition.RightOf, null);
	setDepth(-100);
	
	// Starts on the plain program until setObject or a forced update picks one.
	setProgram(plainProgram);
}


/**
 * Runs only on forced updates. Looping phases enable unit 1 to blend two textures, and non-looping
 * ones show a single texture.
 */
private void updateDayNight(boolean bforce) {
	if(bforce == false) return;
	
	int program;
	if(!PhaseScheduler.currentPhase().loops()) {
		getLayer("main").setTextureEnabled(1, false);
		
		// drop the outgoing texture and append the target of the new phase
		removeTexture("main", 0);
		// Index 0 is the from texture set in setObject, so the to texture moves to the front
		// before the new one is appended.
		addTextures("main", new String[]{phaseTextures.currentTo()});
		
		program = plainProgram;
	} else {
		getLayer("main").setTextureEnabled(1, true);
		program = blendProgram;
	}
	setProgram(program);
}








@Override
protected Sprite createSprite(SceneBase sc, float width, float height) {
	return new SpriteLayer(sc, width, height);
}

@Override
public void setObject(String object, boolean visible) {
	// With object "x" the night texture is "Sky/sky_x.pkm"; the other phase textures are fixed
	// paths.
	String label = "Sky/sky_" + object;

	
	// Pairs are from and to textures, and each pair serves two phases.
	phaseTextures.register(WaterPhase.risePhase, "Sky/sky_sunrise.pkm", "Sky/sky_day.pkm");
	phaseTextures.register(WaterPhase.holdPhase, "Sky/sky_sunrise.pkm", "Sky/sky_day.pkm");
	phaseTextures.register(WaterPhase.stillPhase, "Sky/sky_day.pkm", "Sky/sky_sunset.pkm");
	phaseTextures.register(WaterPhase.loopingPhase, "Sky/sky_day.pkm", "Sky/sky_sunset.pkm");
	phaseTextures.register(WaterPhase.sinkPhase, "Sky/sky_sunset.pkm", label + ".pkm");
	phaseTextures.register(WaterPhase.cyclePhase, "Sky/sky_sunset.pkm", label + ".pkm");
	phaseTextures.register(WaterPhase.fadePhase, label + ".pkm", "Sky/sky_sunrise.pkm");
	phaseTextures.register(WaterPhase.pulsePhase, label + ".pkm", "Sky/sky_sunrise.pkm");
	
	
	// Cleared first so repeated theme changes do not accumulate textures.
	clearTextures();
	
	setTextures("main", phaseTextures.currentFrom(), phaseTextures.currentTo());
	
	
	getLayer("main").bindTexture(0, 0);
	getLayer("main").bindTexture(1, 1);
	
	
	if(PhaseScheduler.currentPhase().loops()) {
		setProgram(blendProgram);
		
		getLayer("main").setTextureEnabled(1, true);
	} else {
		setProgram(plainProgram);
		
		getLayer("main").setTextureEnabled(1, false);
	}
}

@Override
protected void applyUniforms(String layerName) {
	// Non-looping phases skip transitionFactor and use the plain program with unit 1 off.
	if(!PhaseScheduler.currentPhase().loops()) return;
	
	
	setUniform1f("transitionFactor", PhaseScheduler.progress(0));
}



@Override
public void draw() {
	setOffset(0, isLandscape() ? -40 : -20);
	
	super.draw();
}


@Override
public void update(long time, boolean bforce) {
	updateDayNight(bforce);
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
	return "Sky";
}


}
