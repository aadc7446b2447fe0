package com.quatevo.leengl.wallpaper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for the engine's ordered sprite list. It is ready to draw once reset after a build,
 * and unready once cleared.
 */
public class SpriteList implements Iterable<Sprite> {
	private final ArrayList<Sprite> sprites = new ArrayList<>();
	private boolean ready;

	public void add(Sprite sprite) {
		sprites.add(sprite);
	}

	public boolean remove(Sprite sprite) {
		return sprites.remove(sprite);
	}

	public Sprite findByName(String name) {
		for (Sprite sprite : sprites) {
			if (sprite.getName().equals(name)) {
				return sprite;
			}
		}
		return null;
	}

	public ArrayList<Sprite> findAllByPrefix(String prefix) {
		ArrayList<Sprite> found = new ArrayList<>();
		for (Sprite sprite : sprites) {
			if (sprite.getName().startsWith(prefix)) {
				found.add(sprite);
			}
		}
		return found;
	}

	public void reset() {
		ready = true;
	}

	public void clear() {
		sprites.clear();
		ready = false;
	}

	public boolean isReady() {
		return ready;
	}

	@Override
	public Iterator<Sprite> iterator() {
		return sprites.iterator();
	}
}
