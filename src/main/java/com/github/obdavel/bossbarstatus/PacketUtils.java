package com.github.obdavel.bossbarstatus;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/** Shows each player at most one boss bar, through Bukkit's boss-bar API. */
public class PacketUtils
{
    /**
     * Keyed by player name; each entry is the one bar that player is shown.
     */
    private static final Map<String, BossBar> bars = new HashMap<>();

    /** Shows the player a bar with the text as title, filled to the given percent. */
    public static void setBossBar(String text, Player player, int percent)
    {
        // Hiding first keeps the player to a single bar.
        hideBossBar(player);
        BossBar bar = Bukkit.createBossBar(text, BarColor.GREEN, BarStyle.SOLID);
        // 25 gives 0.25; Bukkit rejects progress outside 0 to 1, so percent must stay within 0 to
        // 100.
        bar.setProgress(percent / 100.0);
        bar.addPlayer(player);
        bars.put(player.getName(), bar);
    }

    /** Takes the player's bar away. */
    public static void hideBossBar(Player player)
    {
        BossBar bar = bars.remove(player.getName());
        if (bar != null)
            bar.removeAll();
    }
}
