/*
 * Runs a batch copied by render() in list order on the worker executor, then empties the list; an
 * exception from one task skips the rest.
 */
package app.core;

import java.util.ArrayList;

/**
 * Batches and executes queued tasks sequentially.
 */
public class TaskBatch implements Runnable {

	public final GameApp owner;
	public final ArrayList tasks;

	public TaskBatch(GameApp owner, ArrayList tasks)
	{
		this.owner = owner;
		this.tasks = tasks;
	}

	@Override
	public void run()
	{
		if (tasks.size() > 0) {
			for (int i = 0; i < tasks.size(); i++) {
				((Runnable) tasks.get(i)).run();
			}
			tasks.clear();
		}
	}
}
