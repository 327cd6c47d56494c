/*
 * Tests the intro overlay shown on entering a world. Leaving deletes the visited file; the next
 * join shows the intro, writes the world key into that file, draws a black screen, plays the
 * cassette sound and then shows the title lines. The second test shows that with the bodycam off
 * the tape loop plays only while the intro runs.
 */
package drarator.client;

import static drarator.Play.drew;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import drarator.Play;
import host.Game;

class IntroOverlayTest {
    /**
     * The file where visited worlds are listed, one key per line.
     */
    private static final Path VISITED = Play.DIR.resolve("config/drarator_visited_servers.txt");

    @BeforeAll
    static void boot() { Play.boot(); }

    @Test
    void theIntroShowsOnTheFirstVisitAndLeavingDeletesTheVisitedFile() throws Exception {
        Game.frame();
        // Leaving deletes the file, so the next join counts as a first visit.
        Game.leave();
        assertFalse(Files.exists(VISITED));
        Game.join();
        int sounds = Play.played().size();
        Game.frame();
        assertTrue(IntroOverlay.isShowingIntro);
        // A single line, the key local_New_World, is written on the first frame.
        assertEquals(List.of("local_New_World"), Files.readAllLines(VISITED));
        // A black draw with full alpha that starts at 0,0.
        assertTrue(Play.draws().stream().anyMatch(d -> d.color() == 0xFF000000 && d.x1() == 0 && d.y1() == 0));
        assertEquals("drarator:input_casset", Play.played().get(sounds));
        Play.until(() -> drew("DraraTor"), 3000);
        assertTrue(drew("by Sample Studio"));
        // Up to 7 more seconds for the intro to end, so the next test starts without it.
        Play.until(() -> !IntroOverlay.isShowingIntro, 7000);
    }

    @Test
    void withTheBodycamOffTheTapeLoopStopsWhenTheIntroEnds() {
        String loop = "drarator:noise-analog-tape-audio_cassette1";
        Game.leave();
        Game.join();
        Game.tick();
        // The bodycam is switched off after the join, so any loop that plays afterwards belongs to
        // the intro.
        Game.type("/bodycam_off");
        Game.tick();
        assertFalse(Play.playing(loop));
        // The loop is off at first and must start within 3 seconds as part of the intro, then stop
        // once the intro ends.
        Play.until(() -> Play.playing(loop), 3000);
        Play.until(() -> !IntroOverlay.isShowingIntro, 7000);
        assertFalse(Play.playing(loop));
        Game.type("/bodycam_on");
    }
}
