package com.quatevo.leengl.wallpaper;

/**
 * Stand-in for the engine's placements of a sprite next to another.
 */
public enum RelativePosition {
	RightOf
}
