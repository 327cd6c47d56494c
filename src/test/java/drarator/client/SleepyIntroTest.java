/*
 * Tests the intro when a mod with a sleepy id is present. The overworld shows no intro; entering
 * the custom dimension shows the intro under a combined title and records one key in the visited
 * file. Leaving for the overworld and coming back mid-intro continues the running intro, with no
 * second cassette sound and no second file line.
 */
package drarator.client;

import static drarator.Play.drew;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import drarator.Play;
import host.Game;

/** Runs in its own JVM, with a mod whose id holds "sleepy" on the class path (src/test/sleepy). */
class SleepyIntroTest {
    private static final Path VISITED = Play.DIR.resolve("config/drarator_visited_servers.txt");

    @Test
    void withASleepyModTheIntroShowsOnceForACustomDimensionUnderItsTitle() throws Exception {
        Play.boot();
        // Two ticks in the overworld, where no intro may start.
        Play.ticks(2);
        assertFalse(IntroOverlay.isShowingIntro, "not in the overworld");
        Game.changeDimension("sleepytime:dream");
        Game.frame();
        assertTrue(IntroOverlay.isShowingIntro);
        // The key joins the world key, the dimension id with its colon turned into an underscore,
        // and the namespace, so sleepytime:dream gives
        // local_New_World_sleepytime_dream_sleepytime.
        assertEquals(List.of("local_New_World_sleepytime_dream_sleepytime"), Files.readAllLines(VISITED));
        Play.until(() -> drew("DraraTor & SleepyTime.jar"), 3000);
        int sounds = Play.played().size();
        // A round trip through the overworld while the intro is still running.
        Game.changeDimension("minecraft:overworld");
        Game.frame();
        Game.changeDimension("sleepytime:dream");
        Game.frame();
        // The title is still drawn right after the return, so the intro went on rather than
        // starting over.
        assertTrue(drew("DraraTor & SleepyTime.jar"), "the intro goes on, not from the start");
        assertFalse(Play.played().subList(sounds, Play.played().size()).contains("drarator:input_casset"));
        assertEquals(1, Files.readAllLines(VISITED).size());
    }
}
