/*
 * Draws a two-sprite middle background strip at depth -45, tinted each frame from the current
 * water phase and drawn at full opacity. update() recomputes the tint through PhaseScheduler,
 * applyUniforms() passes it as hueColor, and draw() lowers the strip by an orientation-dependent
 * amount before the base layer draws.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

public class MiddleBackground extends com.quatevo.leengl.wallpaper.SceneLayer {

	private float[] color = new float[3];
	/**
	 * Default tint substituted for phase parameters in the fade phase, and used as one end of the
	 * cycle and pulse blends.
	 */
	private float[] defaultColor = new float[]{0.439f, 0.635f, 0.878f};
	
	public MiddleBackground(SceneBase sb, int program, boolean landscape) {
		super(sb, program, landscape);
		
		// Landscape sprites are 100 units square, portrait ones 50.
		float size = landscape?100:50;
		
		for(int i=0; i<2; ++i){
			
			// Sprites are named 1 and 2, and the name also picks the texture; e.g. sprite 1 loads
			// Background/middle_background_p1.pkm and middle_background_p1_alpha.pkm.
			addSprite(sb, Integer.toString(i+1), size, size);
			placeSprite(lastSpriteName(), RelativePosition.RightOf, previousSpriteName());
			
			String texture = "Background/middle_background_p" + lastSpriteName();
			setTextures(lastSpriteName(), texture + ".pkm", texture+"_alpha.pkm");
			
			getSprite(lastSpriteName()).bindTexture(0, 0);
			getSprite(lastSpriteName()).bindTexture(1, 1);
		}
		
		setDepth(-45f);
	}

	private void updateColor(){
		if(!PhaseScheduler.currentPhase().loops()){	
			// Non-looping phases copy a fixed tint: the default colour in the fade phase,
			// otherwise the phase's own parameters.
			System.arraycopy(PhaseScheduler.currentPhase().equals(WaterPhase.fadePhase)?defaultColor:PhaseScheduler.currentParams(), 0, color, 0, 3);
		}
		else{
			float progress = PhaseScheduler.progress(0);
			float[] p1;
			float[] p2;
			
			// Looping phases blend by progress: cycle goes from its parameters to the default,
			// pulse from the default to the next phase's parameters, and any other phase from its
			// parameters to the next phase's.
			if(PhaseScheduler.currentPhase().equals(WaterPhase.cyclePhase)){
				p1 = PhaseScheduler.currentParams();
				p2 = defaultColor;
			}
			else if(PhaseScheduler.currentPhase().equals(WaterPhase.pulsePhase)){
				p1 = defaultColor;
				p2 = PhaseScheduler.paramsOf(PhaseScheduler.currentPhase().next());
			}
			else{
				p1 = PhaseScheduler.currentParams();
				p2 = PhaseScheduler.paramsOf(PhaseScheduler.currentPhase().next());
			}
			
			for(int i=0; i<3; ++i){
				// Per-channel linear blend; e.g. progress 0.25 from 0.8 to 0.4 gives 0.8*0.75 +
				// 0.4*0.25 = 0.7.
				color[i] = p1[i]*(1-progress)+p2[i]*progress;
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#createSprite(com.quatevo.leengl.wallpaper.SceneBase, float, float)
	 */
	@Override
	protected Sprite createSprite(SceneBase sb, float w, float h) {
		return new SpriteLayer(sb, w, h);
	}

	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#update(long, boolean)
	 */
	@Override
	public void update(long currentTime, boolean offset) {
		updateColor();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#applyUniforms(java.lang.String)
	 */
	@Override
	protected void applyUniforms(String effectName) {
		setUniform3fv("hueColor", color);
		setUniform1f("opacity", 1.0f);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#setObject(java.lang.String, boolean)
	 */
	@Override
	public void setObject(String object, boolean visible) {
	}
	
	@Override
	public Sprite findSprite(String id){
		return getSprite(id);
	}
	
	/**
	 * Get a sprite from the MiddleBackground
	 */
	public SpriteLayer getSprite(String id){
		// Calls super.findSprite so the override above does not recurse; the cast relies on
		// createSprite returning SpriteLayer.
		return (SpriteLayer)super.findSprite(id);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#draw()
	 */
	@Override
	public void draw() {
		float offsetX = 0;
		// Landscape lowers the strip by 33 units, portrait by 23.
		float offsetY = isLandscape()?-33:-23;
		
		setOffset(offsetX, offsetY);
		super.draw();
	}


	/* (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#getName()
	 */
	@Override
	public String getName() {
		return "MiddleBackground";
	}
}
