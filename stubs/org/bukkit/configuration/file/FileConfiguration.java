package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YAML configuration: top-level keys. */
public class FileConfiguration extends HashMap<String, Object>
{
    public FileConfiguration(File file)
    {
        try (Reader in = new FileReader(file))
        {
            putAll(new Yaml().load(in));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Returns the value of a key as text, or null. */
    public String getString(String path)
    {
        // Only top-level keys here; Bukkit also follows dotted paths.
        return Objects.toString(get(path), null);
    }
}
