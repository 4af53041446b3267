package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's login event. */
public record PlayerLoginEvent(Player getPlayer)
{
}
