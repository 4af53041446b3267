package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's plug-in base class. */
public class JavaPlugin implements Plugin
{
    private Server server;
    private File file;
    private FileConfiguration config;

    /** Adds the plug-in to the server under its name, then enables it. */
    public void enable(Server server, String name)
    {
        this.server = server;
        file = new File(server.folder, name + "/config.yml");
        server.getPluginManager().plugins.put(name, this);
        onEnable();
    }

    public Server getServer()
    {
        return server;
    }

    public boolean isEnabled()
    {
        return server != null;
    }

    public void onEnable()
    {
    }

    /** Handles a command of the plug-in's plugin.yml. */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        return false;
    }

    /** Copies the config.yml resource into the plug-in's folder, if absent. */
    public void saveDefaultConfig()
    {
        try
        {
            file.getParentFile().mkdirs();
            if (!file.exists())
                Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Returns the plug-in's config.yml, read once. */
    public FileConfiguration getConfig()
    {
        // A missing file throws here; Bukkit gives an empty config with the jar's defaults.
        if (config == null)
            config = new FileConfiguration(file);
        return config;
    }
}
