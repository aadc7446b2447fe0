/*
 * Draws a tree with two overlay sprites stacked on it for a chosen decoration: a day image tinted
 * by the water phase, and a night image whose opacity follows the phase. update() refreshes the
 * tint and the night opacity, and setObject() swaps or hides the overlay textures. applyUniforms()
 * sends white at nightOpacity for names ending in night and the tint at full opacity for the rest,
 * and draw() applies a vertical offset before the base layer draws.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

public class MainTree extends com.quatevo.leengl.wallpaper.SceneLayer {

	private float[] color = new float[3];
	/**
	 * Opacity of the night overlay, recomputed on every update.
	 */
	private float nightOpacity = 1;
	
	public MainTree(SceneBase sb, int program, boolean landscape) {
		super(sb, program, landscape);
		
		float size = landscape?50:30;
		
		addSprite(sb, "tree", size, size);
		placeSprite(lastSpriteName(), RelativePosition.RightOf, null);
		setSpriteDepth(lastSpriteName(), -30.0f);
		setTextures("tree", "Trees/tree_main.pkm", "Trees/tree_main_alpha.pkm");
		
		getSprite("tree").bindTexture(0, 0);
		getSprite("tree").bindTexture(1, 1);
		
		// The overlay sprites get no textures here; setObject supplies them.
		addSprite(sb, "tree_object", size, size);
		// Pinned at zero offset on the previous sprite, so all three share one spot, while their
		// depths rise by 0.001 per sprite to keep them apart.
		placeSpriteAt(lastSpriteName(), com.quatevo.leengl.math.Point.zero(), previousSpriteName());
		setSpriteDepth(lastSpriteName(), -29.999f);
		
		addSprite(sb, "tree_object_night", size, size);
		placeSpriteAt(lastSpriteName(), com.quatevo.leengl.math.Point.zero(), previousSpriteName());
		setSpriteDepth(lastSpriteName(), -29.998f);
	}

	private void updateColor(){
		if(!PhaseScheduler.currentPhase().loops()){	
			// Non-looping phases copy their parameters; looping ones blend toward the next phase's
			// parameters by progress.
			System.arraycopy(PhaseScheduler.currentParams(), 0, color, 0, 3);
		}
		else{
			float progress = PhaseScheduler.progress(0);
			float[] p1 = PhaseScheduler.currentParams();
			float[] p2 = PhaseScheduler.paramsOf(PhaseScheduler.currentPhase().next());
			for(int i=0; i<3; ++i){
				color[i] = p1[i]*(1-progress)+p2[i]*progress;
			}
		}
	}
	
	private void updateNightOpacity(){
		// The fade phase shows the night overlay fully, cycle fades it in with progress, pulse
		// fades it out, and any other phase hides it; e.g. pulse at progress 0.3 gives 0.7.
		if(PhaseScheduler.currentPhase().equals(WaterPhase.fadePhase)){
			nightOpacity = 1;
		}
		else if(PhaseScheduler.currentPhase().equals(WaterPhase.cyclePhase)){
			nightOpacity = PhaseScheduler.progress(0);
		}
		else if(PhaseScheduler.currentPhase().equals(WaterPhase.pulsePhase)){
			nightOpacity = 1-PhaseScheduler.progress(0);
		}
		else{
			nightOpacity = 0;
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
		updateNightOpacity();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#applyUniforms(java.lang.String)
	 */
	@Override
	protected void applyUniforms(String effectName) {
		// Names ending in night get a white hueColor and nightOpacity; every other name gets the
		// phase tint and full opacity.
		if(effectName.endsWith("night")){
			setUniform3f("hueColor", 1, 1, 1);
			setUniform1f("opacity", nightOpacity);
		}
		else{
			setUniform3fv("hueColor", color);
			setUniform1f("opacity", 1.0f);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#setObject(java.lang.String, boolean)
	 */
	@Override
	public void setObject(String object, boolean visible) {
		// The old overlay textures are cleared first, so switching to a new object or to none
		// leaves nothing of the previous one loaded.
		clearTextures("tree_object");
		clearTextures("tree_object_night");
		
		// none hides both overlays and returns before any texture is loaded.
		if(object.equals("none")){
			getSprite("tree_object").setVisible(false);
			getSprite("tree_object_night").setVisible(false);
			return;
		}
		
		// Paths come from the object name; e.g. rose gives Trees/Flowers/rose.pkm, rose_alpha.pkm,
		// rose_night.pkm and rose_night_alpha.pkm.
		String normalImage = "Trees/Flowers/"+object;
		String normalAlphaImage = normalImage + "_alpha.pkm";
		String nightImage = normalImage + "_night.pkm";
		String nightAlphaImage = normalImage + "_night_alpha.pkm";
		
		setTextures("tree_object", normalImage + ".pkm", normalAlphaImage);
		setTextures("tree_object_night", nightImage, nightAlphaImage);
		
		SpriteLayer s1 = getSprite("tree_object");
		// Made visible again because an earlier none may have hidden it; units 0 and 1 are bound
		// as they are for the tree.
		s1.setVisible(true);
		s1.bindTexture(0, 0);
		s1.bindTexture(1, 1);
		
		SpriteLayer s2 = getSprite("tree_object_night");
		s2.setVisible(true);
		s2.bindTexture(0, 0);
		s2.bindTexture(1, 1);
	}
	
	@Override
	public Sprite findSprite(String id){
		return getSprite(id);
	}
	
	/**
	 * Get a sprite from the MainTree layer
	 */
	public SpriteLayer getSprite(String id){
		// super.findSprite avoids recursing through the override above.
		return (SpriteLayer)super.findSprite(id);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#draw()
	 */
	@Override
	public void draw() {
		float offsetX = 0;
		// Landscape lowers the tree by 6 units, portrait by 8, with no horizontal shift.
		float offsetY = isLandscape()?-6:-8;
		
		setOffset(offsetX, offsetY);
		super.draw();
	}


	/* (non-Javadoc)
	 * @see com.quatevo.leengl.wallpaper.SceneLayer#getName()
	 */
	@Override
	public String getName() {
		return "MainTree";
	}
}
