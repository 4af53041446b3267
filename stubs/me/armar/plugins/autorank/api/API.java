package me.armar.plugins.autorank.api;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Autorank's API. */
public class API
{
    public final Map<String, Integer> playTime = new HashMap<>();

    /** Returns a player's counted minutes. */
    public int getLocalPlayTime(String playerName)
    {
        return playTime.getOrDefault(playerName, 0);
    }
}
