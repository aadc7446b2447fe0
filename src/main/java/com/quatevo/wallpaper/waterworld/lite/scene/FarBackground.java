/*
 * Draws a two-sprite far background strip at depth -60, tinted each frame from the current water
 * phase and drawn at full opacity. update() recomputes the tint through PhaseScheduler,
 * applyUniforms() passes it as hueColor, and draw() shifts the strip by a fixed,
 * orientation-dependent offset before the base layer draws.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

public class FarBackground extends com.quatevo.leengl.wallpaper.SceneLayer {

	private float[] color = new float[3];
	/**
	 * Default tint substituted for phase parameters in the fade phase, and used as one end of the
	 * cycle and pulse blends.
	 */
	private float[] defaultColor = new float[]{0.439f, 0.635f, 0.878f};
	
	public FarBackground(SceneBase sb, int program, boolean landscape) {
		super(sb, program, landscape);
		
		// Landscape sprites are 160 units square, portrait ones 80.
		float size = landscape?160f:80;
		
		for(int i=0; i<2; ++i){
			
			// Sprites are named 1 and 2, and the name also picks the texture; e.g. sprite 2 loads
			// Background/far_background_p2.pkm and far_background_p2_alpha.pkm.
			addSprite(sb, Integer.toString(i+1), size, size);
			placeSprite(lastSpriteName(), RelativePosition.RightOf, previousSpriteName());
			
			String texture = "Background/far_background_p" + lastSpriteName();
			setTextures(lastSpriteName(), texture + ".pkm", texture+"_alpha.pkm");
			
			getSprite(lastSpriteName()).bindTexture(0, 0);
			getSprite(lastSpriteName()).bindTexture(1, 1);
			
		}
		
		setDepth(-60f);
	}

	private void updateColor(){
		// Non-looping phases copy a fixed tint: the default colour in the fade phase, otherwise
		// the phase's own parameters.
		if(!PhaseScheduler.currentPhase().loops()){	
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
				// Per-channel linear blend; e.g. progress 0.5 between 0.2 and 0.6 gives 0.4.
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
		setUniform1f("opacity", 1);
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
	 * Get a sprite from the FarBackground
	 */
	public SpriteLayer getSprite(String id){
		// Goes to super.findSprite so the findSprite override above does not recurse into itself;
		// the cast relies on createSprite returning SpriteLayer.
		return (SpriteLayer)super.findSprite(id);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#draw()
	 */
	@Override
	public void draw() {
		// Portrait shifts the strip 5 units left and 36 down; landscape only moves it 52 down.
		float offsetX = isLandscape()?0:-5;
		float offsetY = isLandscape()?-52:-36;
		
		setOffset(offsetX, offsetY);
		super.draw();
	}
	
	/* (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#getName()
	 */
	@Override
	public String getName() {
		return "FarBackground";
	}
}
