/*
 * Holds one world's lock rules as read from config: the required advancement keys and permissions,
 * plus the deny message, title, subtitle and sound name. The fields are final, but the lists are
 * kept as passed and are not copied.
 */
package es.jalnera.advancementworldlocker.objects;

import java.util.List;

public class WorldData {
    private final String worldName;
    private final String message;
    private final String title;
    private final String subtitle;
    private final String sound;
    /**
     * An empty list passes the listeners' checks, since they only fail on an entry that is not
     * met.
     */
    private final List<String> advancementsList;
    private final List<String> permissionsList;

    /**
     * The parameters come in a different order from the fields: both lists come before the four
     * strings.
     */
    public WorldData(String worldName, List<String> advancementsList, List<String> permissionsList, String message,
                     String title, String subtitle, String sound) {
        this.worldName = worldName;
        this.advancementsList = advancementsList;
        this.permissionsList = permissionsList;
        this.message = message;
        this.title = title;
        this.subtitle = subtitle;
        this.sound = sound;
    }

    public String getWorldName() {
        return worldName;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSound() {
        return sound;
    }

    public List<String> getPermissionsList() {
        return permissionsList;
    }

    public List<String> getAdvancementsList() {
        return advancementsList;
    }
}
