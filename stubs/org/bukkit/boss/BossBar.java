package org.bukkit.boss;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's boss bar and renderer: a bar shown prints a line. */
public class BossBar
{
    private final String title;
    private double progress = 1;

    public BossBar(String title)
    {
        this.title = title;
    }

    public void setProgress(double progress)
    {
        // No range check here; Bukkit rejects progress outside 0 to 1.
        this.progress = progress;
    }

    /** Shows the bar to a player. */
    public void addPlayer(Player player)
    {
        System.out.println("[bar] " + player.getName() + ": " + title + " " + Math.round(progress * 100) + "%");
    }

    /** Takes the bar away; printed lines stay. */
    public void removeAll()
    {
    }
}
