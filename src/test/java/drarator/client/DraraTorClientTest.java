/*
 * Client-side tests for the bodycam, run in the method order set by Order, in one booted game. The
 * first test checks that the post-process pipeline and the shader flag come on only after a tick
 * in the world. The later tests switch the pipeline with typed commands and then read the shader
 * uniforms, the frame-cap options, the HUD draws, the saved key bindings and the tape-loop sound.
 * Several tests end with /bodycam_on so that the next test starts with the shader on.
 */
package drarator.client;

import static drarator.Play.drew;
import static drarator.Play.pipelineActive;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.shader.ShaderManager;

import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

import drarator.Play;
import host.Game;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_746;
import net.minecraft.class_7923;

@Order(1)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DraraTorClientTest {
    private static class_310 client;

    @BeforeAll
    static void boot() { client = Play.boot(); }

    @Test
    @Order(1)
    void theBodycamPipelineIsAddedOncePlayerIsInAWorld() {
        // Before any tick the pipeline is off; one tick with the player in the world adds it.
        assertFalse(pipelineActive());
        Game.tick();
        assertTrue(pipelineActive());
        assertTrue(DraraTorClient.isShaderActive);
    }

    @Test
    void theSoundEventsAreRegistered() {
        // Each id is looked up in the sound-event registry; null means it was never registered,
        // and the path names the one that failed.
        for (String path : new String[] {"flashlight_turn_on", "flashlight_turn_off", "input_casset"}) {
            assertNotNull(class_7923.field_41172.method_10223(class_2960.method_60655("drarator", path)), path);
        }
    }

    @Test
    void bodycamCommandsRemoveAndAddThePipeline() {
        Game.type("/bodycam_off");
        assertFalse(pipelineActive());
        Game.type("/bodycam_on");
        assertTrue(pipelineActive());
    }

    @Test
    void unknownCommandsAndMissingArgumentsAreReportedAndNothingRuns() {
        Game.type("/bodycam_on");
        // Literals match whole words, so the prefix /bodycam is unknown, and Game.type returns the
        // error text.
        assertEquals("Unknown command: bodycam", Game.type("/bodycam"));
        // An extra word after a command that takes no arguments fails to parse; the next assert
        // shows that the pipeline was left on.
        assertNotNull(Game.type("/bodycam_off now"));
        assertTrue(pipelineActive(), "nothing ran");
        // Without its name argument the glitch command is incomplete and reports an error.
        assertNotNull(Game.type("/glitch_effect_on"));
    }

    @Test
    void theBodycamProgramGetsItsUniformsEachFrame() {
        Game.type("/bodycam_on");
        Map<String, Float> uniforms = ((ShaderManager.Program) VeilRenderSystem.renderer().getShaderManager()
                .getShader(class_2960.method_60655("drarator", "bodycam"))).uniforms;
        assertEquals(16, uniforms.size());
        class_746 player = client.field_1724;
        for (int i = 0; i < 10; i++) {
            // Ten frames turning 15 each, 150 in all, must leave CameraTilt below -0.01, against
            // the direction of the turn.
            player.yaw += 15;
            Game.frame();
        }
        assertTrue(uniforms.get("CameraTilt") < -0.01f, "tilts against the turn");
        // NoiseIntensity holds a fixed 0.85 while the shader is on.
        assertEquals(0.85f, uniforms.get("NoiseIntensity"));
        // Airborne for ten frames that drop 0.5 each, a 5 block fall; the landing frame must lift
        // ImpactIntensity above 0.05.
        player.onGround = false;
        for (int i = 0; i < 10; i++) {
            player.y -= 0.5;
            Game.frame();
        }
        player.onGround = true;
        Game.frame();
        assertTrue(uniforms.get("ImpactIntensity") > 0.05f, "a 5 block fall lands hard");
        // Sets y back to 64 for the tests that follow.
        player.y = 64;
    }

    @Test
    void theFrameCapKeepsMaxFpsFrom45To60AndVsyncOn() {
        class_315 options = client.field_1690;
        // Vsync off and max fps 120 are forced; after one tick the mod must have turned vsync back
        // on and clamped max fps to 45..60.
        options.method_42433().method_41748(false);
        options.method_42524().method_41748(120);
        Game.tick();
        assertTrue(options.method_42433().method_41753());
        int fps = options.method_42524().method_41753();
        assertTrue(fps >= 45 && fps <= 60, "max fps " + fps);
    }

    @Test
    void theRecOverlayDrawsTheDateAndTimeWhileTheShaderIsOn() {
        Game.type("/bodycam_on");
        Game.frame();
        // REC is checked only after the intro overlay has finished, which is allowed up to 9
        // seconds.
        Play.until(() -> !IntroOverlay.isShowingIntro, 9000);
        Game.frame();
        LocalDateTime now = LocalDateTime.now();
        assertTrue(drew("REC "));
        // The date as the English month abbreviation, the unpadded day and the year, all upper
        // case.
        assertTrue(drew(now.format(DateTimeFormatter.ofPattern("MMM d yyyy", Locale.ENGLISH)).toUpperCase()));
        // The time in 12-hour form, with one or two hour digits and AM or PM.
        assertTrue(Play.draws().stream().anyMatch(d -> d.text() != null && d.text().matches("\\d{1,2}:\\d\\d [AP]M")));
        Game.type("/bodycam_off");
        Game.frame();
        assertFalse(drew("REC "));
        // Turned back on for the tests that follow.
        Game.type("/bodycam_on");
    }

    @Test
    void advancementsAndSwapHandsAreMovedToPAndIAndSaved() throws Exception {
        // One tick lets the mod rebind and save, and the saved options are then read from
        // options.txt in the game directory.
        Game.tick();
        String options = Files.readString(Play.DIR.resolve("options.txt"));
        // Bindings are stored as GLFW key codes.
        assertTrue(options.contains("key_key.advancements:" + GLFW.GLFW_KEY_P), options);
        assertTrue(options.contains("key_key.swapOffhand:" + GLFW.GLFW_KEY_I), options);
        Game.press("P");
        // Pressing P must now register on the binding in field_1844.
        assertTrue(client.field_1690.field_1844.method_1436());
    }

    @Test
    void theTapeLoopPlaysWhileTheShaderIsOn() {
        String loop = "drarator:noise-analog-tape-audio_cassette1";
        Game.type("/bodycam_on");
        // The loop starts or stops on the tick after each command, so every assert follows a tick.
        Game.tick();
        assertTrue(Play.playing(loop));
        Game.type("/bodycam_off");
        Game.tick();
        assertFalse(Play.playing(loop));
        Game.type("/bodycam_on");
        Game.tick();
        assertTrue(Play.playing(loop));
    }
}
