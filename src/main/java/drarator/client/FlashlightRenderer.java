package drarator.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.VeilRenderer;
import foundry.veil.api.client.render.light.data.AreaLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;
import foundry.veil.api.client.render.light.renderer.LightRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1109;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_4184;
import net.minecraft.class_742;

import drarator.DraraTor;

@Environment(EnvType.CLIENT)
public class FlashlightRenderer {

    /**
     * getInstance has no locking, so it returns a single instance only when it is always called
     * from one thread.
     */
    private static FlashlightRenderer INSTANCE;
    private final class_310 client;

    /**
     * Keyed by player object, not UUID. A new object for the same UUID gets a fresh light, and the
     * old one is freed by the sweep once it leaves the world's player list.
     */
    private final HashMap<class_742, LightRenderHandle<AreaLightData>> activeFlashlights;

    public boolean localFlashlightOn = false;
    private boolean wasLightOn = false;

    public final HashSet<UUID> syncedFlashlights = new HashSet<>();
    /**
     * Static and written only while updating the local player's light. Other players' lights never
     * change these values.
     */
    public static class_243 globalFlashlightPosition = class_243.field_1353;
    public static class_243 globalFlashlightDirection = class_243.field_1353;
    // Whether the local player's flashlight is currently switched on
    public static boolean isGlobalFlashlightOn = false;
    // Current smoothed brightness of the local player's flashlight
    public static float globalFlashlightBrightness = 0f;

    public static final class_3414 FLASHLIGHT_TURN_ON = class_3414.method_47908(class_2960.method_60655(DraraTor.MOD_ID, "flashlight_turn_on"));
    public static final class_3414 FLASHLIGHT_TURN_OFF = class_3414.method_47908(class_2960.method_60655(DraraTor.MOD_ID, "flashlight_turn_off"));

    private FlashlightRenderer() {
        this.client = class_310.method_1551();
        this.activeFlashlights = new HashMap<>();
    }

