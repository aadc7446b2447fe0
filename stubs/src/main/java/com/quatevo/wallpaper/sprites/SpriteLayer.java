package com.quatevo.wallpaper.sprites;

import android.opengl.GLES20;

import com.quatevo.leengl.resource.ResourceCache;
import com.quatevo.leengl.util.Pair;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneRegistry;
import com.quatevo.leengl.wallpaper.Sprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for the maker's textured sprite: a width x height quad centred on its origin, with a
 * list of textures. Each slot of the list is bound to a texture unit (its own index until
 * bindTexture says otherwise) and can be switched off; the bindings belong to the slot, not to the
 * texture in it. Textures load through ResourceCache when the sprite first draws them.
 */
public class SpriteLayer implements Sprite {
	private final SceneBase scene;
	private String name;
	private float width;
	private float height;
	private FloatBuffer quad;
	private boolean visible = true;
	private final float[] rotation = new float[3];
	private final ArrayList<String> paths = new ArrayList<>();
	private final ArrayList<Integer> ids = new ArrayList<>();
	private final HashMap<Integer, Integer> units = new HashMap<>();
	private final HashSet<Integer> disabled = new HashSet<>();

	public SpriteLayer(SceneBase scene, float width, float height) {
		this.scene = scene;
		this.width = width;
		this.height = height;
		refresh();
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public float getWidth() {
		return width;
	}

	public void setTextures(String... textures) {
		clearTextures();
		addTextures(textures);
	}

	public void addTextures(String... textures) {
		for (String path : textures) {
			paths.add(path);
			ids.add(null);
		}
	}

	public void removeTexture(int index) {
		releaseTexture(index);
		paths.remove(index);
		ids.remove(index);
	}

	public void clearTextures() {
		while (!paths.isEmpty()) {
			removeTexture(paths.size() - 1);
		}
	}

	/** Binds the texture in slot index to the texture unit. */
	public void bindTexture(int index, int unit) {
		units.put(index, unit);
	}

	public void setTextureEnabled(int index, boolean enabled) {
		if (enabled) {
			disabled.remove(index);
		} else {
			disabled.add(index);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/** Angles in degrees about the x, y and z axes, applied by the owning layer. */
	public void setRotation(float x, float y, float z) {
		rotation[0] = x;
		rotation[1] = y;
		rotation[2] = z;
	}

	public float[] getRotation() {
		return rotation;
	}

	/** Takes a new width and height (numbers); refresh() rebuilds the quad for it. */
	public void setSize(Pair size) {
		width = ((Number) size.first).floatValue();
		height = ((Number) size.second).floatValue();
	}

	public void refresh() {
		float x = width / 2, y = height / 2;
		float[] vertices = {-x, -y, 0, 1, x, -y, 1, 1, -x, y, 0, 0, x, y, 1, 0};
		quad = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(vertices).position(0);
	}

	/** Binds every enabled texture to its unit (sampler textureN) and draws the quad. */
	@Override
	public void draw() {
		int[] program = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, program, 0);
		for (int i = 0; i < paths.size(); i++) {
			if (ids.get(i) == null) {
				ids.set(i, ResourceCache.acquire(SceneRegistry.surfaceOf(scene).getContext(), paths.get(i)));
			}
			if (disabled.contains(i)) {
				continue;
			}
			int unit = units.containsKey(i) ? units.get(i) : i;
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids.get(i));
			GLES20.glUniform1i(GLES20.glGetUniformLocation(program[0], "texture" + unit), unit);
		}
		int position = GLES20.glGetAttribLocation(program[0], "position");
		int texCoord = GLES20.glGetAttribLocation(program[0], "texCoord");
		quad.position(0);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
		quad.position(2);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glEnableVertexAttribArray(texCoord);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	/** A lone sprite has no objects to choose from: its owning layer handles them. */
	@Override
	public void setObject(String object, boolean visible) {
	}

	/** The owning layer sends the matrices when it draws this sprite. */
	@Override
	public void setMatrices(float[] projection, float[] view) {
	}

	@Override
	public void release(boolean full) {
		for (int i = 0; i < ids.size(); i++) {
			releaseTexture(i);
		}
	}

	private void releaseTexture(int index) {
		if (ids.get(index) != null) {
			ResourceCache.release(paths.get(index));
			ids.set(index, null);
		}
	}
}
