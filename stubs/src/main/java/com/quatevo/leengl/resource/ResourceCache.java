package com.quatevo.leengl.resource;

import android.content.Context;
import android.opengl.ETC1;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for the engine's texture cache: one GL texture per asset path, shared by every sprite
 * that holds it and counted, so that trim() deletes the ones nobody holds any more. Assets are PKM
 * files (a 16-byte header, then ETC1 data), handed to GL as they are.
 */
public class ResourceCache {
	private static final int PKM_HEADER = 16;
	private static final HashMap<String, Texture> textures = new HashMap<>();

	private static class Texture {
		int id;
		int holders;
	}

	/** The texture of the asset at path, loaded on first use; the caller holds it until release. */
	public static synchronized int acquire(Context context, String path) {
		Texture texture = textures.get(path);
		if (texture == null) {
			texture = new Texture();
			texture.id = load(context, path);
			textures.put(path, texture);
		}
		texture.holders++;
		return texture.id;
	}

	public static synchronized void release(String path) {
		Texture texture = textures.get(path);
		if (texture != null && texture.holders > 0) {
			texture.holders--;
		}
	}

	/** Deletes the textures that nobody holds. */
	public static synchronized void trim() {
		for (Iterator<Texture> it = textures.values().iterator(); it.hasNext(); ) {
			Texture texture = it.next();
			if (texture.holders == 0) {
				GLES20.glDeleteTextures(1, new int[]{texture.id}, 0);
				it.remove();
			}
		}
	}

	private static int load(Context context, String path) {
		byte[] data = read(context, path);
		if (data.length < PKM_HEADER || data[0] != 'P' || data[1] != 'K' || data[2] != 'M' || data[3] != ' ') {
			throw new IllegalArgumentException("Not a PKM file: " + path);
		}
		ByteBuffer header = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
		int width = header.getShort(12) & 0xffff;
		int height = header.getShort(14) & 0xffff;
		ByteBuffer pixels = ByteBuffer.allocateDirect(data.length - PKM_HEADER).order(ByteOrder.nativeOrder());
		pixels.put(data, PKM_HEADER, data.length - PKM_HEADER).position(0);

		int[] id = new int[1];
		GLES20.glGenTextures(1, id, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0,
				pixels.capacity(), pixels);
		return id[0];
	}

	private static byte[] read(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read texture " + path, e);
		}
	}
}
