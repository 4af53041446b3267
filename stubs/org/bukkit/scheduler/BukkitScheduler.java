package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's scheduler. */
public class BukkitScheduler
{
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /** A task, run at first and every period after. */
    private record Task(Runnable runnable, long first, long period)
    {
    }

    /** Runs a task after a delay, then every period, both in ticks. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period)
    {
        // A delay of 0 first runs a period later here; Bukkit runs it next tick.
        tasks.add(new Task(runnable, tick + delay, period));
        return tasks.size();
    }

    public void cancelTask(int id)
    {
        tasks.set(id - 1, null);
    }

    /** Lets ticks pass, running the tasks due. */
    public void tick(int count)
    {
        for (int i = 0; i < count; i++)
        {
            tick++;
            for (Task task : new ArrayList<>(tasks))
                if (task != null && tasks.contains(task) && tick >= task.first() && (tick - task.first()) % task.period() == 0)
                    task.runnable().run();
        }
    }
}
