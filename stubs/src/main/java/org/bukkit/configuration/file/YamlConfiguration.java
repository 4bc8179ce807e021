// Stand-in for the Bukkit server API; a section of one is one too.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    YamlConfiguration(Map<String, Object> values, Map<String, Object> defaults) { super(values, defaults); }

    public YamlConfigurationOptions options() { return options; }

    // A missing file gives an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = file.exists() ? new FileReader(file, StandardCharsets.UTF_8) : new StringReader("")) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        // Malformed YAML throws here, unlike Bukkit, which logs the error and returns an empty
        // configuration.
        Map<String, Object> values = new Yaml().load(reader);
        return new YamlConfiguration(values == null ? new LinkedHashMap<>() : values, new LinkedHashMap<>());
    }
}
