/*
 * Shows each permitted player a boss bar that tracks progress toward their next rank, using
 * Vault's economy and permission services together with the Rankup and Autorank plugins. On enable
 * the plugin stores itself in a static field, looks up the Vault providers and registers a login
 * listener, plus a promotion listener when Autorank is enabled. Each login by a player with the
 * show permission resolves a group and a config message into shared fields, then schedules a
 * repeating sync task that keeps its own copies of them. The /rankup command and Autorank
 * promotions add the player's name to a shared set, which the task checks to reload its group, and
 * quitting cancels the task through the id stored under the player's name.
 */
package com.github.obdavel.bossbarstatus;

import com.fvza.rankup.util.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.armar.plugins.autorank.Autorank;
import me.armar.plugins.autorank.AutorankTools;
import me.armar.plugins.autorank.api.API;
import me.armar.plugins.autorank.api.events.PlayerPromoteEvent;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class BossBarStatus extends JavaPlugin
{
    /**
     * Set only in onEnable, and only when Autorank is enabled; getAutorankAPI returns null while
     * this is unset or the plugin is disabled.
     */
    private Autorank autorank;
    private AutorankTools autoranktools;
    /**
     * Holds the last player to log in, set on every login before the permission check.
     */
    public Player player;
    public static BossBarStatus instance;
    public static Economy economy;
    public static Permission permission;
    /**
     * Names whose running task must reload its group and message on its next run; filled by
     * onCommand and promoteListener, and emptied by the task itself.
     */
    Set<String> promote = new HashSet<>();
    /**
     * Scheduler task id per player name, written at login and removed when the task is cancelled
     * on quit or through the hide permission.
     */
    Map<String, Integer> tasks = new HashMap<>();
    /**
     * Text appended after the group name in the bar, read from the config key formed by the group
     * name plus "_message".
     */
    String message = "";
    String group;
    String playerName;

    /**
     * Handles /rankup by flagging that the player's group should be refreshed.
     */
    public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        // Any other label returns false, which Bukkit treats as the command not being handled.
        if (cmd.getLabel().equalsIgnoreCase("rankup"))
        {
            // Naming the sender makes that player's next timer run reload the group and message.
            promote.add(sender.getName());
            return true;
        }
        return false;
    }

    /**
     * Needed code to use vault's economy.
     */
    public boolean setupEconomy()
    {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        // When no provider is registered the static field keeps whatever value it already had.
        if (economyProvider != null)
            economy = economyProvider.getProvider();

        return (economy != null);
    }

    /**
     * Needed code to use vault's permission.
     */
    private boolean setupPermissions()
    {
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null)
        {
            permission = permissionProvider.getProvider();
        }
        return (permission != null);
    }

    /**
     * Checks to see if Autorank is available.
     */
    public Autorank getAutorank()
    {
        Plugin plugin = this.getServer().getPluginManager().getPlugin("Autorank");
        // Autorank may not be loaded
        if (plugin == null || !(plugin instanceof Autorank))
        {
            return null;
        }
        return (Autorank) plugin;
    }

    /**
     * Getting the API to use Autorank's code.
     */
    public API getAutorankAPI()
    {
        // Both checks are needed because Autorank can be disabled after onEnable stored it.
        if (autorank != null && autorank.isEnabled())
        {
            return this.autorank.getAPI();
        }
        return null;
    }

    /**
     * Main setup.
     */
    @Override
    public void onEnable()
    {
        PluginManager pm = this.getServer().getPluginManager();
        // Set first so the static instance exists before any listener is registered.
        BossBarStatus.instance = this;
        this.setupPermissions();
        this.setupEconomy();

        // Writes the bundled config only when no config file exists yet, so the Value, Plugin and
        // message keys read at login come from it.
        this.saveDefaultConfig();

        pm.registerEvents(new loginListener(), this);
        // promoteListener is registered only here, so without Autorank only /rankup can trigger a
        // group refresh.
        if (pm.isPluginEnabled("Autorank"))
        {
            autorank = getAutorank();
            pm.registerEvents(new promoteListener(), this);
        }
    }

    /**
     * All state of events regarding a player logging occurs here.
     */
    public class loginListener implements Listener
    {
        PluginManager pm;

        public loginListener()
        {
            // Cached once; the listener and its timers query plugin state through it at each login
            // and each run.
            this.pm = getServer().getPluginManager();
        }

        @EventHandler
        public void onLogin(PlayerLoginEvent event)
        {
            // The fields hold the player who logged in last; the timer below keeps its own copy.
            player = event.getPlayer();
            if (player.hasPermission("bossbarstatus.showbar"))
            {
                // Value names the Autorank requirement to measure (money, exp or time); Plugin
                // names the group source used when the enabled-plugin checks alone don't match.
                final String req = getConfig().get("Value").toString();
                final String type = getConfig().get("Plugin").toString();
                // The branches are tried in order, so with Rankup enabled the group always comes
                // from Rankup's first current group with its square brackets stripped; the
                // permission provider is used only when the Rankup branches don't match.
                if (this.pm.isPluginEnabled("Rankup") && (this.pm.isPluginEnabled("Autorank") || type.contains("Both")))
                {
                    getAutorankAPI();
                    group = Config.getCurrentGroups(player).get(0).replace("[", "").replace("]", "");
                }
                else if (this.pm.isPluginEnabled("Rankup") || type.contains("Rankup"))
                    group = Config.getCurrentGroups(player).get(0).replace("[", "").replace("]", "");
                else if (this.pm.isPluginEnabled("Autorank") || type.contains("Autorank"))
                {
                    getAutorankAPI();
                    group = permission.getPrimaryGroup(player);
                }
                else
                    Bukkit.getLogger().info("... are you really trying to run this with out Rankup or Autorank");
                // If no branch sets group, the field keeps the previous login's value or null, and
                // getString yields null for a missing key.
                message = getConfig().getString(group + "_message");

                // Starts a syncronized timer to repeat the code in it
                tasks.put(player.getName(), Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(BossBarStatus.this, new Runnable()
                {
                    // The copies are taken when the task is created, so later logins that
                    // overwrite the outer fields don't change this task; the refresh below updates
                    // only these copies.
                    Player player = BossBarStatus.this.player;
                    String group = BossBarStatus.this.group;
                    String message = BossBarStatus.this.message;

                    @Override
                    public void run()
                    {
                        String text = "";
                        // -1 means no measure was found and -2 means the bar is hidden; both skip
                        // the drawing step at the end of run.
                        double valueNeeded = -1;
                        double currentValue = 0;

                        // The group and message are only reloaded after a /rankup or an Autorank
                        // promotion names this player. The name is removed afterwards so the lookup
                        // runs once per promotion.
                        if (promote.contains(player.getName()))
                        {
                            if (player.hasPermission("bossbarstatus.showbar"))
                            {
                                if ((loginListener.this.pm.isPluginEnabled("Rankup") && loginListener.this.pm.isPluginEnabled("Autorank")) || (type.contains("Both")))
                                {
                                    getAutorankAPI();
                                    group = permission.getPrimaryGroup(player);
                                }
                                else if (loginListener.this.pm.isPluginEnabled("Rankup") || type.contains("Rankup"))
                                    group = permission.getPrimaryGroup(player);
                                else if (loginListener.this.pm.isPluginEnabled("Autorank") || type.contains("Autorank"))
                                {
                                    getAutorankAPI();
                                    group = permission.getPrimaryGroup(player);
                                }
                                else
                                    Bukkit.getLogger().info("... are you really trying to run this with out Rankup or Autorank");
                                message = getConfig().getString(group + "_message");
                                promote.remove(player.getName());
                            }
                            else if (player.hasPermission("bossbarstatus.hidebar"))
                                Bukkit.getScheduler().cancelTask(tasks.remove(player.getName()));
                        }
                        // Operators always get the bar hidden, even when they also hold showbar.
                        if (player.isOp() || player.hasPermission("bossbarstatus.hidebar"))
                        {
                            PacketUtils.hideBossBar(player);
                            valueNeeded = -2;
                        }
                        else if (player.hasPermission("bossbarstatus.showbar"))
                            text = "You are currently " + group + message;
                        else
                            valueNeeded = -2;

                        if (valueNeeded != -2)
                        {
                            // With Autorank present, Rankup's groups use the money price, and
                            // any other group falls back to the Autorank requirement named by the
                            // "Value" setting.
                            if (loginListener.this.pm.isPluginEnabled("Autorank"))
                            {
                                if (loginListener.this.pm.isPluginEnabled("Rankup") && Config.getAvailableGroups().contains(group))
                                {
                                    // Progress is the balance measured against the price of the
                                    // group Rankup would move the player to.
                                    final String nextGroup = Config.getRankToGroup(player);
                                    currentValue = economy.getBalance(player.getName());
                                    valueNeeded = Config.getGroupPrice(nextGroup);
                                    // Once the price is affordable, the congratulation replaces
                                    // the status text and the bar is later capped at 100.
                                    if (currentValue >= valueNeeded)
                                        text = "Congrats, you can rankup to " + nextGroup + "! Use /rankup to get there.";
                                }
                                else if (req.contains("money"))
                                {
                                    currentValue = economy.getBalance(player.getName());
                                    // The requirement comes back as text and is parsed; a
                                    // non-numeric value makes parseDouble throw
                                    // NumberFormatException out of run.
                                    valueNeeded = Double.parseDouble(autorank.getConfigHandler().getRequirement(req, group));
                                }
                                else if (req.contains("exp"))
                                {
                                    currentValue = player.getLevel();
                                    valueNeeded = Double.parseDouble(autorank.getConfigHandler().getRequirement(req, group));
                                }
                                else if (req.contains("time"))
                                {
                                    currentValue = autorank.getAPI().getLocalPlayTime(player.getName());
                                    // The time requirement is converted with stringToMinutes
                                    // rather than parsed as a plain number.
                                    valueNeeded = AutorankTools.stringToMinutes(autorank.getConfigHandler().getRequirement(req, group));
                                }
                                else
                                    Bukkit.getLogger().info("There is a problem in the Config File.");
                            }
                            else if (loginListener.this.pm.isPluginEnabled("Rankup"))
                            {
                                final String nextGroup = Config.getRankToGroup(player);
                                currentValue = economy.getBalance(player.getName());
                                valueNeeded = Config.getGroupPrice(nextGroup);
                                if (currentValue >= valueNeeded)
                                    text = "Congrats, you can rankup to " + nextGroup + "! Use /rankup to get there.";
                            }
                        }
                        if (valueNeeded != -1 && valueNeeded != -2)
                        {
                            // Example: a balance of 250 against a price of 1000 gives 25; 5 of
                            // 1000 gives 0.5, truncated to 0 and raised to 1; 1500 of 1000 gives
                            // 150, capped at 100. A valueNeeded of 0 gives infinity or NaN, which
                            // the cast turns into Integer.MAX_VALUE (capped to 100) or 0 (raised
                            // to 1).
                            int percentageProgression = (int) ((currentValue / valueNeeded) * 100);
                            if (percentageProgression == 0)
                                percentageProgression = 1;
                            if (percentageProgression > 100)
                                percentageProgression = 100;
                            // Each draw first hides the bar and then resends it, so text and
                            // percentage are replaced together every 100 ticks.
                            PacketUtils.hideBossBar(player);
                            PacketUtils.setBossBar(text, player, percentageProgression);
                        }
                    }
                }, 100L, 100L)); // Starts after 100 ticks (5 seconds)
                               // & reruns every 100 ticks after.
            }
        }

        /** Stops the timer of a player who quits. */
        @EventHandler
        public void onQuit(PlayerQuitEvent event)
        {
            // remove returns null when the player never had a task, such as no showbar permission
            // at login or a task already cancelled through hidebar, so the null check avoids
            // unboxing null.
            Integer task = tasks.remove(event.getPlayer().getName());
            if (task != null)
                Bukkit.getScheduler().cancelTask(task);
        }
    }

    /**
     * Flags a group refresh when Autorank promotes a player.
     */
    public class promoteListener implements Listener
    {
        @EventHandler
        public boolean onPlayerPromote(PlayerPromoteEvent event)
        {
            // The player's next timer run picks up the new group from the permission provider.
            promote.add(event.getPlayer().getName());
            return true;
        }
    }
}
