/*
 * Tests the LiDAR mode toggled with L. It swaps the bodycam pipeline for a point scan after a
 * black-screen transition with cassette sounds, colours points by what they hit, ignores L and
 * /bodycam_on during the transition, and narrows to the middle of the screen in standby. Point
 * counts come from the POINTS HUD text, and point colours and positions come from the vertex
 * buffers that class_286 records as drawn. Each test presses L again at the end and waits for the
 * transition, so the next test starts with the bodycam.
 */
package drarator.client;

import static drarator.Play.drew;
import static drarator.Play.pipelineActive;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import drarator.Play;
import host.Game;
import net.minecraft.class_286;
import net.minecraft.class_9801;

class LidarRendererTest {
    private static final String LOOP = "drarator:noise-analog-tape-audio_cassette1";

    @BeforeAll
    static void boot() { Play.boot(); }

    private static int points() {
        // Parses the number after the eight-character prefix, so POINTS: 42 gives 42; gives 0 when
        // no such label was drawn.
        return Play.draws().stream().filter(d -> d.text() != null && d.text().startsWith("POINTS: ")).mapToInt(d -> Integer.parseInt(d.text().substring(8))).findFirst().orElse(0);
    }

    /** The corners of the gray points drawn this frame, which only standby casts. */
    private static List<Vector3f> standbyPoints() {
        List<Vector3f> corners = new ArrayList<>();
        for (class_9801 buffer : class_286.drawn) {
            for (int i = 0; i < buffer.colors().size(); i++) {
                int color = buffer.colors().get(i);
                int gray = color & 0xFF;
                // Gray means equal red, green and blue with the blue byte from 100 to 149; for
                // example 0xFF808080 has gray 128, and 128 * 0x010101 is 0x808080.
                if (gray >= 100 && gray < 150 && (color & 0xFFFFFF) == gray * 0x010101) corners.add(buffer.positions().get(i));
            }
        }
        return corners;
    }

    private static void pressL() {
        Game.press("L");
        // Two ticks let the press be handled before the caller checks.
        Play.ticks(2);
    }

    @Test
    void lSwapsTheShaderForTheLidarScanAndBack() {
        Game.type("/bodycam_on");
        Play.ticks(1);
        assertTrue(Play.playing(LOOP));
        int sounds = Play.played().size();
        pressL();
        assertTrue(LidarRenderer.isActive() && LidarRenderer.isTransitioning);
        assertFalse(pipelineActive());
        // The tape loop that plays under the bodycam stops during the transition.
        assertFalse(Play.playing(LOOP), "the tape loop stops in the transition");
        // The black cover is picked out by its x of -10.
        assertTrue(Play.draws().stream().anyMatch(d -> d.color() == 0xFF000000 && d.x1() == -10), "the screen is black");
        assertEquals("drarator:cassette_tape_inlay_card_remove_from_case", Play.played().get(sounds));
        // The second cassette sound comes later, so the test waits up to 2 seconds for it.
        Play.until(() -> Play.played().size() > sounds + 1, 2000);
        assertEquals("drarator:input_casset", Play.played().get(sounds + 1));
        Play.until(() -> !LidarRenderer.isTransitioning, 4000);
        // More than 20 points is taken as a running scan.
        Play.until(() -> points() > 20, 8000);
        Play.ticks(1);
        assertTrue(Play.playing(LOOP));
        assertTrue(drew("LIDAR SENSOR SYSTEM"));
        // At least four vertices per counted point across all drawn buffers; for example 25 points
        // need 100.
        assertTrue(class_286.drawn.stream().mapToInt(b -> b.positions().size()).sum() >= 4 * points(), "points and scan line drawn");
        pressL();
        assertFalse(LidarRenderer.isActive());
        assertTrue(pipelineActive());
        Play.until(() -> !LidarRenderer.isTransitioning, 4000);
    }

    @Test
    void aFullScanFromTheSpawnColoursTheMobRedTheOtherPlayerBlueAndTheBlocksWhite() {
        pressL();
        // Waits up to 9 seconds for a full sweep to end before reading the colours.
        Play.until(() -> !LidarRenderer.publicIsLineActive, 9000);
        Play.ticks(1);
        List<Integer> colors = class_286.drawn.stream().flatMap(b -> b.colors().stream()).map(c -> c & 0xFFFFFF).distinct().toList();
        // Red 0xFF3333 for the mob, blue 0x00AAFF for the other player and white for blocks.
        assertTrue(colors.containsAll(List.of(0xFF3333, 0x00AAFF, 0xFFFFFF)), "point colors: " + colors);
        pressL();
        Play.until(() -> !LidarRenderer.isTransitioning, 4000);
    }

    @Test
    void theLidarRefusesBodycamOnIgnoresTogglesInTheTransitionAndNarrowsInStandby() {
        pressL();
        // The second press lands inside the transition and is ignored, so LiDAR stays on.
        pressL();
        assertTrue(LidarRenderer.isActive(), "the second L came during the transition");
        Game.type("/bodycam_on");
        // /bodycam_on is refused while LiDAR is on.
        assertFalse(pipelineActive());
        Play.until(() -> !LidarRenderer.isTransitioning, 4000);
        LidarRenderer.setStandby(true);
        Play.until(() -> !standbyPoints().isEmpty(), 3000);
        assertFalse(drew("LIDAR SENSOR SYSTEM"));
        int width = Game.hud.method_51421();
        // Every standby point must lie from 30% to 70% of the HUD width, for example from 576 to
        // 1344 on a width of 1920.
        assertTrue(standbyPoints().stream().allMatch(p -> p.x > 0.3f * width && p.x < 0.7f * width), "only the middle is scanned");
        LidarRenderer.setStandby(false);
        pressL();
        Play.until(() -> !LidarRenderer.isTransitioning, 4000);
    }
}
