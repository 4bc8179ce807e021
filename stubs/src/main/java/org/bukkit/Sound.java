// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_BASS, ENTITY_ENDERMAN_TELEPORT, ENTITY_VILLAGER_NO }
