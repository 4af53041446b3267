package me.armar.plugins.autorank;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for Autorank's tools. */
public class AutorankTools
{
    /** Converts a time such as "1d2h30m" or "45" to minutes. */
    public static int stringToMinutes(String time)
    {
        int minutes = 0;
        Matcher part = Pattern.compile("(\\d+)([dh]?)").matcher(time);
        while (part.find())
            minutes += Integer.parseInt(part.group(1)) * (part.group(2).equals("d") ? 1440 : part.group(2).equals("h") ? 60 : 1);
        return minutes;
    }
}
