// Stand-in server (the host's part, not a Bukkit type): the scheduler behind Bukkit.getScheduler(),
// driven by the server's ticks. A task scheduled during a tick runs no earlier than the next tick.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Scheduler implements BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	private static class Task implements BukkitTask {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(Plugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private synchronized BukkitTask add(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(plugin, runnable, tick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(plugin, task, 1, 0);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, 0);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period));
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		// The task starts at once on its own thread, and cancelTasks cannot stop it, unlike
		// Bukkit.
		Thread thread = new Thread(task, "async task of " + plugin.getName());
		thread.start();
		return new Task(plugin, task, tick, 0);
	}

	public synchronized void cancelTasks(Plugin plugin) {
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.plugin == plugin) tasks.remove(task);
		}
	}

	/** Advances one tick and runs the tasks due, in the order they were scheduled. */
	public void tick() {
		List<Task> due = new ArrayList<Task>();
		synchronized (this) {
			tick++;
			for (Task task : tasks) {
				if (task.next <= tick) due.add(task);
			}
		}
		for (Task task : due) {
			synchronized (this) {
				if (!tasks.contains(task)) continue;
				if (task.period > 0) task.next += task.period;
				else tasks.remove(task);
			}
			try {
				task.runnable.run();
			} catch (Throwable e) {
				System.out.println("[WARNING] Task of " + task.plugin.getName() + " threw " + e);
				e.printStackTrace();
			}
		}
	}
}