    public static FlashlightRenderer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FlashlightRenderer();
        }
        return INSTANCE;
    }

    public void init() {
        // Update lights in START, which runs once per frame.
        WorldRenderEvents.START.register(context -> {
            // The partial tick interpolates remote players' pitch, head yaw and eye position
            // between ticks.
            float tickDelta = context.tickCounter().method_60637(true);

            // Skip everything while no world is loaded
            if (client.field_1687 != null) {
                // Sweep through all instantiated players
                for (class_742 player : client.field_1687.method_18456()) {
                    updateFlashlight(player, tickDelta);
                }

                // Free the light handles of players that are no longer in the client world
                List<class_742> toRemove = new ArrayList<>();
                // Removals are collected first because tryToRemoveFlashlight removes from
                // activeFlashlights. Removing during this keySet loop would throw
                // ConcurrentModificationException.
                for (class_742 player : activeFlashlights.keySet()) {
                    if (!client.field_1687.method_18456().contains(player)) {
                        toRemove.add(player);
                    }
                }

                for (class_742 player : toRemove) {
                    tryToRemoveFlashlight(player);
                }
            }
        });
    }

    public void updateFlashlight(class_742 player, float tickDelta) {
        VeilRenderer renderer = VeilRenderSystem.renderer();
        // Returning here also skips the toggle detection below. A key press made before the
        // renderer exists is sent and sounded only once a light can be created.
        if (renderer == null) return;

        LightRenderer lightRenderer = renderer.getLightRenderer();
        if (lightRenderer == null) return;

        // Initialize the light if the player doesn't have one yet
        if (!activeFlashlights.containsKey(player)) {
            AreaLightData flashlight = new AreaLightData();

            flashlight.setColor(0.98F, 1.0F, 1.0F); // Very slight blue tint
            flashlight.setSize(0.18F, 0.18F);
            flashlight.setAngle((float) Math.toRadians(30));
            flashlight.setDistance(25.0f);
            flashlight.setOcclusionEnabled(true);
            // New lights start at zero brightness so they fade in instead of appearing at full
            // strength.
            flashlight.setBrightness(0.0f);

            // Register the light with the light renderer and keep its handle
            LightRenderHandle<AreaLightData> handle = lightRenderer.addLight(flashlight);
            activeFlashlights.put(player, handle);
        }

        // Retrieve the handle and the underlying data
        LightRenderHandle<AreaLightData> handle = activeFlashlights.get(player);
        if (handle != null) {
            AreaLightData data = handle.getLightData();

            // Calculate the target brightness state.
            boolean isCurrentOn = (player == client.field_1724) ? this.localFlashlightOn : syncedFlashlights.contains(player.method_5667());
            float targetBrightness = isCurrentOn ? 4.5f : 0.0f;

            // Brightness smoothing towards the target value
            float currentBrightness = data.getBrightness();
            float smoothingSpeed = 0.12f;
            // Each frame closes 12% of the gap to the target, so the fade speed depends on frame
            // rate. From 0 toward 4.5 the brightness is 0.54 after one frame and about 92% of the
            // target after 20 frames (1 - 0.88^20). Turning off approaches 0 without a hard
            // cutoff.
            float newBrightness = currentBrightness + (targetBrightness - currentBrightness) * smoothingSpeed;

            data.setBrightness(newBrightness);

            // Sync the rotation perfectly using the appropriate update method
            if (player == client.field_1724 && client.field_1690.method_31044().method_31034()) {
                // Local first-person flashlight: bind AreaLightData's transform to the camera
                if (client.field_1773 != null && client.field_1773.method_19418() != null) {
                    class_4184 camera = client.field_1773.method_19418();
                    data.setTo(camera);
                    globalFlashlightPosition = camera.method_19326(); // Just pull camera position for world math

                    // bind exact cursor in fp camera
                    float pitch = camera.method_19329();
                    float yaw = camera.method_19330();
                    // Yaw is negated and converted to radians. With yaw 0 and pitch 0 the look
                    // vector is (0, 0, 1), yaw 90 gives (-1, 0, 0), and pitch 90 gives (0, -1, 0).
                    float rotationYawRad = -yaw * ((float)Math.PI / 180F);
                    float lookPitchRad = pitch * ((float)Math.PI / 180F);
                    double mathLookX = Math.sin(rotationYawRad) * Math.cos(lookPitchRad);
                    double mathLookY = -Math.sin(lookPitchRad);
                    double mathLookZ = Math.cos(rotationYawRad) * Math.cos(lookPitchRad);

                    globalFlashlightDirection = new class_243(mathLookX, mathLookY, mathLookZ);
                }
            } else {
                // Remote flashlights (and local third person): follow the player's interpolated look
                float pitch = player.method_5695(tickDelta);
                // Head yaw is interpolated by hand from the previous and current values. For
                // example, 10 and 20 at tickDelta 0.5 give 15.
                float headYaw = player.field_6259 + (player.field_6241 - player.field_6259) * tickDelta;

                // Convert rotation angles to radians for the trigonometry
                float pitchRad = pitch * 0.017453292F;
                float mathYawRad = -headYaw * 0.017453292F;

                // Compute look vectors from pitch/yaw using proper MC math (x=right, y=up, z=forward)
                double lookX = Math.sin(mathYawRad) * Math.cos(pitchRad);
                double lookY = -Math.sin(pitchRad);
                double lookZ = Math.cos(mathYawRad) * Math.cos(pitchRad);

                // Get the interpolated eye position
                class_243 eyePos = player.method_5836(tickDelta);

                // Distance to push the light forward from the eye along the look vector
                double offsetDist = 0.4;

                // Manually set the position from eye and rotation from yaw/pitch (avoids camera mapping errors)
                data.getPosition().set(
                        eyePos.field_1352 + lookX * offsetDist,
                        eyePos.field_1351 + lookY * offsetDist,
                        eyePos.field_1350 + lookZ * offsetDist
                );

                // Extract the base LookVector mapping
                // Note: Negating forward to ensure shader light ray traces correctly
                float dirX = (float) -lookX;
                float dirY = (float) -lookY;
                float dirZ = (float) -lookZ;

                // Pick an up axis that is not parallel to the direction to keep the orientation valid
                if (Math.abs(dirY) > 0.999f) {
                    // Looking almost straight up/down: use (0,0,1) as up axis
                    data.getOrientation().identity().lookAlong(dirX, dirY, dirZ, 0.0f, 0.0f, 1.0f);
                } else {
                    // Otherwise use (0,1,0) as up axis
                    data.getOrientation().identity().lookAlong(dirX, dirY, dirZ, 0.0f, 1.0f, 0.0f);
                }

                if (player == client.field_1724) {
                    globalFlashlightPosition = new class_243(eyePos.field_1352 + lookX * offsetDist, eyePos.field_1351 + lookY * offsetDist, eyePos.field_1350 + lookZ * offsetDist);
                    // The stored direction is the un-negated look vector, matching the
                    // first-person branch. Only the light's own orientation uses the negated one.
                    globalFlashlightDirection = new class_243(lookX, lookY, lookZ);
                }
            }

            if (player == client.field_1724) {
                // Whether the light is actually on, and its brightness as it fades in or out
                isGlobalFlashlightOn = isCurrentOn;
                globalFlashlightBrightness = newBrightness;
                // Detect if the user JUST hit the toggle key
                if (localFlashlightOn != wasLightOn && client.field_1687 != null) {
                    ClientPlayNetworking.send(new DraraTor.FlashlightPayload(client.field_1724.method_5667(), localFlashlightOn));

                    if (localFlashlightOn) {
                        // The sound plays only on this client; nothing here plays it for other
                        // players' toggles.
                        client.method_1483().method_4873(new class_1109(FLASHLIGHT_TURN_ON, class_3419.field_15248, 1.0f, 1.0f, client.field_1724.method_59922(), client.field_1724.method_24515()));
                    } else {
                        client.method_1483().method_4873(new class_1109(FLASHLIGHT_TURN_OFF, class_3419.field_15248, 1.0f, 1.0f, client.field_1724.method_59922(), client.field_1724.method_24515()));
                    }
                    wasLightOn = localFlashlightOn; // Track state to prevent spamming
                }
            }
        }
    }

    public void tryToRemoveFlashlight(class_742 player) {
        // The entry is removed from the map before freeing, even when no renderer or light
        // renderer is available to free it.
        LightRenderHandle<AreaLightData> handle = activeFlashlights.remove(player);
        if (handle != null) {
            VeilRenderer renderer = VeilRenderSystem.renderer();
            if (renderer != null) {
                LightRenderer lightRenderer = renderer.getLightRenderer();
                if (lightRenderer != null) {
                    handle.free();
                }
            }
        }
    }

    public void clearFlashlights() {
        VeilRenderer renderer = VeilRenderSystem.renderer();
        if (renderer != null) {
            LightRenderer lightRenderer = renderer.getLightRenderer();
            if (lightRenderer != null) {
                for (LightRenderHandle<AreaLightData> handle : activeFlashlights.values()) {
                    handle.free();
                }
            }
        }
        // The map is cleared even when no renderer was available to free the handles.
        activeFlashlights.clear();
    }
}
