package me.armar.plugins.autorank;

import java.util.Map;

import me.armar.plugins.autorank.api.API;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Autorank plug-in. */
public class Autorank extends JavaPlugin
{
    private final API api = new API();

    /** Reads the requirements. */
    public class ConfigHandler
    {
        /** Returns a group's requirement of one kind. */
        public String getRequirement(String req, String group)
        {
            return String.valueOf(((Map<?, ?>) getConfig().get(group)).get(req));
        }
    }

    /** Counts a minute for each online player every 1200 ticks. */
    @Override
    public void onEnable()
    {
        getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> getServer().getOnlinePlayers()
            .forEach(player -> api.playTime.merge(player.getName(), 1, Integer::sum)), 1200L, 1200L);
    }

    public API getAPI()
    {
        return api;
    }

    public ConfigHandler getConfigHandler()
    {
        return new ConfigHandler();
    }
}
