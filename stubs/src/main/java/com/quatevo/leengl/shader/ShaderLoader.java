package com.quatevo.leengl.shader;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for the engine's shader loader: builds a GL program from two res/raw GLSL files.
 */
public class ShaderLoader {
	public static int createProgram(Context context, int vertexRaw, int fragmentRaw) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, read(context, vertexRaw)));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, read(context, fragmentRaw)));
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			throw new IllegalStateException("Cannot link program: " + GLES20.glGetProgramInfoLog(program));
		}
		return program;
	}

	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			throw new IllegalStateException("Cannot compile shader: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	private static String read(Context context, int rawId) {
		try (InputStream in = context.getResources().openRawResource(rawId);
			 Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read shader " + rawId, e);
		}
	}
}
