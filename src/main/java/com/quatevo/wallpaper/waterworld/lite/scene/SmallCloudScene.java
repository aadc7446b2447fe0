/*
 * Draws one small translucent cloud whose position follows a point on a named WaveStrip and whose
 * tint follows the day phase. The constructor loads the texture pair for the given variant and
 * gives each variant its own depth. update stamps the time, advances an optional growth animation
 * and recomputes the tint. growClouds resizes and rechains every sprite and sets needsLayout,
 * which draw consumes by refreshing the sprites before placing the layer at the strip point.
 * applyUniforms sends the tint with a fixed opacity of 0.65.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.util.Pair;
import com.quatevo.leengl.math.Point;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneLayer;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.effect.WaveStrip;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

import java.util.Arrays;

public class SmallCloudScene extends SceneLayer { private long lastTime = 0;
/**
 * Timestamp of the current update, paired with lastTime by growClouds.
 */
private long now;
private int variant;
private float size;

/**
 * Multiplier on size, moved toward targetScale by growRate per unit of elapsed time.
 */
private float scale = 1;
private float targetScale;
private float growRate;
private boolean growing = false;

/**
 * Set by growClouds so the next draw refreshes every sprite once.
 */
private boolean needsLayout = false;
private String stripName;
private float[] tintColor = new float[3];
/**
 * Tint used in fadePhase and as one end of the cycle and pulse blends.
 */
private float[] baseColor = {0.439f, 0.635f, 0.878f};

private SceneBase scene;





public SmallCloudScene(SceneBase base, int program, boolean landscape, int cloudVariant, final String stripName){
	super(base, program, landscape);
	
	scene = base;
	variant = cloudVariant;
	this.stripName = stripName;
	
	size = 40;
	if(landscape)
		size = 50;
	
	
	
	final String textureResourcePath = "Clouds/small_cloud" + cloudVariant;
	
	addSprite(base, "cloud", size, size);
	
	placeSprite(lastSpriteName(), RelativePosition.RightOf, null);
	setTextures(lastSpriteName(), textureResourcePath + ".pkm", textureResourcePath + "_alpha.pkm");
	
	getLayer(lastSpriteName()).bindTexture(0, 0);
	getLayer(lastSpriteName()).bindTexture(1, 1);
	
	// Variant 3 gives -50 - 0.03 = -50.03; dividing by 100.0f keeps the fraction, so variants 1 to
	// 99 each get a distinct depth between -50 and -51.
	setDepth(-50 - cloudVariant / 100.0f);
}


private void updateTint() {
	float transitionProgress;
	float[] fromColor, toColor;

	// Non-looping phases get a fixed tint: base colour in fadePhase, white otherwise.
	if(PhaseScheduler.currentPhase().loops() == false) {
		if(PhaseScheduler.currentPhase().equals(WaterPhase.fadePhase))
			System.arraycopy(baseColor, 0, tintColor, 0, 3);
		else
			Arrays.fill(tintColor, 1);
	} else {
		if(PhaseScheduler.currentPhase().equals(WaterPhase.cyclePhase) || PhaseScheduler.currentPhase().equals(WaterPhase.pulsePhase)) {
			transitionProgress = PhaseScheduler.progress(0);
			
			fromColor = baseColor;
			toColor = new float[]{1, 1, 1};
			// pulsePhase blends base to white and cyclePhase white to base; at progress 0.5 a
			// channel of 0.439 becomes 0.439*0.5 + 1*0.5 = 0.7195.
			if(PhaseScheduler.currentPhase().equals(WaterPhase.cyclePhase)) {
				fromColor = toColor;
				toColor = baseColor;
			}
			
			for(int i = 0; i < 3; i++) 
				tintColor[i] = fromColor[i] * (1 - transitionProgress) + toColor[i] * transitionProgress;
		} else 
			Arrays.fill(tintColor, 1);
	}
}

private void growClouds() {
	// With growRate 0.0005 and 40 time units elapsed, scale grows by 0.02.
	scale += (now - lastTime) * growRate;
	
	
	
	// Clamps in the direction of travel so overshoot lands exactly on targetScale; with growRate 0
	// neither test holds and growing stays true.
	if((growRate > 0 && scale >= targetScale) || (growRate < 0 && scale <= targetScale)) {
		scale = targetScale;
		growing = false;
	}
	
	
	
	
	
	String currentLayer = null;
	String lastLayer = null;
	
	// resize every layer and chain each one to the right of the previous
	for(int i = 0; i < spriteCount(); i++) {
		currentLayer = spriteNameAt(i);
		
		getLayer(currentLayer).setSize(new Pair<>(size * scale, size * scale));
		// The first sprite gets a null anchor, as in the constructor.
		placeSprite(currentLayer, RelativePosition.RightOf, lastLayer);
		
		lastLayer = currentLayer;
	}
	
	needsLayout = true;
}

protected int getVariant() {
	return variant;
}

protected int getPointIndex() {
	// Variants count from 1, so variant 1 reads point 0 of the strip.
	return variant - 1;
}





@Override
protected Sprite createSprite(SceneBase sc, float width, float height) {
	return new SpriteLayer(sc, width, height);
}

@Override
public void setObject(String object, boolean visible) {

}

@Override
protected void applyUniforms(String layerName) {
	setUniform1f("opacity", 0.65f);
	
	setUniform3f("hueColor", tintColor[0], tintColor[1], tintColor[2]);
}



@Override
public void draw() {
	// The refresh waits until draw, so it runs once after growth has changed the sizes.
	if(needsLayout) {
		for(int i = 0; i < spriteCount(); i++)
			getLayer(spriteNameAt(i)).refresh();
		needsLayout = false;
	}
	
	Point t = WaveStrip.pointOf(stripName, scene, getPointIndex());
	setOffset(t.x, t.y);
	
	super.draw();
}


@Override
public void update(long time, boolean bforce) {
	now = time;
	
	// Seeding lastTime on the first update makes the first growth step span zero time instead of
	// the whole timestamp.
	if(lastTime == 0)
		lastTime = time;
	
	if(growing)
		growClouds();

	updateTint();
	
	lastTime = time;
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
	// The variant in the name keeps several clouds distinguishable.
	return "SmallCloud" + variant;
}


}
