/*
 * Draws a single tree sprite at depth -30.002, tinted each frame from the water phase's colour
 * parameters at full opacity and shifted by an orientation-dependent offset. update() recomputes
 * the tint, applyUniforms() sends it, and draw() applies the offset before the base layer draws.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;

public class LeftTree extends com.quatevo.leengl.wallpaper.SceneLayer {

	private float[] color = new float[3];
	
	public LeftTree(SceneBase sb, int program, boolean landscape) {
		super(sb, program, landscape);
		
		// The landscape tree is 50 units square, the portrait one 30.
		float size = landscape?50:30;
		
		addSprite(sb, "tree", size, size);
		placeSprite(lastSpriteName(), RelativePosition.RightOf, null);
		
		setDepth(-30.002f);
		
		setTextures("tree", "Trees/tree_left.pkm", "Trees/tree_left_alpha.pkm");
		
		getSprite("tree").bindTexture(0, 0);
		getSprite("tree").bindTexture(1, 1);
	}

	
	private void updateColor(){
		if(!PhaseScheduler.currentPhase().loops()){	
			// Unlike the background layers, no default colour is substituted here; non-looping
			// phases copy their own parameters.
			System.arraycopy(PhaseScheduler.currentParams(), 0, color, 0, 3);
		}
		else{
			float progress = PhaseScheduler.progress(0);
			float[] p1 = PhaseScheduler.currentParams();
			// Looping phases blend from their parameters to the next phase's by progress; e.g.
			// progress 0.75 takes 25% of the current colour and 75% of the next.
			float[] p2 = PhaseScheduler.paramsOf(PhaseScheduler.currentPhase().next());
			for(int i=0; i<3; ++i){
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
		//nothing to do
	}
	
	@Override
	public Sprite findSprite(String id){
		return getSprite(id);
	}
	
	/**
	 * Get a sprite from the LeftTree layer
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
		// Landscape moves the tree 27 units left; portrait moves it 12 left and 4 down.
		float offsetX = isLandscape()?-27.0f:-12.0f;
		float offsetY = isLandscape()?0.0f:-4.0f;
		
		setOffset(offsetX, offsetY);
		super.draw();
	}


	/* (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#getName()
	 */
	@Override
	public String getName() {
		return "LeftTree";
	}
}
