/*
 * Helpers that boot the shared test game and drive it the way a player would. Files under DIR are
 * deleted only while Game.client is still null, so later calls in the same JVM keep the files that
 * earlier tests wrote. until, ticks and the query helpers then advance the game and read the
 * pipeline, sound and HUD records that Game keeps. Every test class shares this one static game,
 * so each one sees whatever the classes before it left behind.
 */
package drarator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import foundry.veil.api.client.render.VeilRenderSystem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import host.Game;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Boots the start once per JVM and plays the game as a player would. */
public final class Play {
    /**
     * Can be overridden with the game.dir system property; the default is resolved against the
     * working directory.
     */
    public static final Path DIR = Path.of(System.getProperty("game.dir", "target/test-game"));
    /**
     * The post-processing pipeline id that pipelineActive looks up.
     */
    public static final class_2960 PIPELINE = class_2960.method_60655("drarator", "bodycam_pipeline");

    public static class_310 boot() {
        try {
            // A leftover directory from an earlier run is wiped only before the first boot, so
            // files such as options.txt survive the later calls.
            if (Game.client == null && Files.exists(DIR)) {
                try (Stream<Path> files = Files.walk(DIR)) {
                    // Reverse order puts every child path ahead of its parent directory, so each
                    // directory is already empty when it is deleted.
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
                }
            }
            Game.boot(DIR);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Game.client;
    }

    /** Runs the game loop until the condition holds; fails after the timeout. */
    public static void until(BooleanSupplier condition, long timeoutMillis) {
        // Wall-clock deadline; the condition is checked before each step, so a condition that
        // already holds returns without playing.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Game.play(1);
        }
    }

    /** n ticks, each followed by a frame. */
    public static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            Game.tick();
            Game.frame();
        }
    }

    public static boolean pipelineActive() { return VeilRenderSystem.renderer().getPostProcessingManager().isActive(PIPELINE); }

    public static class_1144 sounds() { return Game.client.method_1483(); }

    /**
     * Ids of every sound played so far, in order; tests take its size as a mark and then read the
     * entries added after it.
     */
    public static List<String> played() { return sounds().played.stream().map(s -> s.method_4775().toString()).toList(); }

    public static boolean playing(String id) { return sounds().playing.stream().anyMatch(s -> s.method_4775().toString().equals(id)); }

    public static List<class_332.Draw> draws() { return Game.hud.draws; }

    /**
     * Calling equals on the argument keeps draws whose text is null from throwing.
     */
    public static boolean drew(String text) { return draws().stream().anyMatch(d -> text.equals(d.text())); }
}
