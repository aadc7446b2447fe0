/*
 * Draws one tree sprite on the right, sized and offset by orientation, and tints it each frame
 * from the phase scheduler's colour parameters. The constructor builds the sprite, loads its
 * colour and alpha textures and binds them. update recomputes tintColor, and applyUniforms sends
 * it as hueColor with full opacity. update has to run before the first draw, or the tint sent is
 * all zeros.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneLayer;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;

/**
 * RGB tint written by updateTint and read by applyUniforms; it holds zeros until the first update.
 */
public class RightTreeScene extends SceneLayer { private float[] tintColor = new float[3];



public RightTreeScene(SceneBase base, int program, boolean landscape){
	super(base, program, landscape);
	
	
	// Landscape gets the larger layer: 50 instead of 30.
	float size = 30;
	if(landscape)
		size = 50;
	
	addSprite(base, "tree", size, size);
	
	placeSprite(lastSpriteName(), RelativePosition.RightOf, null);
	setDepth(-30.0020f);
	
	setTextures("tree", "Trees/tree_right.pkm", "Trees/tree_right_alpha.pkm");
	
	// Binds the two textures in the order setTextures listed them, colour first and alpha second.
	getLayer("tree").bindTexture(0, 0);
	getLayer("tree").bindTexture(1, 1);
}


// While a phase transition runs, blends the tint from the current phase colour to the next one.
private void updateTint() {
	float[] fromColor, toColor;
	
	// Outside a looping phase there is no blend, so the first three current parameters are copied
	// as they are.
	if(!PhaseScheduler.currentPhase().loops()) {
		System.arraycopy(PhaseScheduler.currentParams(), 0, tintColor, 0, 3);
	} else {
		// With progress 0.25, a from channel of 1.0 and a to channel of 0.2, the blend gives
		// 1.0*0.75 + 0.2*0.25 = 0.8.
		float transitionProgress = PhaseScheduler.progress(0);
		fromColor = PhaseScheduler.currentParams();
		toColor = PhaseScheduler.paramsOf(PhaseScheduler.currentPhase().next());
		
		for(int i = 0; i < 3; i++) 
			tintColor[i] = fromColor[i] * (1 - transitionProgress) + toColor[i] * transitionProgress;
	}
}






@Override
protected Sprite createSprite(SceneBase sc, float width, float height) {
	return new SpriteLayer(sc, width, height);
}




/**
 * The tree has no per-object textures, so setObject changes nothing.
 */
@Override
public void setObject(String object, boolean visible) {
	
}

@Override
protected void applyUniforms(String layerName) {
	setUniform3fv("hueColor", tintColor);
	
	setUniform1f("opacity", 1);
}



@Override
public void draw() {
		float xOffset, yOffset;
		
		// Offsets are fixed per orientation and set before super.draw so the base class draws the
		// sprite there.
		if(isLandscape()) {
			xOffset = 31;
			yOffset = -1;
		} else {
			xOffset = 13;
			yOffset = -5;
		}
		
		setOffset(xOffset, yOffset);
		
		super.draw();
}


@Override
public void update(long time, boolean bforce) {
	// Only the tint is refreshed; time and bforce are not used.
	updateTint();
}







/**
 * Must call super.findSprite: findSprite below delegates here, so calling it instead would recurse
 * forever.
 */
public SpriteLayer getLayer(String name) {
	return (SpriteLayer)super.findSprite(name);
}
@Override
public Sprite findSprite(String name) {
	return getLayer(name);
}


@Override
public String getName() {
	return "RightTree";
}


}
