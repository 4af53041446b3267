package com.fvza.rankup.util;

import java.util.List;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Stand-in for Rankup's config: "ranks:" (group: price) in order. */
public class Config
{
    /** Returns the ranks in order, with their prices. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> getRanks()
    {
        return (Map<String, Object>) Bukkit.getServer().getPluginManager().getPlugin("Rankup").getConfig().get("ranks");
    }

    public static List<String> getCurrentGroups(Player player)
    {
        return List.of(Bukkit.getServer().getServicesManager().getRegistration(Permission.class).getProvider().getPrimaryGroup(player));
    }

    public static List<String> getAvailableGroups()
    {
        return List.copyOf(getRanks().keySet());
    }

    /** Returns the rank after the player's group, or null at the last rank. */
    public static String getRankToGroup(Player player)
    {
        List<String> groups = getAvailableGroups();
        int next = groups.indexOf(getCurrentGroups(player).get(0)) + 1;
        return next < groups.size() ? groups.get(next) : null;
    }

    /** Returns a rank's price, or -1 for a group that is no rank. */
    public static double getGroupPrice(String group)
    {
        Object price = getRanks().get(group);
        return price == null ? -1 : ((Number) price).doubleValue();
    }
}
