/*
 * Draws two side-by-side animated water layers. The constructor loads 30 frame textures plus an
 * alpha texture into each layer, with only frame 0 enabled. Update then steps the visible frame by
 * elapsed time, advances a fade level and blends a hue from the phase scheduler, in that order.
 * Draw shifts the layers by an offset fixed at construction.
 */
package com.quatevo.wallpaper.waterworld.lite.scene;

import com.quatevo.leengl.util.Geometry;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneLayer;
import com.quatevo.wallpaper.sprites.SpriteLayer;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;

public class WaterScene extends SceneLayer {

	private boolean animated;
	private boolean landscape;
	/**
	 * Default hue: held during WaterPhase.fadePhase and one end of the blend in the cycle and
	 * pulse phases.
	 */
	private float[] baseColor = {0.439f, 0.635f, 0.878f};
	/**
	 * Filled by updateColor and sent as hueColor; all zero before the first update.
	 */
	private float[] blendedColor = new float[3];
	
	private float bobOffset = 0;

	private int frame = 0;
	private int frameCount = 0;
	private double frameDelay;
	private long lastTime = 0;
	private boolean fading = false;
	private float fadeSpeed = 0;
	private float fadeLevel = 0;
	private float fadeScale = 1;
	private long lastFrameTime = 0;

	public WaterScene(SceneBase base, int program, boolean landscape, boolean animated,
					  float offset) {
		super(base, program, landscape);

		this.animated = animated;
		this.landscape = landscape;

		frameCount = 30;
		// Integer division: 1000 / 30 is 33, so a frame lasts 33 ms.
		frameDelay = 1000 / frameCount;

		float size = 29f;
		float depth = -30.004f;

		if (landscape) {
			size = 66f;
		}
		// Adds sprites "1" and "2", each to the right of the one added before it.
		for (int i = 0; i < 2; i++) {
			addSprite(base, Integer.toString(i+1), size, size);
			placeSprite(lastSpriteName(), RelativePosition.RightOf, previousSpriteName());
		}
		
		setDepth(depth);

		applyOffset(offset);

		// One extra slot after the frames holds the alpha texture; %02d yields names numbered 01
		// to 30.
		String[] keyframes1 = new String[frameCount + 1];
		String[] keyframes2 = new String[frameCount + 1];

		for (int i = 0; i < frameCount; i++) {
			String number = String.format("%02d", i+1);
			keyframes1[i] = "Water/water" + number + "_p1.pkm";
			keyframes2[i] = "Water/water" + number + "_p2.pkm";
		}
		
		keyframes1[keyframes1.length - 1] = "Water/water_p1_alpha.pkm";
		keyframes2[keyframes2.length - 1] = "Water/water_p2_alpha.pkm";
		
		setTextures("1", keyframes1);
		setTextures("2", keyframes2);

		SpriteLayer water1 = getLayer("1");
		SpriteLayer water2 = getLayer("2");

		// All frames are bound with 0 and disabled, the alpha texture with 1, and frame 0 is
		// enabled to start.
		for (int i = 0; i < frameCount; i++) {
			water1.bindTexture(i, 0);
			water2.bindTexture(i, 0);
			water1.setTextureEnabled(i, false);
			water2.setTextureEnabled(i, false);
		}
		water1.bindTexture(keyframes1.length - 1, 1);
		water2.bindTexture(keyframes2.length - 1, 1);

		water1.setTextureEnabled(0, true);
		water2.setTextureEnabled(0, true);
		
	}
	
	/**
	 * Counts whole frameDelay periods since lastTime, which moves only when a frame passed, so
	 * leftover time carries over: 70 ms gives 2 frames. Passing the end restarts at 0, so frame 29
	 * plus 2 gives 0.
	 */
	private void advanceFrame(long time) {
		if (lastTime == 0) {
			lastTime = time;
		}
		
		int deltaFrames = (int) Math.floor((time - lastTime) / frameDelay);

		frame += deltaFrames;

		if (frame >= frameCount) {
			frame = 0;
		}

		hideFrames();

		SpriteLayer water1 = getLayer("1");
		SpriteLayer water2 = getLayer("2");

		water1.setTextureEnabled(frame, true);
		water2.setTextureEnabled(frame, true);
		
		if (deltaFrames > 0) {
			lastTime = time;
		}

	}
	
