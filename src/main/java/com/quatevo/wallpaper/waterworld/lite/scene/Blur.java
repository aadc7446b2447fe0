/*
 * Draws two overlapping rows of five blur sprites, a plain row and a rain row, tinted by the
 * current water phase and shifted down by a vertical offset. Each update() recomputes the tint
 * from PhaseScheduler and, while fading is set, moves the rain row's opacity toward fadeTarget
 * using the time since the previous call. applyUniforms() sends the tint and a per-row opacity to
 * the shader, and draw() applies offsetY before the base layer draws. offsetY is set once in the
 * constructor from the orientation, the extraOffset flag and the angular offset.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.util.Geometry;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

public class Blur extends com.quatevo.leengl.wallpaper.SceneLayer {
	/**
	 * Tint sent as hueColor; updateColor overwrites it in place, so the same array is reused every
	 * frame.
	 */
	private float[] color = new float[3];
	/**
	 * Fallback tint used instead of phase parameters in the fade phase, and as one end of the
	 * cycle and pulse blends.
	 */
	private float[] defaultColor = new float[]{0.439f, 0.635f, 0.878f};
	/**
	 * Timestamp of the previous update; zero means no update has run yet.
	 */
	private long lastTime = 0;
	private float fade = 0;
	private float fadeTarget = 0;
	private float fadeSpeed = 0;
	private float fadeDirection = 0;
	private boolean fading = false;
	private float offsetY = 0;
	private boolean highQuality = false;
	private boolean extraOffset = false;
	
	public Blur(SceneBase sb, int program, boolean landscape, boolean extraOffset, float layerAngularOffset) {
		super(sb, program, landscape);

		highQuality = landscape;
		this.extraOffset = extraOffset;
		
		// Landscape sprites are 32 units square, portrait ones 15.
		float size = landscape?32:15;
		
		for(int i=0; i<5; ++i){
			addSprite(sb, String.format("blur%d",i+1), size, size);
			placeSprite(lastSpriteName(), RelativePosition.RightOf, previousSpriteName());
			
			setTextures(lastSpriteName(), "Horizon/blur.pkm", "Horizon/blur_alpha.pkm");
			
			getSprite(lastSpriteName()).bindTexture(0, 0);
			getSprite(lastSpriteName()).bindTexture(1, 1);
			setSpriteDepth(lastSpriteName(),-30.003f);
		}
		
		for(int i=0; i<5; ++i){
			addSprite(sb, String.format("rain_blur%d",i+1), size, size);
			// The first rain sprite is pinned at zero offset on sprite 0 (blur1), so the rain row
			// lies over the plain row and then chains rightward the same way.
			if (i == 0)
				placeSpriteAt(lastSpriteName(), com.quatevo.leengl.math.Point.zero(), spriteNameAt(0));
			else
				placeSprite(lastSpriteName(), RelativePosition.RightOf, previousSpriteName());
			
			setTextures(lastSpriteName(), "Horizon/blur_rain.pkm", "Horizon/blur_rain_alpha.pkm");
			
			getSprite(lastSpriteName()).bindTexture(0, 0);
			getSprite(lastSpriteName()).bindTexture(1, 1);
			// The rain row's depth differs from the plain row's -30.003 by 0.001, so the two
			// overlapping rows get distinct depths.
			setSpriteDepth(lastSpriteName(),-30.002f);
		}
		
		updateOffset(layerAngularOffset);
	}
	
	/**
	 * Updates fade value
	 */
	private void advanceFade(long currentTime){
		// The step is elapsed time times speed times direction, and the sign of direction decides
		// whether fade rises or falls; e.g. 16 ms at speed 0.001 and direction 1 adds 0.016.
		fade += (currentTime-lastTime)*fadeSpeed*fadeDirection;
		
		// Once fade reaches or passes fadeTarget in the direction of travel, it is snapped to the
		// target and fading stops.
		if(fadeDirection>0 && fade>=fadeTarget || fadeDirection<0&& fade<=fadeTarget){
			fade = fadeTarget;
			fading = false;
		}
	}
	
	/**
	 * Updates vertical offset based on angular offset
	 */
	private void updateOffset(float angularOffset){
		// Landscape uses a base of -5 and portrait -5.3; with extraOffset the value comes from
		// Geometry.lerp between that base and -7 or -8, driven by angularOffset.
		if(highQuality)
			offsetY = extraOffset?Geometry.lerp(-5f, -7f, angularOffset):-5f;
		else
			offsetY = extraOffset?Geometry.lerp(-5.3f, -8f, angularOffset):-5.3f;
	}
	
	private void updateColor(){
		// Non-looping phases hold a fixed tint: the default colour in the fade phase, otherwise
		// the phase's own parameters, of which only the first three entries are copied.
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
				// Linear blend per channel; e.g. at progress 0.25 from 0.439 to 1.0 the result is
				// 0.439*0.75 + 1.0*0.25 = 0.579.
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
		// Seeding lastTime on the first call makes the first elapsed time zero instead of the
		// whole timestamp.
		if(lastTime==0){
			lastTime = currentTime;
		}
	
		updateColor();
		
		if(fading){
			advanceFade(currentTime);
		}
		
		// Stored after advanceFade, so the next frame measures its elapsed time from this one.
		lastTime = currentTime;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#applyUniforms(java.lang.String)
	 */
	@Override
	protected void applyUniforms(String effectName) {
		setUniform3fv("hueColor", color);
		// Names starting with rain get the animated fade; every other name gets a fixed 0.36.
		setUniform1f("opacity", effectName.startsWith("rain")?fade:0.36f);
	}

	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#setObject(java.lang.String, boolean)
	 */
	@Override
	public void setObject(String object, boolean visible) {
		//nothing to do
	}
	
	@Override
	public Sprite findSprite(String id){
		return getSprite(id);
	}
	
	/**
	 * Get a sprite from the Blur layer
	 */
	public SpriteLayer getSprite(String id){
		// Calls super.findSprite rather than this.findSprite, which would recurse through the
		// override above; the cast relies on createSprite producing SpriteLayer instances.
		return (SpriteLayer)super.findSprite(id);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#draw()
	 */
	@Override
	public void draw() {
		setOffset(0, offsetY);
		super.draw();
	}
	
	/* (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#getName()
	 */
	@Override
	public String getName() {
		return "Blur";
	}
}
