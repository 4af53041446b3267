package org.bukkit.plugin;

/** Stand-in for Bukkit's service registration. */
public record RegisteredServiceProvider<T>(T getProvider)
{
}
