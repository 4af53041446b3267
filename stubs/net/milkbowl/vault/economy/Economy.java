package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Vault's economy: balances in memory. */
public class Economy
{
    public final Map<String, Double> balances = new HashMap<>();

    /** Returns a player's balance, 0 when the player has none. */
    public double getBalance(String playerName)
    {
        return balances.getOrDefault(playerName, 0.0);
    }
}
