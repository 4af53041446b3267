package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import me.armar.plugins.autorank.Autorank;
import me.armar.plugins.autorank.api.events.PlayerPromoteEvent;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Minecraft server, with a console. */
public class Server
{
    public final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<>();
    private final Economy economy = new Economy();
    private final Permission permission = new Permission();
    private final JavaPlugin plugin;

    /** Registers Vault's providers, enables the plug-ins named, then the one of plugin.yml. */
    public Server(File folder, String... plugins) throws ReflectiveOperationException
    {
        this.folder = folder;
        // Each new Server replaces the static server, so tests can start several; Bukkit's
        // setServer throws once a server is set.
        Bukkit.server = this;
        servicesManager.register(Economy.class, economy);
        servicesManager.register(Permission.class, permission);
        for (String name : plugins)
            (name.equals("Autorank") ? new Autorank() : new JavaPlugin()).enable(this, name);
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.enable(this, (String) description.get("name"));
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public ServicesManager getServicesManager()
    {
        return servicesManager;
    }

    public BukkitScheduler getScheduler()
    {
        return scheduler;
    }

    /** Returns the players online. */
    public Collection<Player> getOnlinePlayers()
    {
        return players.values();
    }

    /** Carries out one console line. */
    public void console(String line) throws ReflectiveOperationException
    {
        String[] words = line.trim().split(" +");
        switch (words[0])
        {
            case "login":
                Player player = new Player(words[1]);
                player.permissions.addAll(List.of(words).subList(2, words.length));
                player.op = player.permissions.remove("op");
                // The player is online before the login event fires, whereas in Bukkit a player is
                // not yet among the online players during PlayerLoginEvent.
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerLoginEvent(player));
                break;
            case "quit":
                // The player leaves the online list before the quit event fires; Bukkit still
                // counts the player online during PlayerQuitEvent.
                pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
                break;
            case "group":
                permission.groups.put(words[1], words[2]);
                break;
            case "money":
                economy.balances.put(words[1], Double.parseDouble(words[2]));
                break;
            case "level":
                players.get(words[1]).level = Integer.parseInt(words[2]);
                break;
            case "tick":
                scheduler.tick(Integer.parseInt(words[1]));
                break;
            case "rankup":
                plugin.onCommand(players.get(words[1]), new Command(words[0]), words[0], new String[0]);
                break;
            case "promote":
                pluginManager.callEvent(new PlayerPromoteEvent(players.get(words[1])));
                break;
        }
    }

    /** Starts the server on plugins/ and reads console lines. */
    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("plugins"), args);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine())
            server.console(in.nextLine());
    }
}
