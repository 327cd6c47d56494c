/*
 * Tests the client flashlight through the single FlashlightRenderer instance. F toggles the local
 * light, which ramps its brightness up over ticks, plays a sound and sends a payload, while a
 * remote's payload lights a separate Veil light. switchOff brings the local light back to off
 * before and after the tests, because the renderer and the game persist from test to test.
 */
package drarator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.LightData;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import drarator.DraraTor.FlashlightPayload;
import drarator.Play;
import host.Game;
import host.Game.Remote;

class FlashlightRendererTest {
    private static final FlashlightRenderer FLASHLIGHT = FlashlightRenderer.getInstance();

    @BeforeAll
    static void boot() { Play.boot(); }

    /**
     * Highest brightness among all Veil lights, or 0 when there are none, so a remote light can be
     * seen even while the local one is dark.
     */
    private static float brightest() {
        return (float) VeilRenderSystem.renderer().getLightRenderer().lights.stream().mapToDouble(LightData::getBrightness).max().orElse(0);
    }

    private static void switchOff() {
        // Presses F only when the light is on, so calling this twice never turns the light back
        // on.
        if (FLASHLIGHT.localFlashlightOn) {
            Game.press("F");
            Play.ticks(40);
        }
    }

    @Test
    void fTurnsTheLocalLightOnAndARemoteLightFollowsTheSync() {
        switchOff();
        Remote lee = Game.connect("Lee", true);
        UUID local = Game.client.field_1724.method_5667();
        lee.send(new FlashlightPayload(lee.server().method_5667(), true));
        Play.ticks(20);
        // The local brightness stays under 0.1 while some light, here the remote one, is above 4.
        assertTrue(FlashlightRenderer.globalFlashlightBrightness < 0.1f && brightest() > 4.0f, "the remote light is on, the local one off");
        int sounds = Play.played().size();
        Game.press("F");
        Play.ticks(1);
        assertTrue(FlashlightRenderer.isGlobalFlashlightOn);
        // Brightness is read after one tick and again after three more; a larger second value
        // shows a ramp rather than a jump.
        float first = FlashlightRenderer.globalFlashlightBrightness;
        Play.ticks(3);
        assertTrue(FlashlightRenderer.globalFlashlightBrightness > first && first > 0, "the brightness rises");
        // The first sound after the mark must be the turn-on sound.
        assertEquals("drarator:flashlight_turn_on", Play.played().get(sounds));
        // Lee receives the local toggle under the local player's UUID.
        assertTrue(lee.received().contains(new FlashlightPayload(local, true)));
        switchOff();
        Game.disconnect(lee);
    }

    @Test
    void twoPressesInOneTickCancelOut() {
        switchOff();
        int sounds = Play.played().size();
        Game.press("F");
        // Both presses come before any tick and cancel out, so the light stays off and no sound is
        // added.
        Game.press("F");
        Play.ticks(3);
        assertFalse(FLASHLIGHT.localFlashlightOn);
        assertEquals(sounds, Play.played().size());
    }
}
