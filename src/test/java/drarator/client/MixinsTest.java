/*
 * Checks what the mod's mixins change in the booted game: the vsync and max-fps option widgets
 * come out inactive, the arm is not drawn with the shader on, the perspective stays first person,
 * the framerate limit stays from 45 to 60, and the HUD bars slide down and fade when idle. Damage,
 * a slot change or an offhand change brings the bars back, while healing does not. Each HUD bar is
 * found by its fixed draw colour and measured against the screen height.
 */
package drarator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import drarator.Play;
import host.Game;
import net.minecraft.class_1799;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_5498;
import net.minecraft.class_7172;
import net.minecraft.class_746;
import net.minecraft.class_759;

/** The five mixins, as woven into the game by the start. */
class MixinsTest {
    private static class_315 options;
    private static class_746 player;

    @BeforeAll
    static void boot() {
        options = Play.boot().field_1690;
        player = Game.client.field_1724;
    }

    @Test
    void theVsyncAndMaxFpsWidgetsAreInactive() {
        assertFalse(options.method_42433().method_57701(options).field_22763);
        assertFalse(options.method_42524().method_57701(options).field_22763);
        // A new fov option is the control: its widget flag stays true, so only the two frame
        // options are switched off.
        assertTrue(new class_7172<>("fov", 70).method_57701(options).field_22763);
    }

    @Test
    void theArmIsNotRenderedWhileTheShaderIsOn() {
        class_759 hand = Game.client.field_1773.field_4012;
        Game.type("/bodycam_on");
        // Counts arm renders: no increase for a frame with the shader on, one for a frame with it
        // off.
        int before = hand.armsRendered;
        Game.frame();
        assertEquals(before, hand.armsRendered);
        Game.type("/bodycam_off");
        Game.frame();
        assertEquals(before + 1, hand.armsRendered);
        Game.type("/bodycam_on");
    }

    @Test
    void askingForAnotherPerspectiveLeavesItFirstPerson() {
        Game.press("F5");
        Game.tick();
        // Neither the F5 key nor a direct set call moves the perspective away from field_26664.
        assertEquals(class_5498.field_26664, options.method_31044());
        options.method_31043(class_5498.field_26666);
        assertEquals(class_5498.field_26664, options.method_31044());
    }

    @Test
    void theFramerateLimitIsFrom45To60() throws InterruptedException {
        // Sampled three times 210 ms apart, so a limit that changes over time is checked at
        // several moments.
        for (int i = 0; i < 3; i++) {
            int limit = Game.client.method_16009();
            assertTrue(limit >= 45 && limit <= 60, "limit " + limit);
            Thread.sleep(210);
        }
    }

    /** The hotbar, experience bar and health as drawn this frame: how far each moved down, and its alpha. */
    private static float[] bar(int color, int y) {
        class_332.Draw draw = Play.draws().stream().filter(d -> d.color() == color).findFirst().orElseThrow();
        // Offset is the draw's top minus (screen height minus y); for example, at height 240 a
        // hotbar draw at 218 is 0 down and one at 240 is 22 down.
        return new float[] {draw.y1() - (Game.hud.method_51443() - y), draw.alpha()};
    }

    private static void assertHud(boolean hidden) {
        for (float[] bar : new float[][] {bar(0x80000000, 22), bar(0xFF80FF20, 29), bar(0xFFFF1313, 39)}) {
            // Hidden means more than 20 down with alpha under 0.5; shown means under 10 down with
            // alpha over 0.35.
            assertTrue(hidden ? bar[0] > 20 && bar[1] < 0.5f : bar[0] < 10 && bar[1] > 0.35f, "offset " + bar[0] + ", alpha " + bar[1]);
        }
    }

    @Test
    void theHudMovesDownAndFadesWhenIdleAndShowsDimmedAfterDamage() {
        // Moving to the next slot, with 8 wrapping to 0, counts as activity.
        player.method_31548().field_7545 = (player.method_31548().field_7545 + 1) % 9;
        Game.play(1000);
        assertHud(false);
        // With no activity for 2.6 more seconds the bars hide.
        Game.play(2600);
        assertHud(true);
        // Taking 2 damage brings the bars back, dimmed to an alpha near 0.4.
        player.health -= 2;
        Game.play(1500);
        assertHud(false);
        assertEquals(0.4f, bar(0x80000000, 22)[1], 0.05f);
        // Health goes back to 20 for the next test.
        player.health = 20;
    }

    @Test
    void healingDoesNotCountButASlotOrOffhandChangeShowsTheHud() {
        // Losing health and then idling hides the bars, and healing back to 20 must not bring them
        // back.
        player.health = 10;
        Game.play(3600);
        assertHud(true);
        player.health = 20;
        Game.play(500);
        assertHud(true);
        player.method_31548().field_7545 = (player.method_31548().field_7545 + 1) % 9;
        Game.play(1000);
        assertHud(false);
        Game.play(3200);
        assertHud(true);
        // A new offhand item also shows the bars.
        player.offHand = new class_1799("minecraft:torch", 1);
        Game.play(1000);
        assertHud(false);
    }
}
