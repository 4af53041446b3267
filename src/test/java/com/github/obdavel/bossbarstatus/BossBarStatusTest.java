/*
 * Drives the plug-in through the stub server's console and checks the boss-bar lines it prints.
 * start writes configs into a fresh temporary folder and starts a server with the named plug-ins;
 * run feeds console lines and captures standard output, where each shown bar prints one line.
 * Percentages come from balance, level or counted minutes against the next price or requirement in
 * those configs.
 */
package com.github.obdavel.bossbarstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BossBarStatusTest
{
    /**
     * login takes each word after the name as a permission.
     */
    private static final String SHOW = " bossbarstatus.showbar\n";
    private static final String STEVE = "group Steve Member\nmoney Steve 250\nlogin Steve" + SHOW;
    /**
     * 250 of VIP's price of 1000 gives 25%.
     */
    private static final String STEVE_BAR = "[bar] Steve: You are currently Member, save up for VIP 25%\n";

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    /** Starts a server with the plug-ins' configs. */
    private Server start(String config, String... plugins) throws Exception
    {
        File folder = temporary.newFolder();
        String[] files = {"Rankup", "ranks: {Guest: 0, Member: 100, VIP: 1000, Elite: 5000}", "Autorank",
            "Vet: {money: 1000, exp: 20, time: 4m}", "BossBarStatus", config};
        // A null config stops the loop, so BossBarStatus then gets no folder or config.yml; the
        // Rankup and Autorank configs are written even when those plug-ins are not started.
        for (int i = 0; i < files.length && files[i + 1] != null; i += 2)
        {
            new File(folder, files[i]).mkdirs();
            Files.writeString(new File(folder, files[i] + "/config.yml").toPath(), files[i + 1]);
        }
        return new Server(folder, plugins);
    }

    /** Carries out console lines and returns what they printed. */
    private String run(Server server, String lines) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        for (String line : lines.split("\n"))
            server.console(line);
        System.setOut(console);
        return out.toString();
    }

    @Test
    public void rankupFillsBarsByBalanceAgainstNextPrice() throws Exception
    {
        // Kim's 120 already covers Member's 100, so Kim is shown 100%.
        assertEquals(STEVE_BAR + "[bar] Kim: Congrats, you can rankup to Member! Use /rankup to get there. 100%\n",
            run(start(null, "Rankup"), STEVE + "group Kim Guest\nmoney Kim 120\nlogin Kim" + SHOW + "tick 100"));
    }

    @Test
    public void autorankFillsOtherGroupsByItsRequirement() throws Exception
    {
        // Steve reaches a quarter of each Vet requirement: 250 of 1000 money, level 5 of 20, or
        // one minute, counted after 1200 ticks, of 4.
        String[][] cases = {{"money", "money Steve 250\ntick 100", "Rankup,Autorank"},
            {"exp", "level Steve 5\ntick 100", "Rankup,Autorank"}, {"time", "tick 1200", "Autorank"}};
        for (String[] value : cases)
        {
            Server server = start("Value: " + value[0] + "\nPlugin: Both\nVet_message: ' on Autorank'", value[2].split(","));
            String out = run(server, "group Steve Vet\nlogin Steve" + SHOW + value[1]);
            // endsWith passes over earlier bar lines.
            assertTrue(value[0], out.endsWith("[bar] Steve: You are currently Vet on Autorank 25%\n"));
        }
    }

    @Test
    public void opsHiddenAndQuitPlayersGetNoBarWhileOthersKeepTheirs() throws Exception
    {
        Server server = start(null, "Rankup");
        run(server, "login Alex bossbarstatus.hidebar" + SHOW);
        // Alex keeps only hidebar, having lost showbar after logging in.
        server.getOnlinePlayers().forEach(player -> player.permissions.remove("bossbarstatus.showbar"));
        assertEquals(STEVE_BAR, run(server, "login Op op" + SHOW + "login Hidden bossbarstatus.hidebar" + SHOW + STEVE
            + "quit Steve\n" + STEVE + "rankup Alex\ntick 100"));
    }

    @Test
    public void rankupRefreshesOnlyItsSendersGroupAndMessage() throws Exception
    {
        Server server = start(null, "Rankup");
        run(server, STEVE + "group Alex Guest\nmoney Alex 40\nlogin Alex" + SHOW + "tick 100\ngroup Alex VIP");
        String out = run(server, "rankup Alex\ntick 100");
        // Alex turned VIP after the first refresh: 40 of Elite's 5000 is 0.8%, shown as 1%.
        assertEquals(STEVE_BAR + "[bar] Alex: You are currently VIP, the next rank is Elite 1%\n", out);
    }

    @Test
    public void autorankPromotionRefreshesGroupAndMessage() throws Exception
    {
        Server server = start(null, "Rankup", "Autorank");
        run(server, STEVE + "group Steve VIP");
        // 250 of Elite's 5000 gives 5%.
        assertEquals("[bar] Steve: You are currently VIP, the next rank is Elite 5%\n", run(server, "promote Steve\ntick 100"));
    }
}