	private void applyOffset(float offset) {
		if (animated) {
			// 计算在初始滚动值以及预估最大滚动值之间的值
			if (landscape) {
				// Offset 0 to 1 picks a height between the two bounds; for example, offset 0.5 gives
				// -38.3.
				bobOffset = Geometry.lerp(-37.3f, -39.3f, offset);
			} else {
				// Offset 0.5 gives -20.5 in portrait.
				bobOffset = Geometry.lerp(-19, -22, offset);
			}
		} else {
			if (landscape) {
				bobOffset = -37.3f;
			} else {
				bobOffset = -19;
			}
		}
	}
	
	/**
	 * While fading, fadeLevel moves by fadeSpeed times fadeScale per unit of elapsed time, and
	 * fading stops once it reaches 0 or 1, clamped there; lastFrameTime updates on every call, so
	 * a fade starts from a fresh delta.
	 */
	private void updateFade(long time) {
		if (lastFrameTime == 0) {
			lastFrameTime = time;
		}

		if (fading) {

			long deltaTime = time - lastFrameTime;

			fadeLevel += fadeSpeed * deltaTime * fadeScale;

			if (fadeLevel >= 1.0f) {
				fading = false;
				fadeLevel = 1.0f;
			}
			
			if (fadeLevel <= 0) {
				fading = false;
				fadeLevel = 0f;
			}
			
		}

		lastFrameTime = time;

	}
	
	private void hideFrames() {
		
		SpriteLayer water1 = getLayer("1");
		SpriteLayer water2 = getLayer("2");
		
		for (int i = 0; i < frameCount; i++) {
			water1.setTextureEnabled(i, false);
			water2.setTextureEnabled(i, false);
		}
		
	}
	
	@Override
	public String getName() {
		return "Water";
	}

	@Override
	public void update(long time, boolean firstRender) {
		advanceFrame(time);
		
		updateFade(time);
		
        updateColor();
	}
	
	/**
	 * Non-looping phases hold a fixed color: baseColor in fadePhase, the phase's params otherwise.
	 * Looping phases blend by progress t: cyclePhase from its params back to baseColor, pulsePhase
	 * from baseColor to the next phase's params, others from their params to the next phase's.
	 */
	private void updateColor() {
        if (!PhaseScheduler.currentPhase().loops()) {
            float[] params = PhaseScheduler.currentPhase().equals(WaterPhase.fadePhase)
                ? baseColor
                : PhaseScheduler.currentParams();
            System.arraycopy(params, 0, blendedColor, 0, 3);
            return;
        }
        
        float t = PhaseScheduler.progress(0);
        float[] fromColor = null;
        float[] toColor = null;
        if (PhaseScheduler.currentPhase().equals(WaterPhase.cyclePhase)) {
            fromColor = PhaseScheduler.currentParams();
            toColor = baseColor;
        } else {
            fromColor = PhaseScheduler.currentPhase().equals(WaterPhase.pulsePhase)
                ? baseColor
                : PhaseScheduler.currentParams();
            toColor = PhaseScheduler.paramsOf(PhaseScheduler.currentPhase().next());
        }
        
        // t 0.25 mixes three quarters of fromColor with one quarter of toColor.
        for (int i = 0; i < 3; i++) {
            blendedColor[i] = fromColor[i] * (1 - t) + toColor[i] * t;
        }
    }

	@Override
	protected Sprite createSprite(SceneBase base, float width, float height) {
		return new SpriteLayer(base, width, height);
	}
	
	@Override
	public void setObject(String name, boolean trigger) {
	}
	
    @Override
    protected void applyUniforms(String layerName) {
        setUniform1f("opacity", 1);
		setUniform3fv("hueColor", blendedColor);
    }
	
	@Override
	public void draw() {
		setOffset(0, bobOffset);
		super.draw();
		
	}

	/**
	 * Calls super.findSprite because findSprite is overridden to route back here.
	 */
	public SpriteLayer getLayer(String name) {
		return (SpriteLayer) super.findSprite(name);
	}

	@Override
	public Sprite findSprite(String name) {
		return getLayer(name);
	}

}
