/*
 * Client setup for a bodycam post-processing effect: it registers sounds, two key bindings, the
 * bodycam_on and bodycam_off commands, a receiver for flashlight state, a tick handler, a HUD
 * overlay and a world-render handler. The tick handler starts and stops the looping noise, holds
 * two options at forced values, rebinds two keys once, and switches the pipeline on once a player
 * and world exist. The render handler turns player motion into sway, tilt and impact values,
 * writes them to the bodycam shader's uniforms, then sleeps to hold a frame cap that changes at
 * random. Static fields carry state between these handlers: isShaderActive gates the HUD and
 * render work and is set by tryAddShader and tryRemoveShader, and the motion fields carry values
 * from one rendered frame to the next.
 */
package drarator.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.VeilRenderer;
import foundry.veil.api.client.render.post.PostProcessingManager;
import foundry.veil.api.client.render.shader.ShaderManager;
import foundry.veil.api.client.render.shader.program.ShaderProgram;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3675;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import drarator.DraraTor;

@Environment(EnvType.CLIENT)
public class DraraTorClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("DraraTor");
    /**
     * BODYCAM_PIPELINE is the id added to and removed from the post-processing manager, while
     * BODYCAM_SHADER is the program looked up each frame to receive the uniforms.
     */
    private static final class_2960 BODYCAM_PIPELINE = class_2960.method_60655("drarator", "bodycam_pipeline");
    private static final class_2960 BODYCAM_SHADER = class_2960.method_60655("drarator", "bodycam");

    public static boolean isShaderActive = false;
    /**
     * Set before the automatic tryAddShader call and never reset here, so the automatic switch-on
     * is tried at most once while the client runs, even if that attempt returns early.
     */
    private static boolean hasTriedToEnableShader = false;
    /**
     * Becomes true only after every rebind call succeeds, so an exception leads to another
     * attempt, and another logged error, on the next tick.
     */
    private static boolean vanillaKeysRebound = false;

    /**
     * -1 means no frame has been timed yet; the first frame then gets a delta of 0, which is
     * raised to 0.001 s.
     */
    private static long lastRenderTime = -1;

    /**
     * Time at the end of the previous frame's cap sleep, or of its render work when no sleep was
     * needed; the next frame's sleep is measured from it.
     */
    private static long lastFrameNanoTime = System.nanoTime();
    private static long lastFpsUpdate = 0;
    /**
     * Frame cap in the range 45 to 60, chosen in the render handler and written to the second
     * forced option by the tick handler.
     */
    private static int currentDynamicFps = 60;

    /**
     * Previous yaw and pitch are kept to get per-frame look deltas; the velocities and tilts are
     * smoothed toward targets each frame, and the two impacts decay toward zero.
     */
    private static float lastYaw = 0; private static float lastPitch = 0;
    private static float yawVelocity = 0; private static float pitchVelocity = 0;
    private static float tiltAmount = 0; private static float strafeTilt = 0;
    private static float jumpImpact = 0; private static float fallImpact = 0;


    private static boolean wasOnGround = true;
    private static float lastY = 0;
    /**
     * Counts only downward movement while airborne, so a jump's rise is never included and
     * standing on the ground clears it.
     */
    private static float fallDistance = 0;

    /**
     * Phases grow each frame by the current frequency; the amplitudes and frequencies are smoothed
     * toward the targets of the active motion mode.
     */
    private static float phasePitch = 0; private static float phaseYaw = 0; private static float phaseRoll = 0;
    private static float curPitchAmp = 0.5f; private static float curPitchFreq = 3.5f;
    private static float curYawAmp = 0.4f; private static float curYawFreq = 2.0f;
    private static float curRollAmp = 0.2f; private static float curRollFreq = 1.0f;
    /**
     * Above 0.01 this selects the fast, strong impact shake; a jump sets it to 0.7, a hard landing
     * to 1.0.
     */
    private static float impactMultiplier = 0.0f;

    private static class_304 flashlightKeyBinding;
    private static class_304 lidarKeyBinding;

    // Frame-rate independent smoothing, with rate expressed per frame at 144 FPS
    private static float lerp144(float current, float target, float rate, float fpsScale) {
        // The rate is clamped to 0..1 so the power base stays in range, and rate 1 snaps to the
        // target. At 144 FPS (fpsScale 1) a rate of 0.06 closes 6% of the gap per frame; at 60 FPS
        // (fpsScale 2.4) it closes 1 - 0.94^2.4, about 13.8%, so the gap shrinks at the same speed
        // over time.
        rate = Math.max(0.0f, Math.min(1.0f, rate));
        return current + (target - current) * (1.0f - (float)Math.pow(1.0f - rate, fpsScale));
    }

    @Override
    public void onInitializeClient() {
        // The three sound events are registered here; INPUT_CASSET already exists, since static
        // fields are set when the class loads, before this method runs.
        class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("drarator", "flashlight_turn_on"), FlashlightRenderer.FLASHLIGHT_TURN_ON);
        class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("drarator", "flashlight_turn_off"), FlashlightRenderer.FLASHLIGHT_TURN_OFF);
        class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("drarator", "input_casset"), INPUT_CASSET);
        LOGGER.info("DraraTor Client Init");

        IntroOverlay.init();
        GlitchEffectManager.init();

        LidarRenderer.init();
        LidarRenderer.initHud();

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("bodycam_on")
                    .executes(context -> {
                        // The command does nothing while the effect is already on or lidar is
                        // active; both commands return 1 in every case.
                        if (!isShaderActive && !LidarRenderer.isActive()) {
                            tryAddShader();
                        }
                        return 1;
                    }));

            dispatcher.register(ClientCommandManager.literal("bodycam_off")
                    .executes(context -> {
                        if (isShaderActive) {
                            tryRemoveShader();
                        }
                        return 1;
                    }));
        });

        // Defaults are F for the flashlight and L for lidar, both in the same category.
        flashlightKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.drarator.flashlight",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F,
                "category.drarator.general"
        ));
        lidarKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.drarator.lidar",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_L,
                "category.drarator.general"
        ));

        ClientPlayNetworking.registerGlobalReceiver(DraraTor.FlashlightPayload.TYPE, (payload, context) -> {
            // The receiver's callback is not run on the client thread, so the set change is handed
            // to the client with execute to avoid changing renderer state from another thread.
            context.client().execute(() -> {
                if (payload.isOn()) {
                    FlashlightRenderer.getInstance().syncedFlashlights.add(payload.playerId());
                } else {
                    FlashlightRenderer.getInstance().syncedFlashlights.remove(payload.playerId());
                }
            });
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The noise plays while the bodycam or lidar is on, except during a lidar transition;
            // the flag makes start and stop run only when this state changes, not on every tick.
            boolean shouldPlayNoise = (isShaderActive || LidarRenderer.isActive()) && !LidarRenderer.isTransitioning;
            if (shouldPlayNoise && !IntroOverlay.isLoopSoundEnabled) {
                IntroOverlay.isLoopSoundEnabled = true;
                IntroOverlay.startLoopSound();
            } else if (!shouldPlayNoise && IntroOverlay.isLoopSoundEnabled) {
                IntroOverlay.isLoopSoundEnabled = false;
                IntroOverlay.stopLoopSound();
            }

            // These are reapplied every tick so both options hold their forced values. The second
            // one tracks the dynamic cap set in the world render handler, so only while the shader
            // is on.
            if (client.field_1690 != null) {
                // The first option is set back to true whenever it reads false, so a change made
                // elsewhere lasts at most until the end of the tick.
                if (!client.field_1690.method_42433().method_41753()) {
                    client.field_1690.method_42433().method_41748(true);
                }
                if (isShaderActive && client.field_1690.method_42524().method_41753() != currentDynamicFps) {
                    client.field_1690.method_42524().method_41748(currentDynamicFps);
                }
            }

            if (!vanillaKeysRebound && client.field_1690 != null) {
                try {
                    client.field_1690.field_1844.method_1422(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_P));
                    client.field_1690.field_1831.method_1422(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_I));

                    class_304.method_1426();

                    client.field_1690.method_1640();
                    vanillaKeysRebound = true;
                    LOGGER.info("Vanilla keys successfully rebound immediately: Advancements -> P, Swap Hand -> I");
                } catch (Exception e) {
                    LOGGER.error("Failed to rebind vanilla keys at startup", e);
                }
            }

            // The loop runs once for each true result of method_1436, so every such result toggles
            // the local flashlight once, and two in one tick cancel out.
            while (flashlightKeyBinding.method_1436()) {
                FlashlightRenderer.getInstance().localFlashlightOn = !FlashlightRenderer.getInstance().localFlashlightOn;
            }
            // The same draining pattern toggles lidar; each true result flips between
            // activateLidar and deactivateLidar.
            while (lidarKeyBinding.method_1436()) {
                if (LidarRenderer.isActive()) {
                    LidarRenderer.deactivateLidar();
                } else {
                    LidarRenderer.activateLidar();
                }
            }


            // The pipeline is added only once a player and world are present. Because the flag is
            // set first, a call that returns early on a missing renderer leaves the effect off and
            // is not retried here, though bodycam_on can still add it.
            if (!hasTriedToEnableShader && !isShaderActive && !LidarRenderer.isActive() && client.field_1724 != null && client.field_1687 != null) {
                hasTriedToEnableShader = true;
                tryAddShader();
            }
        });

        FlashlightRenderer.getInstance().init();

        HudRenderCallback.EVENT.register((guiGraphics, deltaTracker) -> {
            // Nothing is drawn while the effect is off or the intro overlay is showing.
            if (!isShaderActive) return;
            if (IntroOverlay.isShowingIntro) return;

            class_310 clientInst = class_310.method_1551();
            if (clientInst.field_1724 != null && clientInst.field_1687 != null) {
                LocalDateTime now = LocalDateTime.now();

                // Gives an upper-cased English month abbreviation, an unpadded day and a
                // four-digit year, and a 12-hour time with AM or PM.
                DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("MMM d yyyy").withLocale(Locale.ENGLISH);
                DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("h:mm a").withLocale(Locale.ENGLISH);

                String dateStr = now.format(dateFormatter).toUpperCase();
                String timeStr = now.format(timeFormatter);

                // Integer division by 500 ms alternates parity every half second, so the red dot
                // shows for 500 ms and is hidden for 500 ms.
                boolean blink = (System.currentTimeMillis() / 500) % 2 == 0;

                guiGraphics.method_51448().method_22903();

                float textScale = 1.4f;
                guiGraphics.method_51448().method_22905(textScale, textScale, 1.0f);

                // Positions are divided by the 1.4 scale so the text lands near 15 units once
                // scaled: (int)(15 / 1.4) = 10, drawn at 14; the date and time rows at +11 and +22
                // land about 15.4 and 30.8 below the first.
                int posX = (int)(15 / textScale);
                int posY = (int)(15 / textScale);

                // The dot is placed after the width of "REC " so it stays next to the label
                // whatever the font.
                guiGraphics.method_51433(clientInst.field_1772, "REC ", posX, posY, 0xFFFFFFFF, false);

                if (blink) {
                    int recWidth = clientInst.field_1772.method_1727("REC ");
                    guiGraphics.method_51433(clientInst.field_1772, "●", posX + recWidth, posY, 0xFFFF2121, false);
                }

                guiGraphics.method_51433(clientInst.field_1772, dateStr, posX, posY + 11, 0xFFFFFFFF, false);
                guiGraphics.method_51433(clientInst.field_1772, timeStr, posX, posY + 22, 0xFFFFFFFF, false);

                guiGraphics.method_51448().method_22909();
            }
        });

        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            // The render work and the frame cap both run only while the effect is on and a player
            // exists.
            if (!isShaderActive) return;

            class_310 clientInst = class_310.method_1551();
            if (clientInst.field_1724 == null) return;

            try {
                VeilRenderer renderer = VeilRenderSystem.renderer();
                // These returns exit the handler from inside the try, so the frame-cap sleep below
                // is skipped as well until the shader can be found.
                if (renderer == null) return;

                ShaderManager shaderManager = renderer.getShaderManager();
                if (shaderManager == null) return;

                ShaderProgram shader = shaderManager.getShader(BODYCAM_SHADER);
                if (shader == null) return;

                long currentNanoRender = System.nanoTime();
                if (lastRenderTime == -1) {
                    lastRenderTime = currentNanoRender;
                }
                // The delta is clamped to 0.001..0.1 s. After a long pause, such as switching the
                // effect back on, the stale lastRenderTime gives a large delta that is cut to 0.1
                // s, so fpsScale is at most 14.4; at 60 FPS it is about 2.4.
                float timeDelta = (currentNanoRender - lastRenderTime) / 1_000_000_000.0f;

                lastRenderTime = currentNanoRender;

                if (timeDelta > 0.1f) timeDelta = 0.1f;
                if (timeDelta <= 0.0f) timeDelta = 0.001f;

                float fpsScale = timeDelta * 144.0f;
                // Wall time wraps every 1,000,000 ms, so the uniform stays between 0 and 1000
                // seconds, where a float keeps millisecond detail.
                float time = (System.currentTimeMillis() % 1_000_000L) / 1000.0f;

                class_746 player = clientInst.field_1724;

                boolean isMoving = (player.field_3913.field_3905 != 0 || player.field_3913.field_3907 != 0) && player.method_24828();
                boolean isSprinting = player.method_5624();

                float currentYaw = player.method_36454();
                // The loops wrap the delta into -180..180 so crossing the seam reads as a small
                // turn: from 179 to -179 gives -358, corrected to +2.
                float yawDiff = currentYaw - lastYaw;
                while (yawDiff > 180.0f) yawDiff -= 360.0f;
                while (yawDiff < -180.0f) yawDiff += 360.0f;
                lastYaw = currentYaw;

                // Dividing by fpsScale gives turn per 144 FPS frame, so the same turn speed gives
                // the same target at any frame rate: 10 degrees in one 60 FPS frame gives 10 / 2.4
                // ≈ 4.17, a target velocity of about 0.104.
                float normYawDiff = yawDiff / fpsScale;
                float targetYawVel = normYawDiff * 0.025f;
                yawVelocity = lerp144(yawVelocity, targetYawVel, 0.06f, fpsScale);

                float currentPitch = player.method_36455();
                float pitchDiff = currentPitch - lastPitch;
                while (pitchDiff > 180.0f) pitchDiff -= 360.0f;
                while (pitchDiff < -180.0f) pitchDiff += 360.0f;
                lastPitch = currentPitch;

                float normPitchDiff = pitchDiff / fpsScale;
                float targetPitchVel = normPitchDiff * 0.025f;
                pitchVelocity = lerp144(pitchVelocity, targetPitchVel, 0.06f, fpsScale);

                float tiltStrength = 0.15f;
                float targetLookTilt = -normYawDiff * tiltStrength;
                // With that 4.17 example, -4.17 × 0.15 = -0.625, which the clamp cuts to -0.55.
                targetLookTilt = Math.max(-0.55f, Math.min(0.55f, targetLookTilt));
                tiltAmount = lerp144(tiltAmount, targetLookTilt, 0.06f, fpsScale);

                float targetStrafeTilt = 0.0f;
                if (player.field_3913.field_3907 > 0) {
                    targetStrafeTilt = 0.314f;
                } else if (player.field_3913.field_3907 < 0) {
                    targetStrafeTilt = -0.314f;
                }
                // A strafe key leans the view by 0.314 either way, using a slow rate of 0.016 so
                // the lean builds over many frames.
                strafeTilt = lerp144(strafeTilt, targetStrafeTilt, 0.016f, fpsScale);

                boolean isOnGround = player.method_24828();
                float currentY = (float)player.method_23318();

                // A jump is taken to be leaving the ground while moving upward; walking off an
                // edge does not trigger it.
                if (wasOnGround && !isOnGround && currentY > lastY) {
                    jumpImpact = 0.15f;
                    impactMultiplier = 0.7f;
                }

                // The landing check runs before fallDistance is cleared below, so it sees the
                // whole descent. A fall of 3 units gives 3^1.3 × 0.032 ≈ 0.133; the 0.42 cap is
                // reached at about 7.2 units, and drops of 0.05 to 0.4 get only the small jump
                // bump.
                if (!wasOnGround && isOnGround) {
                    if (fallDistance > 0.4f) {
                        float rawImpact = (float)Math.pow(fallDistance, 1.3) * 0.032f;
                        fallImpact = Math.min(rawImpact, 0.42f);
                        impactMultiplier = 1.0f;
                    } else if (fallDistance > 0.05f) {
                        jumpImpact = 0.02f;
                        impactMultiplier = 0.5f;
                    }
                }

                if (!isOnGround) {
                    if (currentY < lastY) fallDistance += (lastY - currentY);
                } else {
                    fallDistance = 0.0f;
                }
                wasOnGround = isOnGround;
                lastY = currentY;

                // Per 144 FPS frame the jump impact and multiplier keep 85% and the fall impact
                // 90%; at 60 FPS the 85% factor becomes 0.85^2.4 ≈ 0.68 per frame.
                jumpImpact *= (float)Math.pow(0.85, fpsScale);
                fallImpact *= (float)Math.pow(0.90, fpsScale);
                impactMultiplier *= (float)Math.pow(0.85, fpsScale);

                float targetPitchAmp, targetPitchFreq, targetYawAmp, targetYawFreq, targetRollAmp, targetRollFreq;

                // Impact mode lasts while the multiplier stays above 0.01: from a jump's 0.7 that
                // is about 26 frames at 144 FPS, roughly 0.18 s. isMoving requires ground contact,
                // so an airborne player gets idle targets once the impact has faded.
                if (impactMultiplier > 0.01f) {
                    targetPitchAmp = 1.0f * impactMultiplier;
                    targetPitchFreq = 25.0f;
                    targetYawAmp = 0.6f * impactMultiplier;
                    targetYawFreq = 9.0f;
                    targetRollAmp = 0.4f * impactMultiplier;
                    targetRollFreq = 7.0f;
                }
                else if (isMoving && isSprinting) {
                    targetPitchAmp = 0.75f; targetPitchFreq = 10.f;
                    targetYawAmp = 0.45f; targetYawFreq = 5.f;
                    targetRollAmp = 0.3f; targetRollFreq = 3.5f;
                }
                else if (isMoving) {
                    targetPitchAmp = 0.8f;  targetPitchFreq = 4.5f;
                    targetYawAmp = 0.6f;    targetYawFreq = 2.5f;
                    targetRollAmp = 0.35f;  targetRollFreq = 1.5f;
                }
                else {
                    targetPitchAmp = 0.65f; targetPitchFreq = 1.8f;
                    targetYawAmp = 0.45f;   targetYawFreq = 1.2f;
                    targetRollAmp = 0.25f;  targetRollFreq = 0.8f;
                }

                // Impact mode blends toward its targets at 0.3 so the shake arrives almost at
                // once; the 0.04 rate softens the shift between walk, sprint and idle.
                float lerpSpeed = (impactMultiplier > 0.01f) ? 0.3f : 0.04f;

                curPitchAmp = lerp144(curPitchAmp, targetPitchAmp, lerpSpeed, fpsScale);
                curPitchFreq = lerp144(curPitchFreq, targetPitchFreq, lerpSpeed, fpsScale);
                curYawAmp = lerp144(curYawAmp, targetYawAmp, lerpSpeed, fpsScale);
                curYawFreq = lerp144(curYawFreq, targetYawFreq, lerpSpeed, fpsScale);
                curRollAmp = lerp144(curRollAmp, targetRollAmp, lerpSpeed, fpsScale);
                curRollFreq = lerp144(curRollFreq, targetRollFreq, lerpSpeed, fpsScale);

                float step = 0.016f;
                // Each radian of phase per 144 FPS frame is frequency × 0.016, so a frequency of
                // 25 advances about 57.6 radians a second, near 9.2 cycles.
                phasePitch += curPitchFreq * step * fpsScale;
                phaseYaw += curYawFreq * step * fpsScale;
                phaseRoll += curRollFreq * step * fpsScale;

                float scale = 0.01f;
                float bobPitch = (float)Math.sin(phasePitch) * curPitchAmp * scale;
                float bobYaw = (float)Math.sin(phaseYaw) * curYawAmp * scale;
                float bobRoll = (float)Math.sin(phaseRoll) * curRollAmp * (scale * 1.5f);

                float lookLagX = -yawVelocity * 0.06f;
                float lookLagY = -pitchVelocity * 0.06f;

                float totalShakeX = bobYaw + lookLagX;
                // Landing and jumping push the view down by subtracting from Y; the clamp allows
                // -0.20 down but only 0.12 up, so the full 0.42 fall impact is cut here while
                // ImpactIntensity still receives it.
                float totalShakeY = bobPitch - fallImpact - (jumpImpact * 0.4f) + lookLagY;

                totalShakeX = Math.max(-0.10f, Math.min(0.10f, totalShakeX));
                totalShakeY = Math.max(-0.20f, Math.min(0.12f, totalShakeY));

                float totalTilt = tiltAmount + strafeTilt + bobRoll;
                totalTilt = Math.max(-0.45f, Math.min(0.45f, totalTilt));

                // Time and GameTime get the same value, and the sway and shake pairs share one
                // computed value each, at different scales for corners and velocity.
                shader.getUniformSafe("Time").setFloat(time);
                shader.getUniformSafe("GameTime").setFloat(time);
                shader.getUniformSafe("MouseSwayX").setFloat(totalShakeX);
                shader.getUniformSafe("MouseSwayY").setFloat(totalShakeY);
                shader.getUniformSafe("MouseVelX").setFloat(yawVelocity * 0.2f);
                shader.getUniformSafe("MouseVelY").setFloat(pitchVelocity * 0.2f);
                shader.getUniformSafe("MoveShakeX").setFloat(totalShakeX);
                shader.getUniformSafe("MoveShakeY").setFloat(totalShakeY);
                shader.getUniformSafe("ImpactIntensity").setFloat(fallImpact + Math.abs(jumpImpact));
                shader.getUniformSafe("CameraTilt").setFloat(totalTilt);
                shader.getUniformSafe("CameraPanY").setFloat(yawVelocity * 0.35f);
                shader.getUniformSafe("CornerSwayX").setFloat(totalShakeX * 1.3f);
                shader.getUniformSafe("CornerSwayY").setFloat(totalShakeY * 1.3f);
                // Noise and grain take new random values every frame.
                shader.getUniformSafe("Noise").setFloat((float)Math.random());
                shader.getUniformSafe("Grain").setFloat((float)Math.random());
                shader.getUniformSafe("NoiseIntensity").setFloat(0.85f);
            } catch (Exception e) {
                // Only errors are logged here, so the frame cap still runs after a failed uniform
                // update.
                LOGGER.error("Error updating shader uniforms", e);
            }

            // Pick a new random frame rate cap between 45 and 60 every 250 ms
            long nowMs = System.currentTimeMillis();
            if (nowMs - lastFpsUpdate > 250) {
                // (int)(Math.random() × 16) ranges 0 to 15, so the cap is 45 to 60 and is redrawn
                // at most once every 250 ms.
                currentDynamicFps = 45 + (int)(Math.random() * 16);
                lastFpsUpdate = nowMs;
            }

            // Sleep out the rest of the frame to hold the capped frame rate
            long targetNanos = 1_000_000_000L / currentDynamicFps;
            long currentNanoAfterRender = System.nanoTime();
            long elapsedFrame = currentNanoAfterRender - lastFrameNanoTime;

            if (elapsedFrame < targetNanos) {
                long sleepNanos = targetNanos - elapsedFrame;
                try {
                    Thread.sleep(sleepNanos / 1_000_000, (int)(sleepNanos % 1_000_000));
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so code further up can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
                currentNanoAfterRender = System.nanoTime();
            }

            // Recorded after any sleep, so the next frame's elapsed time counts its own work from
            // this point.
            lastFrameNanoTime = currentNanoAfterRender;
        });
    }

    /**
     * Returns without change when the renderer or its post-processing manager is missing, leaving
     * isShaderActive false; the flag is set only after the pipeline is added without an exception.
     */
    public static void tryAddShader() {
        try {
            VeilRenderer renderer = VeilRenderSystem.renderer();
            if (renderer == null) return;
            PostProcessingManager postManager = renderer.getPostProcessingManager();
            if (postManager == null) return;
            postManager.add(BODYCAM_PIPELINE);
            isShaderActive = true;
            LOGGER.info("Bodycam shader activated!");
        } catch (Exception e) {
            LOGGER.error("Failed to enable bodycam shader", e);
        }
    }

    /**
     * Mirrors tryAddShader. The motion state is kept, so the next activation resumes from old
     * values and its first delta hits the 0.1 s clamp.
     */
    public static void tryRemoveShader() {
        try {
            VeilRenderer renderer = VeilRenderSystem.renderer();
            if (renderer == null) return;
            PostProcessingManager postManager = renderer.getPostProcessingManager();
            if (postManager == null) return;
            postManager.remove(BODYCAM_PIPELINE);
            isShaderActive = false;
        } catch (Exception e) {
            LOGGER.error("Failed to disable bodycam shader", e);
        }
    }

    public static final class_3414 INPUT_CASSET = class_3414.method_47908(class_2960.method_60655("drarator", "input_casset"));
}
