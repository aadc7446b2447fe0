/*
 * Keeps a fixed-size pool of bubbles placed at random inside a rectangle. Each update advances
 * every bubble and, while visible, respawns an expired one in its own slot. It also fills one
 * empty slot at random 300 to 600 ms intervals until no slot is left. Effects are grouped per
 * scene in a static table that clearAll resets, and per-slot listeners hear each new radius.
 */
package com.quatevo.wallpaper.waterworld.lite.effect;

import android.os.SystemClock;

import com.quatevo.leengl.math.Point;
import com.quatevo.leengl.math.RandomUtil;
import com.quatevo.leengl.math.Rect;
import com.quatevo.leengl.util.Geometry;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Updatable;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Hashtable;

public class BubbleEffect implements Updatable {

	/**
	 * Scene hashCode to a table of effects.
	 */
	private static Hashtable instances = new Hashtable();
	
	private boolean visible;
	private boolean enabled;
	
	private long lastTime;
	private long nextSpawn;
	
	/**
	 * Slot index to a WeakReference of a RadiusListener; a cleared reference is skipped in spawn.
	 */
	private Hashtable listeners = new Hashtable();
	
	private Bubble[] bubbles;
	
	float speed;

	private String name;
	private float[][] colors;
	private int count;
	private float minSize;
	private float maxSize;

	private int duration;
	/**
	 * Set when spawn finds no empty slot, ending interval spawning until disable clears it.
	 */
	private boolean full;
	
	private Rect center;

	public static void clearAll(SceneBase base) {

		Hashtable child = (Hashtable)instances.get(base.hashCode());

		if (child == null) {
			return;
		}

		for (BubbleEffect effect : (Collection<BubbleEffect>)child.values()) {
			effect.reset();
		}

		child.clear();

	}
	
	public void reset() {

		disable();
		
		listeners.clear();
		
	}
	
	/**
	 * No-op when already disabled; dropping bubbles makes the next spawn allocate count fresh
	 * slots.
	 */
	protected void disable() {
		
		if (enabled == false) {
			return;
		}
		
		enabled = false;
		bubbles = null;
		full = false;
		
	}

	@Override
	public void update(long time, boolean firstRender) {
		
		if (enabled == false) {
			return;
		}
		
		// The first update gets a zero delta, so nothing moves.
		if (lastTime == 0) {
			lastTime = time;
		}
		
		long deltaTime = time - lastTime;
		
		for (int i = 0; bubbles != null && i < bubbles.length; i++) {
			Bubble bubble = bubbles[i];
			if (bubble != null) {
				if (bubble.update(time, deltaTime)) {
					if (visible) {
						// 粒子生命结束时在其位置生成一个新的粒子
						spawn(i);
					}
				}
			}
		}

		if (full == false && visible && time >= nextSpawn) {
			// 尚未填满时按间隔生成新的粒子
			spawn(-1);
		}
		
		lastTime = time;
		
	}

	@Override
	public String getName() {
		return name;
	}

	// 生成一个粒子至指定为止
	private void spawn(int pos) {

		// -1 means the first empty slot.
		if (pos == -1) {
			if (bubbles == null) {
				bubbles = new Bubble[count];
			}
			for (int i = 0; i < bubbles.length; i++) {
				if (bubbles[i] == null) {
					pos = i;
					break;
				}
			}
		}

		if (pos == -1) {
			full = true;

			return;
		}
		
		// Lifetimes and nextSpawn use uptimeMillis, while update compares them with the time it is
		// passed.
		long time = SystemClock.uptimeMillis();

		Bubble bubble = new Bubble(this);
		bubbles[pos] = bubble;

		bubble.startPos = new Point(
			RandomUtil.randomFloat(center.left, center.right),
			RandomUtil.randomFloat(center.bottom, center.top)
		);
		bubble.endPos = new Point(
			RandomUtil.randomFloat(center.left, center.right),
			RandomUtil.randomFloat(center.bottom, center.top)
		);

		bubble.motion = Geometry.normalize(Geometry.difference(bubble.startPos, bubble.endPos));
		bubble.currentPos = new Point(bubble.startPos);

		bubble.radius = RandomUtil.randomFloat(minSize, maxSize);
		
		WeakReference wref = (WeakReference)listeners.get(pos);
		if (wref != null) {
			RadiusListener listener = (RadiusListener)wref.get();
			if (listener != null) {
				listener.onRadiusChanged(bubble.radius);
			}
		}

		bubble.startTime = time;
		// Duration 900 gives a lifetime between 600 and 1200 ms.
		bubble.endTime = time
			+ RandomUtil.randomInt(duration - duration/3, duration + duration/3);
		bubble.fadeDuration = 300;

		// A single color set is shared; otherwise each bubble picks one at random.
		bubble.colors = colors.length > 1 ? colors[RandomUtil.randomIndex(colors.length)] : colors[0];

		bubble.alpha = 0;

		nextSpawn = time + RandomUtil.randomInt(300, 600);

	}

}
