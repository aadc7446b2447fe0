/*
 * Moves a row of points sideways across a horizontal range, each at its own speed scaled by
 * MotionState's speed and direction. Points enter one at a time at the entry edge, the next once
 * the newest has travelled one spacing. A point leaving the range reappears at the other edge,
 * keeping its overshoot, with new random height and speed. Strips are registered per scene hash
 * and name by create, looked up by find and pointOf, and released by clearAll.
 */
package com.quatevo.wallpaper.waterworld.lite.effect;

import com.quatevo.leengl.math.Point;
import com.quatevo.leengl.math.RandomUtil;
import com.quatevo.leengl.motion.MotionState;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.Updatable;

import java.util.Collection;
import java.util.Hashtable;

public class WaveStrip implements Updatable {
	
	private String name;

	/**
	 * Scene hashCode to a table of strips by name.
	 */
	private static Hashtable instances = new Hashtable();
	
	/**
	 * Returns Point.zero() when the scene has no strip of that name.
	 */
	public static Point pointOf(String stripName, SceneBase base, int pos) {
		WaveStrip strip = find(stripName, base);
		
		if (strip == null) {
			return Point.zero();
		}
		
		return strip.getPoint(pos);
		
	}
	
	public static WaveStrip find(String name, SceneBase base) {

		Hashtable child = (Hashtable)instances.get(base.hashCode());
		
		if (child == null) {
			return null;
		}
		
		return (WaveStrip) child.get(name);
	}
	
	/**
	 * Reusing a name replaces the earlier strip in the table without releasing it.
	 */
	public static WaveStrip create(String name, SceneBase base, int count, float width, float start, float minY, float maxY, float baseSpeed) {

        if (instances.containsKey(base.hashCode()) == false) {
			instances.put(base.hashCode(), new Hashtable());
		}
		
    	WaveStrip strip = new WaveStrip();
    	strip.init(name, count, width, start, minY, maxY, baseSpeed);


		((Hashtable)instances.get(base.hashCode())).put(name, strip);
        
		return strip;
		
	}

	public static void clearAll(SceneBase base) {

		Hashtable child = (Hashtable)instances.get(base.hashCode());

		if (child == null) {
			return;
		}

		for (WaveStrip strip : (Collection<WaveStrip>)child.values()) {
			strip.release();
		}

		child.clear();

	}

	// 波点的数量
	private int count = 0;
	// 波点基础移动速度
	private float baseSpeed = 0.003f;
	// 波点坐标列表
	private Point[] points;
	// 波点移动增量列表
	private float[] speeds;
	// 记录上一个插入的点的索引，-1则表示未插入
	private int lastIndex;
	// 刷新时间
	private long lastTime = 0;

	// 波点开始活动的横坐标
	private float rangeStart;
	// 波点开始在靠下一波点时重新被放置的横坐标
	private float rangeEnd;
	// 波点最小和最大的高度
	private float minY;
	private float maxY;
	// 波点之间平均的间隔
	private float spacing;
	// 波点活动范围的宽度
	private float width;
	
	private float targetSpeed = 0.001f;

	private float progress = 1;
	private float targetProgress;
	private float baseStart;
	private float baseWidth;
		
	private boolean running = false;
    
    public void release() {
        points = null;
		speeds = null;
    }

	/**
	 * Width 1.2 with count 6 gives spacing 0.2.
	 */
	private void init(String name, int count, float width, float start, float minY, float maxY, float baseSpeed) {
		
		this.name = name;
		
		this.count = count;
		
		this.width = width;
		this.rangeStart = start;

		baseWidth = this.width;
		baseStart = this.rangeStart;
		
		rangeEnd = rangeStart + this.width;
		
		this.minY = minY;
		this.maxY = maxY;

		lastTime = 0;
		
		this.baseSpeed = baseSpeed;
		
		spacing = this.width / count;
		
		this.points = new Point[count];
		this.speeds = new float[count];

	}

