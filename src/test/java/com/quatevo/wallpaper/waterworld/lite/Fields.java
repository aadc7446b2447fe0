package com.quatevo.wallpaper.waterworld.lite;

import com.quatevo.wallpaper.sprites.SpriteLayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the state that the tests check from the scene, the engine stand-in and the ad stand-in.
 */
public final class Fields {
	@SuppressWarnings("unchecked")
	public static <T> T get(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(target);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("No field " + name + " in " + target.getClass());
	}

	/** The sprite's enabled textures bound to the unit, in slot order. */
	public static List<String> shownOn(SpriteLayer sprite, int unit) {
		List<String> paths = get(sprite, "paths");
		Map<Integer, Integer> units = get(sprite, "units");
		Set<Integer> disabled = get(sprite, "disabled");
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < paths.size(); i++) {
			if (!disabled.contains(i) && units.getOrDefault(i, i) == unit) {
				shown.add(paths.get(i));
			}
		}
		return shown;
	}
}
