/*
 * Draws one large cloud made of two side-by-side sprites whose position follows a point on a named
 * wave strip and whose size can be animated. Each update() first advances the size fade if fading
 * is set, which resizes and re-chains the sprites and sets needsReset, and then recomputes the
 * tint. draw() refreshes the sprites when flagged, takes its offset from WaveStrip.pointOf and
 * lets the base layer draw. The index picks the textures, the depth, the layer name and the strip
 * point.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.math.Point;
import com.quatevo.leengl.util.Pair;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.effect.WaveStrip;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

import java.util.Arrays;

public class LargeCloud extends com.quatevo.leengl.wallpaper.SceneLayer {
	/**
	 * Time of the current update, kept in a field so updateClouds can read it.
	 */
	private long currentTime;
	private float[] color = new float[3];
	private float[] defaultColor = new float[]{0.439f, 0.635f, 0.878f};
	private int index;
	/**
	 * Scale factor applied to size; it starts at 1, so the sprites keep full size until a fade
	 * runs.
	 */
	private float fade = 1;
	private float fadeSpeed;
	private float fadeTarget;
	private boolean fading = false;
	/**
	 * Set after a resize so the next draw refreshes every sprite once.
	 */
	private boolean needsReset = false;
	private long lastTime = 0;
	private SceneBase scene;
	private float size;
	private String stripName;
	
	public LargeCloud(SceneBase sb, int program, boolean landscape, int index, String stripName) {
		super(sb, program, landscape);
		
		this.scene = sb;
		this.index = index;
		this.stripName = stripName;
		
		// Landscape sprites are 100 units square, portrait ones 70.
		size = landscape?100:70;
		
		String texture = "Clouds/large_cloud" + index + "_p";
		
		for(int i=0; i<2; ++i){
			addSprite(sb, Integer.toString(i+1), size, size);
			placeSprite(lastSpriteName(), RelativePosition.RightOf, previousSpriteName());
			
			setTextures(lastSpriteName(), texture + lastSpriteName() +".pkm", texture + lastSpriteName() +"_alpha.pkm");
			
			getSprite(lastSpriteName()).bindTexture(0, 0);
			getSprite(lastSpriteName()).bindTexture(1, 1);
		}
		
		// Higher indices sit slightly deeper; e.g. index 3 gives -75 - 0.03*2 = -75.06, and the
		// float divisor keeps the fraction.
		setDepth(-75f-index/100f*2);
	}

	private void updateColor(){
		if(!PhaseScheduler.currentPhase().loops()){	
			// Non-looping phases use the default colour in the fade phase and white otherwise;
			// phase parameters are never read here.
			if(PhaseScheduler.currentPhase().equals(WaterPhase.fadePhase)){
				System.arraycopy(defaultColor, 0, color, 0, 3);
			}else{
				Arrays.fill(color, 1f);
			}
		}
		else if(PhaseScheduler.currentPhase().equals(WaterPhase.cyclePhase)
				||PhaseScheduler.currentPhase().equals(WaterPhase.pulsePhase)){
			float progress = PhaseScheduler.progress(0);
			float[] p1 = defaultColor;
			float[] p2 = new float[]{1.0f, 1.0f, 1.0f};
			
			// Cycle blends from white to the default colour and pulse from the default to white;
			// e.g. cycle at progress 0.5 gives 0.5 + 0.439*0.5 = 0.7195 in the first channel.
			if(PhaseScheduler.currentPhase().equals(WaterPhase.cyclePhase)){
				p1 = new float[]{1.0f, 1.0f, 1.0f};
				p2 = defaultColor;
			}
			
			for(int i=0; i<3; ++i){
				color[i] = p1[i]*(1-progress)+p2[i]*progress;
			}
		}
		else{
			Arrays.fill(color, 1f);
		}
	}
	
	
	private void updateClouds(){
		String prev = null;
		
		// The sign of fadeSpeed sets the direction, and the step is elapsed time times fadeSpeed.
		fade+=(currentTime-lastTime)*fadeSpeed;
		
		// Overshooting fadeTarget in the direction of travel snaps fade to the target and ends
		// fading.
		if(fadeSpeed>0&&fade>=fadeTarget || fadeSpeed<0&&fade<=fadeTarget){
			fade = fadeTarget;
			fading = false;
		}
		
		for(int i=0; i<spriteCount(); ++i){
			String l = spriteNameAt(i);
			// Every sprite is scaled to size*fade; e.g. fade 0.5 in landscape gives 50 by 50.
			getSprite(l).setSize(new Pair<>(this.size*fade, this.size*fade));
			// Re-placing after the resize keeps the sprites chained edge to edge; prev is null for
			// the first sprite.
			placeSprite(l, RelativePosition.RightOf, prev);
			prev = l;
		}
		
		needsReset = true;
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
		this.currentTime = currentTime;
		// The first call seeds lastTime so the first elapsed time is zero.
		if(lastTime==0){
			lastTime = currentTime;
		}
		
		if(fading){
			updateClouds();
		}
		
		updateColor();
		lastTime = currentTime;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#applyUniforms(java.lang.String)
	 */
	@Override
	protected void applyUniforms(String effectName) {
		setUniform3f("hueColor", color[0], color[1], color[2]);
		setUniform1f("opacity", 0.85f);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#onSpriteDrawn(java.lang.String)
	 */
	@Override
	protected void onSpriteDrawn(String objectGroup) {
		// Nothing to do
	}

	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#setObject(java.lang.String, boolean)
	 */
	@Override
	public void setObject(String object, boolean visible) {
		// Nothing to do
	}
	
	@Override
	public Sprite findSprite(String id){
		return getSprite(id);
	}
	
	/**
	 * Get a sprite from the LargeCloud layer
	 */
	public SpriteLayer getSprite(String id){
		return (SpriteLayer)super.findSprite(id);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#draw()
	 */
	@Override
	public void draw() {
		// The refresh runs only after a resize and clears the flag, so frames without a size
		// change skip it.
		if(needsReset){
			
			for(int i=0; i<spriteCount(); ++i){
				getSprite(spriteNameAt(i)).refresh();
			}
			
			needsReset = false;
		}
		
		// index-1 makes index 1 read strip point 0.
		Point point = WaveStrip.pointOf(stripName, this.scene, index-1);
		setOffset(point.x, point.y);
		super.draw();
	}
	
	/* (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#getName()
	 */
	@Override
	public String getName() {
		return "LargeCloud"+index;
	}
}