	private boolean allPlaced() {
		for (int i = 0; i < count; i++) {
			if (points[i] == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A point made for an empty slot is not stored; it sits at the edge points enter from for the
	 * current direction.
	 */
	public Point getPoint(int pos) {
		
		// 若对应位置的点尚未被加入则生成一个
		if (points[pos] == null) {				
			return new Point(MotionState.direction() > 0 ? rangeStart : rangeEnd, (minY + maxY)/2);
		}

		return points[pos];
		
	}

	/**
	 * pos -1 fills the first empty slot and records it as lastIndex, or sets lastIndex to -1 once
	 * all are filled, which stops further entries; any other pos overwrites that slot and leaves
	 * lastIndex alone.
	 */
	public void placePoint(int pos, float start, float offset) {
		
		float y = RandomUtil.randomFloat(minY, maxY);
		
		// The speed ends up between 2/3 and 5/3 of baseSpeed; for example, 0.003 gives 0.002 to
		// 0.005.
		float variation = RandomUtil.randomFloat(-baseSpeed / 3, baseSpeed / 1.5f);
		
		if (pos == -1) {
			if (allPlaced() == false) {
				for (int i = 0; i < count; i++) {
					if (points[i] == null) {
						points[i] = new Point(start + offset, y);
						speeds[i] = baseSpeed + variation;
						lastIndex = i;
						break;
					}
				}
			} else {
				lastIndex = -1;
			}
		} else {
			points[pos] = new Point(start + offset, y);
			speeds[pos] = baseSpeed + variation;
		}
		
	}
	
	private void advancePoint(int pos, long deltaTime) {
		
		Point point = points[pos];

		if (point == null) {
			return;
		}

		float speed = speeds[pos];

		// 以基础动画速度推算移动距离
		point.x += speed * deltaTime * MotionState.speed() * MotionState.direction();

		// 最新放置的点移动超过一个间隔后，在起点处放置下一个点
		if (pos == lastIndex) {
			// Direction 0 neither moves points nor adds new ones.
			if (MotionState.direction() > 0 && point.x >= rangeStart + spacing) {
				placePoint(-1, rangeStart, 0);
			}
			if (MotionState.direction() < 0 && point.x <= rangeEnd - spacing) {
				placePoint(-1, rangeEnd, 0);
			}
		}

		// 点移出范围时从另一端重新放置，并保留超出的距离
		float overDis;
		float edge;
		float span;

		// Overshoot is kept as a fraction of width wrapped into [0,1): width 2 and x = rangeEnd +
		// 0.5 give 0.25, so the point reappears 0.5 past rangeStart.
		if (point.x >= rangeEnd) {
			float dis = point.x - rangeEnd;
			overDis = dis / width - (float) Math.floor(dis / width);
			edge = rangeStart;
			span = width;
		} else if (point.x <= rangeStart) {
			float dis = rangeStart - point.x;
			overDis = dis / width - (float) Math.floor(dis / width);
			edge = rangeEnd;
			span = -width;
		} else {
			return;
		}

		placePoint(pos, edge, span * overDis);

	}
	
	/**
	 * Adds elapsed time times targetSpeed to progress, clamps at targetProgress and stops running,
	 * then rescales the range from the init values; progress 0.5 halves both width and rangeStart.
	 */
	private void updateScroll(long time) {
		
		progress += (time - lastTime) * targetSpeed;
		
		if ((targetSpeed > 0 && progress >= targetProgress) || 
			(targetSpeed < 0 && progress <= targetProgress)) {
			progress = targetProgress;
			running = false;
		}

		width = baseWidth * progress;
		rangeStart = baseStart * progress;
		rangeEnd = rangeStart + width;
		
	}
	
    @Override
    public void update(long time, boolean firstRender) {

		// The first call only records time and places the first point; movement begins on the
		// next.
		if (lastTime == 0) {
			lastTime = time;
			
			placePoint(-1, MotionState.direction() > 0 ? rangeStart : rangeEnd, 0);
			
			return;
		}
		
		// Runs before lastTime advances because it measures elapsed time from it.
		if (running) {
			updateScroll(time);
		}

		long deltaTime = time - lastTime;

		// 刷新点的位置
		for (int i = 0; i < count; i++) {
			advancePoint(i, deltaTime);
		}

		lastTime = time;
	
    }
	
    @Override
    public String getName() {
    	return name;
    }

}
