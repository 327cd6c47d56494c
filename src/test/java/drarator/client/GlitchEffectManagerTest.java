/*
 * Drives the glitch commands and measures the effect by the red scan lines drawn on the HUD: full
 * at alpha 51 while on, fading after glitch_effect_off, and absent for a name other than the local
 * player's.
 */
package drarator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import drarator.Play;
import host.Game;

class GlitchEffectManagerTest {
    @BeforeAll
    static void boot() { Play.boot(); }

    /** The alphas of this frame's red scan lines, which only the glitch draws. */
    private static List<Integer> redLines() {
        // Keeps text-less draws whose RGB is pure red and takes the alpha from the top byte; for
        // example 0x33FF0000 gives 51.
        return Play.draws().stream().filter(d -> d.text() == null && (d.color() & 0xFFFFFF) == 0xFF0000).map(d -> d.color() >>> 24).toList();
    }

    @Test
    void glitchOnDrawsTheNoiseAndGlitchOffFadesItOut() {
        // On is typed with player and off with Player; the fade that follows shows that both
        // reached the local player.
        Game.type("/glitch_effect_on player");
        Game.play(1100);
        // Eight lines, each at alpha 51.
        assertEquals(List.of(51, 51, 51, 51, 51, 51, 51, 51), redLines());
        Game.type("/glitch_effect_off Player");
        Game.play(300);
        // 300 into the fade every line is below 51, yet some remain; 800 more clear them all.
        assertTrue(redLines().stream().allMatch(alpha -> alpha < 51) && !redLines().isEmpty(), "fading: " + redLines());
        Game.play(800);
        assertEquals(List.of(), redLines());
    }

    @Test
    void glitchCommandsForAnotherNameDoNothing() {
        Game.type("/glitch_effect_on Alex");
        Game.play(200);
        assertEquals(List.of(), redLines());
    }
}
