package org.bukkit.command;

/** Stand-in for Bukkit's command. */
public record Command(String getLabel)
{
}
