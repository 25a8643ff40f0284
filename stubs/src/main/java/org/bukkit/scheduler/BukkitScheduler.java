/*
 * A stand-in for the Bukkit server API: tasks that run on server ticks. A timer runs first after
 * its delay, then every period, until cancelled; a delayed task runs once.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public Task runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        // A delay of 0 runs on the next tick.
        Task task = new Task(plugin, runnable, currentTick + Math.max(1L, delay), period);
        tasks.add(task);
        return task;
    }

    public Task runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        return runTaskTimer(plugin, runnable, delay, 0L);
    }

    /** Runs one tick: every task that is due, including those added by a task this tick. */
    public void tick() {
        currentTick++;
        for (int i = 0; i < tasks.size(); i++) {
            Task t = tasks.get(i);
            if (t.cancelled || t.nextTick > currentTick) continue;
            if (t.period > 0) t.nextTick = currentTick + t.period;
            else t.cancelled = true;
            t.runnable.run();
        }
        tasks.removeIf(t -> t.cancelled);
    }

    public void cancelTasks(JavaPlugin plugin) {
        for (Task t : tasks) {
            if (t.plugin == plugin) t.cancel();
        }
    }

    /** A scheduled task. */
    public static final class Task {

        private final JavaPlugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextTick;
        private boolean cancelled;

        private Task(JavaPlugin plugin, Runnable runnable, long nextTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
