// Stand-in for a Minecraft server (the host's part only): the scheduler.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Sync tasks run in tick(), on the caller's thread, in the order they were scheduled.
 * Asynchronous tasks run at once on threads of their own; awaitAsync() waits for them.
 */
public class StandInScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, SyncTask> tasks = new ConcurrentSkipListMap<>();
    private final List<Future<?>> running = new CopyOnWriteArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Async task");
        thread.setDaemon(true);
        return thread;
    });
    private final Logger logger;
    private long currentTick;

    StandInScheduler(Logger logger) {
        this.logger = logger;
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        int id = ids.incrementAndGet();
        tasks.put(id, new SyncTask(plugin, task, currentTick + Math.max(1, delay), period));
        return id;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        int id = ids.incrementAndGet();
        // The asynchronous task is never put in tasks, so cancelTask and cancelTasks cannot stop
        // it, unlike Bukkit, where cancelling by task id or by plugin also reaches asynchronous
        // tasks.
        running.add(async.submit(() -> run(plugin, id, task)));
        return new BukkitTask() {
        };
    }

    void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    void tick() {
        currentTick++;
        for (Map.Entry<Integer, SyncTask> entry : new ArrayList<>(tasks.entrySet())) {
            SyncTask task = entry.getValue();
            if (task.next <= currentTick && tasks.containsKey(entry.getKey())) {
                if (task.period > 0) {
                    task.next = currentTick + task.period;
                } else {
                    tasks.remove(entry.getKey());
                }
                run(task.plugin, entry.getKey(), task.task);
            }
        }
    }

    void awaitAsync() {
        while (!running.isEmpty()) {
            Future<?> future = running.remove(0);
            try {
                future.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void shutdown() {
        awaitAsync();
        async.shutdown();
    }

    private void run(Plugin plugin, int id, Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            logger.log(Level.WARNING, "Task #" + id + " for " + plugin.getName() + " generated an exception", e);
        }
    }

    private static class SyncTask {
        final Plugin plugin;
        final Runnable task;
        final long period;
        long next;

        SyncTask(Plugin plugin, Runnable task, long next, long period) {
            this.plugin = plugin;
            this.task = task;
            this.next = next;
            this.period = period;
        }
    }
}
