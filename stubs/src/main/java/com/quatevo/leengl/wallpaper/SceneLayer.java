package com.quatevo.leengl.wallpaper;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.quatevo.leengl.math.Point;
import com.quatevo.wallpaper.sprites.SpriteLayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the engine's sprite layer: named sprites in the order they were added, each placed
 * by its centre and drawn with the layer's program at its depth, shifted by the layer's offset.
 */
public abstract class SceneLayer implements Sprite, Updatable {
	private final boolean landscape;
	private int program;
	private final ArrayList<String> names = new ArrayList<>();
	private final HashMap<String, SpriteLayer> sprites = new HashMap<>();
	private final HashMap<String, float[]> centres = new HashMap<>();
	private final HashMap<String, Float> spriteDepths = new HashMap<>();
	private float depth;
	private float offsetX;
	private float offsetY;
	private float[] projection;
	private float[] view;

	public SceneLayer(SceneBase scene, int program, boolean landscape) {
		this.program = program;
		this.landscape = landscape;
	}

	/** Makes the sprite for addSprite. */
	protected abstract Sprite createSprite(SceneBase scene, float width, float height);

	/** Sets the program's uniforms for the named sprite before it draws. */
	protected abstract void applyUniforms(String spriteName);

	/** Called before the named sprite's model matrix is built. */
	protected void transformLayer(String spriteName) {
	}

	protected void onSpriteDrawn(String spriteName) {
	}

	protected void addSprite(SceneBase scene, String name, float width, float height) {
		SpriteLayer sprite = (SpriteLayer) createSprite(scene, width, height);
		sprite.setName(name);
		names.add(name);
		sprites.put(name, sprite);
		centres.put(name, new float[2]);
	}

	/** The first sprite sits at the origin; any other goes just right of its reference. */
	protected void placeSprite(String name, RelativePosition position, String reference) {
		float[] centre = centres.get(name);
		if (reference == null) {
			centre[0] = 0;
			centre[1] = 0;
		} else {
			float[] from = centres.get(reference);
			centre[0] = from[0] + sprites.get(reference).getWidth() / 2 + sprites.get(name).getWidth() / 2;
			centre[1] = from[1];
		}
	}

	/** Puts the sprite's centre at the reference's centre (the origin without one) plus point. */
	protected void placeSpriteAt(String name, Point point, String reference) {
		float[] from = reference == null ? new float[2] : centres.get(reference);
		float[] centre = centres.get(name);
		centre[0] = from[0] + point.x;
		centre[1] = from[1] + point.y;
	}

	protected String lastSpriteName() {
		return names.get(names.size() - 1);
	}

	protected String previousSpriteName() {
		return names.size() < 2 ? null : names.get(names.size() - 2);
	}

	protected String spriteNameAt(int index) {
		return names.get(index);
	}

	protected int spriteCount() {
		return names.size();
	}

	public Sprite findSprite(String name) {
		return sprites.get(name);
	}

	protected void setTextures(String name, String... paths) {
		sprites.get(name).setTextures(paths);
	}

	protected void addTextures(String name, String... paths) {
		sprites.get(name).addTextures(paths);
	}

	protected void removeTexture(String name, int index) {
		sprites.get(name).removeTexture(index);
	}

	protected void clearTextures(String name) {
		sprites.get(name).clearTextures();
	}

	protected void clearTextures() {
		for (SpriteLayer sprite : sprites.values()) {
			sprite.clearTextures();
		}
	}

	protected void setProgram(int program) {
		this.program = program;
	}

	/** The depth of every sprite that has none of its own. */
	protected void setDepth(float depth) {
		this.depth = depth;
	}

	protected void setSpriteDepth(String name, float depth) {
		spriteDepths.put(name, depth);
	}

	protected void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	protected boolean isLandscape() {
		return landscape;
	}

	protected void setUniform1f(String name, float value) {
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
	}

	protected void setUniform3f(String name, float x, float y, float z) {
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, name), x, y, z);
	}

	protected void setUniform3fv(String name, float[] values) {
		GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, name), 1, values, 0);
	}

	@Override
	public void setMatrices(float[] projection, float[] view) {
		this.projection = projection;
		this.view = view;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void draw() {
		float[] model = new float[16];
		float[] viewModel = new float[16];
		float[] mvp = new float[16];
		GLES20.glUseProgram(program);
		for (String name : names) {
			SpriteLayer sprite = sprites.get(name);
			if (!sprite.isVisible()) {
				continue;
			}
			transformLayer(name);
			float[] centre = centres.get(name);
			float[] rotation = sprite.getRotation();
			Float own = spriteDepths.get(name);
			Matrix.setIdentityM(model, 0);
			Matrix.translateM(model, 0, offsetX + centre[0], offsetY + centre[1], own != null ? own : depth);
			Matrix.rotateM(model, 0, rotation[0], 1, 0, 0);
			Matrix.rotateM(model, 0, rotation[1], 0, 1, 0);
			Matrix.rotateM(model, 0, rotation[2], 0, 0, 1);
			Matrix.multiplyMM(viewModel, 0, view, 0, model, 0);
			Matrix.multiplyMM(mvp, 0, projection, 0, viewModel, 0);
			GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "mvpMatrix"), 1, false, mvp, 0);
			applyUniforms(name);
			sprite.draw();
			onSpriteDrawn(name);
		}
	}

	/** Frees every sprite's textures. */
	@Override
	public void release(boolean full) {
		for (SpriteLayer sprite : sprites.values()) {
			sprite.release(full);
		}
	}
}
