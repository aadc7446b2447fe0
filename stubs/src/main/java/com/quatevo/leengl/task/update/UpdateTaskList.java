package com.quatevo.leengl.task.update;

import com.quatevo.leengl.wallpaper.Updatable;

import java.util.ArrayList;

/**
 * Stand-in for the engine's list of update tasks.
 */
public class UpdateTaskList extends ArrayList<UpdateTask> {
	/** Drops every task that updates the given target. */
	public boolean removeTarget(Updatable target) {
		return removeIf(task -> task.getTarget() == target);
	}
}
