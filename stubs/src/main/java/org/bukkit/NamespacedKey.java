// Stand-in for the Bukkit server API.
package org.bukkit;

public final class NamespacedKey {
    private final String namespace, key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public String toString() { return namespace + ":" + key; }
}
