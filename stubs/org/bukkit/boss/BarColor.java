package org.bukkit.boss;

/** Stand-in for Bukkit's boss-bar colours. */
public enum BarColor
{
    /**
     * Only GREEN here; Bukkit has more colours.
     */
    GREEN
}
