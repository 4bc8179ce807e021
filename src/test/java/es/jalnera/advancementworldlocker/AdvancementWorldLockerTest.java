/*
 * Tests start a StandInServer in a JUnit temporary folder, optionally with their own config.yml,
 * load the plugin from the test class path, and drive it with console lines such as join, tp, perm
 * and advancement. Server and plugin print into one shared buffer that run drains after each
 * batch, so each assertion sees only its own lines' output. A later start replaces the server but
 * keeps the folder's files.
 */
package es.jalnera.advancementworldlocker;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Runs the plugin on the stand-in server through console lines.
class AdvancementWorldLockerTest {

    /**
     * Must match the default config.yml text exactly, since tests replace it there to move or
     * remove the fallback.
     */
    private static final String FALLBACK = "world, 0.5, 64, 0.5";

    @TempDir
    Path folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @Test
    void enableWritesConfigAndLoadsWorlds() throws Exception {
        assertPrinted(start(null), "Loaded 1 world(s) configuration.");
        assertEquals(defaults(), Files.readString(config()));
    }

    @Test
    void teleportIsCancelledUnlessEveryRuleIsMet() throws Exception {
        start(null);
        run("join Steve world");
        // Steve joins without advancements, so the nether refuses him with message, title and
        // sound and he stays in world.
        assertPrinted(run("tp Steve world_nether 0 64 0"), "[Steve] message: §cYou need", "[Steve] title: §4Locked | §7Mine",
                "[Steve] sound: ENTITY_VILLAGER_NO", "Steve is at world,");
        assertPrinted(run("advancement Steve minecraft:story/mine_diamond", "tp Steve world_nether 1 64 1"), "Steve is at world_nether");
        assertPrinted(run("perm Alex advancementworldlocker.bypass", "join Alex world", "tp Alex world_nether 1 64 1"), "Alex is at world_nether");

        // A new server over a rewritten config: the nether now needs a permission Steve lacks, and
        // the end an advancement the server does not list.
        start("worlds:\n  world_nether:\n    permissions-required: [nether.enter]\n  world_the_end:\n"
                + "    advancements: [minecraft:story/unknown]\n    deny-sound: NO_SUCH_SOUND\n");
        run("join Steve world", "advancement Steve minecraft:story/mine_diamond");
        assertPrinted(run("tp Steve world_nether 1 64 1"), "Steve is at world,");
        assertPrinted(run("tp Steve world_the_end 2 64 2"), "Error playing sound 'NO_SUCH_SOUND'", "Steve is at world,");
    }

    @Test
    void lockedJoinGoesToFallbackLocation() throws Exception {
        start(null);
        assertPrinted(run("join Alex world_nether"), "Alex is at world, 0.5, 64.0, 0.5");
        // A non-numeric y keeps the fallback from loading, so the locked join logs a teleport
        // error and Alex stays where he joined.
        assertPrinted(start(defaults().replace(FALLBACK, "world, 0.5, high, 0.5")), "Error while loading fallback location");
        assertPrinted(run("join Alex world_nether"), "Error teleporting 'Alex'", "Alex is at world_nether");
        start(defaults().replace(FALLBACK, "None"));
        assertEquals("Alex is at world_nether, 0.0, 64.0, 0.0\n", run("join Alex world_nether"));
    }

    @Test
    void reloadAppliesEditedConfigForPermittedSenders() throws Exception {
        start(null);
        // Edits config.yml on disk without reloading: a new fallback and a permission rule for
        // world_the_end.
        write(defaults().replace(FALLBACK, "world, 8, 70, 8") + "  world_the_end:\n    permissions-required: [end.enter]\n");
        assertPrinted(run("as Steve advancementworldlocker reload", "join Alex world_nether", "join Steve world_the_end"),
                "[Steve] message: §cYou do not have permission", "Alex is at world, 0.5", "Steve is at world_the_end");
        assertPrinted(run("advancementworldlocker"), "[CONSOLE] message: §cUsage: /advancementworldlocker reload");
        // The console may reload and RELOAD is accepted; afterwards both joins land on the new
        // fallback.
        assertPrinted(run("advancementworldlocker RELOAD", "join Alex world_nether", "join Steve world_the_end"),
                "World 'world_the_end' has no advancements", "[CONSOLE] message: §aAdvancementWorldLocker configuration reloaded.",
                "Alex is at world, 8.0, 70.0, 8.0", "Steve is at world, 8.0");
    }

    @Test
    void tabCompletesReload() throws Exception {
        start(null);
        assertEquals("[reload]\n[]\n", run("tab advancementworldlocker re", "tab advancementworldlocker x"));
    }

    @Test
    void bStatsStartsOnlyWhenEnabled() throws Exception {
        Path bStatsConfig = folder.resolve("plugins/bStats/config.yml");
        start(defaults().replace("bStats: true", "bStats: false"));
        // The bStats config appears only once metrics start, so its absence shows they stayed off.
        assertFalse(Files.exists(bStatsConfig));
        start(defaults());
        assertPrinted(Files.readString(bStatsConfig), "serverUuid:");
    }

    // Starts the server and the plugin, with the given config.yml in the data folder, and returns what it logged.
    private String start(String config) throws Exception {
        // null keeps whatever config.yml the folder holds, or none at first.
        if (config != null) {
            write(config);
        }
        // Autoflush makes each printed line reach the buffer before run reads it.
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
        return run();
    }

    // Runs console lines and returns what was printed since the last call.
    private String run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        // Resetting makes the next call return only newer output.
        output.reset();
        return printed;
    }

    private static void assertPrinted(String printed, String... expected) {
        for (String text : expected) {
            // The whole output is the failure message, so failures show everything printed.
            assertTrue(printed.contains(text), printed);
        }
    }

    private Path config() {
        return folder.resolve("plugins/AdvancementWorldLocker/config.yml");
    }

    private void write(String config) throws IOException {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), config);
    }

    private String defaults() throws IOException {
        return new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
    }
}
