package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's static entry point. */
public class Bukkit
{
    static Server server;

    public static Server getServer()
    {
        return server;
    }

    public static BukkitScheduler getScheduler()
    {
        return server.getScheduler();
    }

    public static Logger getLogger()
    {
        return Logger.getLogger("Minecraft");
    }

    /** Creates a boss bar shown to nobody yet. */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style)
    {
        // Colour and style are ignored here, unlike Bukkit.
        return new BossBar(title);
    }
}
