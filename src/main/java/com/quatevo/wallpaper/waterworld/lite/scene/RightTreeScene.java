package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.Layer;
import com.quatevo.leengl.wallpaper.Placement;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneElement;
import com.quatevo.wallpaper.render.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;

/**
 * Tree sprite with a fixed texture pair whose hue follows the current phase colour.
 */
public class RightTreeScene extends SceneElement { private float[] tintColor = new float[3];



public RightTreeScene(SceneBase abase, int drawOrder, boolean scaleOnLowEndDevice){
	super(abase, drawOrder, scaleOnLowEndDevice);
	
	
	// Low-end devices get the larger layer: 50 instead of 30.
	float size = 30;
	if(scaleOnLowEndDevice)
		size = 50;
	
	addLayer(abase, "tree", size, size);
	
	placeLayer(lastLayerName(), Placement.RightOf, null);
	setDepth(-30.0020f);
	
	setTextures("tree", "Trees/tree_right.pkm", "Trees/tree_right_alpha.pkm");
	
	getLayer("tree").bindTextureUnit(0, 0);
	getLayer("tree").bindTextureUnit(1, 1);
}


// While a phase transition runs, blends the tint from the current phase colour to the next one.
private void updateTint() {
	float[] fromColor, toColor;
	
	// A non-looping phase takes its own first three parameters as the tint, with no blending.
	if(!PhaseScheduler.currentPhase().loops()) {
		System.arraycopy(PhaseScheduler.currentParams(), 0, tintColor, 0, 3);
	} else {
		// Linear blend, e.g. at progress 0.25 each channel is 0.75 × current + 0.25 × next.
		float transitionProgress = PhaseScheduler.progress(0);
		fromColor = PhaseScheduler.currentParams();
		toColor = PhaseScheduler.paramsOf(PhaseScheduler.currentPhase().next());
		
		for(int i = 0; i < 3; i++) 
			tintColor[i] = fromColor[i] * (1 - transitionProgress) + toColor[i] * transitionProgress;
	}
}






@Override
protected Layer createLayer(SceneBase sc, float width, float height) {
	return new SpriteLayer(sc, width, height);
}




@Override
public void applyTheme(String layerName,boolean isFaceUp) {
	
}

@Override
protected void applyUniforms(String layerName) {
	setUniformVector("hueColor", tintColor);
	
	setUniform("opacity", 1);
}



@Override
public void draw() {
		float xOffset, yOffset;
		
		if(isLarge()) {
			xOffset = 31;
			yOffset = -1;
		} else {
			xOffset = 13;
			yOffset = -5;
		}
		
		setPosition(xOffset, yOffset);
		
		super.draw();
}


@Override
public void update(long time, boolean bforce) {
	// Recomputed on every update, not only forced ones, so applyUniforms always sends the current
	// blend.
	updateTint();
}







/**
 * Must call super.findLayer: findLayer below delegates here, so calling it instead would recurse
 * forever.
 */
public SpriteLayer getLayer(String name) {
	return (SpriteLayer)super.findLayer(name);
}
@Override
public Layer findLayer(String name) {
	return getLayer(name);
}


@Override
public String getName() {
	return "RightTree";
}


}
