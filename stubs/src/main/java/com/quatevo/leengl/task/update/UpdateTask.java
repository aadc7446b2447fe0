package com.quatevo.leengl.task.update;

import com.quatevo.leengl.wallpaper.Updatable;

import java.util.concurrent.Callable;

/**
 * Stand-in for the engine's update task: one frame's update of one target, run on the scene's
 * executor.
 */
public class UpdateTask implements Callable<Void> {
	private final Updatable target;
	private long time;
	private boolean phaseChanged;

	public UpdateTask(Updatable target) {
		this.target = target;
	}

	public Updatable getTarget() {
		return target;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setPhaseChanged(boolean phaseChanged) {
		this.phaseChanged = phaseChanged;
	}

	@Override
	public Void call() {
		target.update(time, phaseChanged);
		return null;
	}
}
