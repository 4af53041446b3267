package me.armar.plugins.autorank.api.events;

import org.bukkit.entity.Player;

/** Stand-in for Autorank's promotion event. */
public record PlayerPromoteEvent(Player getPlayer)
{
}
