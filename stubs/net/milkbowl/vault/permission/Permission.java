package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/** Stand-in for Vault's permission: groups in memory. */
public class Permission
{
    public final Map<String, String> groups = new HashMap<>();

    /** Returns a player's group, "default" when none is set. */
    public String getPrimaryGroup(Player player)
    {
        return groups.getOrDefault(player.getName(), "default");
    }
}
