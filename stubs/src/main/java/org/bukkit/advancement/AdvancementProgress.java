// Stand-in for the Bukkit server API.
package org.bukkit.advancement;

public interface AdvancementProgress {
    boolean isDone();
}
