package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's quit event. */
public record PlayerQuitEvent(Player getPlayer)
{
}
