package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for Bukkit's plug-in. */
public interface Plugin
{
    boolean isEnabled();

    FileConfiguration getConfig();
}
