package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's player. */
public class Player implements CommandSender
{
    private final String name;
    public final Set<String> permissions = new HashSet<>();
    public boolean op;
    public int level;

    public Player(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Only the set is checked; in Bukkit an op also holds any permission whose default is op.
     */
    public boolean hasPermission(String permission)
    {
        return permissions.contains(permission);
    }

    public boolean isOp()
    {
        return op;
    }

    public int getLevel()
    {
        return level;
    }
}
