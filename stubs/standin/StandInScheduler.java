// Stand-in for the Minecraft server (stubs/, left out of the plugin jar): runs tasks on ticks that
// the console or a test advances, 20 to a second.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The plugin is ignored, so disabling it leaves its tasks running, unlike Bukkit, which
        // cancels a disabled plugin's tasks.
        return schedule(task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(period, 1));
    }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + delay, period);
        tasks.add(task);
        return task;
    }

    /**
     * Advances the server tick by tick, running each task that falls due; tasks scheduled during
     * a tick wait for the next one.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.next <= currentTick) {
                    task.runNow();
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    private class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        void runNow() {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                System.err.println("A task generated an exception");
                e.printStackTrace();
            }
            if (period < 0) {
                cancelled = true;
            } else {
                next = currentTick + period;
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
