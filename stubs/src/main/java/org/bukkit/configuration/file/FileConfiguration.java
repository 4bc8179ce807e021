// Stand-in for the Bukkit server API; absent values fall back to the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration implements ConfigurationSection {
    private final Map<String, Object> values;
    private Map<String, Object> defaults;

    FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public abstract FileConfigurationOptions options();

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults.values; }

    // Its callers add top-level defaults only.
    public void addDefault(String path, Object value) { defaults.put(path, value); }

    /**
     * Ignores defaults even with copyDefaults on, unlike Bukkit, whose isSet then counts them.
     */
    public boolean isSet(String path) { return find(values, path) != null; }

    // Its callers list top-level keys only; the defaults' count too, as on a server once copyDefaults is on.
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>(values.keySet());
        keys.addAll(defaults.keySet());
        return keys;
    }

    public String getString(String path) { return Objects.toString(get(path), null); }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> items ? items.stream().map(String::valueOf).toList() : List.of();
    }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }

    public ConfigurationSection getConfigurationSection(String path) {
        Map<String, Object> own = section(values, path), fallback = section(defaults, path);
        // An empty map gives null here, unlike Bukkit, which returns an empty section.
        return own.isEmpty() && fallback.isEmpty() ? null : new YamlConfiguration(own, fallback);
    }

    public void save(File file) throws IOException {
        Map<String, Object> written = new LinkedHashMap<>(options().copyDefaults ? defaults : Map.of());
        written.putAll(values);
        String header = options().header == null ? "" : "# " + options().header.replace("\n", "\n# ") + "\n";
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml().dump(written));
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Map<String, Object> section(Map<String, Object> section, String path) {
        return find(section, path) instanceof Map<?, ?> map ? asMap(map) : new LinkedHashMap<>();
    }

    private static Object find(Map<String, Object> section, String path) {
        Object value = section;
        for (String part : path.split("\\.")) {
            value = value instanceof Map ? asMap(value).get(part) : null;
        }
        return value;
    }

    private static Map<String, Object> asMap(Object value) { return (Map<String, Object>) value; }
}
