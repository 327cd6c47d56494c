/*
 * Shows a timed screen-distortion overlay, driven by two client commands and a HUD render callback
 * that share the static fields below. A matching `glitch_effect_on` command records a start time.
 * The HUD callback then draws, each frame, a dark tint, random white or black noise bands and
 * red/cyan scan lines, all scaled by a fade factor taken from the time elapsed. A matching
 * `glitch_effect_off` command moves the start time back so the fade-out begins at once. `init`
 * must run before either command or the overlay can work, because it registers all of them.
 */
package drarator.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class GlitchEffectManager {
    /**
     * Written by the command handlers and read by the HUD callback; the overlay only switches
     * itself off from inside that callback.
     */
    private static boolean isEffectActive = false;
    private static long effectStartTime = 0;
    private static final long EFFECT_DURATION = 5000; // 5 seconds toggle time
    /**
     * Timeline in ms: 0 to 1000 fade in, 1000 to 4000 full strength, 4000 to 5000 fade out.
     */
    private static final long FADE_DURATION = 1000; // 1 second to lock in / jack out

    private static final Random random = new Random();

    public static void init() {
        // Register client commands using Fabric API
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("glitch_effect_on")
                    .then(ClientCommandManager.argument("target", StringArgumentType.word())
                            .executes(context -> {
                                String target = StringArgumentType.getString(context, "target");
                                class_310 client = class_310.method_1551();

                                // The target must equal the name read from field_1724, ignoring
                                // case; if field_1724 is null nothing happens. A repeat call
                                // restarts the effect from zero, fade-in included.
                                if (client.field_1724 != null && client.field_1724.method_7334().getName().equalsIgnoreCase(target)) {
                                    isEffectActive = true;
                                    effectStartTime = System.currentTimeMillis();

                                }
                                // Returns 1 whether or not the target matched.
                                return 1;
                            })));

            dispatcher.register(ClientCommandManager.literal("glitch_effect_off")
                    .then(ClientCommandManager.argument("target", StringArgumentType.word())
                            .executes(context -> {
                                String target = StringArgumentType.getString(context, "target");
                                class_310 client = class_310.method_1551();

                                if (client.field_1724 != null && client.field_1724.method_7334().getName().equalsIgnoreCase(target)) {
                                    if (isEffectActive) {
                                        // Skip ahead to the fade-out phase
                                        long elapsed = System.currentTimeMillis() - effectStartTime;
                                        // Example: off at elapsed 1500 sets the start to now minus
                                        // 4000, so elapsed reads 4000 and the overlay fades out
                                        // over the next second. Already in fade-out, nothing
                                        // changes. At elapsed 200 the fade jumps from 0.2 to 1.0
                                        // before falling.
                                        if (elapsed < (EFFECT_DURATION - FADE_DURATION)) {
                                            effectStartTime = System.currentTimeMillis() - (EFFECT_DURATION - FADE_DURATION);
                                        }
                                    }
                                }
                                return 1;
                            })));
        });

        // Register HUD rendering using Fabric's HudRenderCallback
        HudRenderCallback.EVENT.register((guiGraphics, deltaTracker) -> {
            if (!isEffectActive) return;

            long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - effectStartTime;

            // Expiry is only noticed here, so it takes effect on the next HUD frame after 5000 ms.
            if (elapsed > EFFECT_DURATION) {
                isEffectActive = false;
                return;
            }

            // Calculate smooth transparency fading (in/out)
            float fade = 1.0f;
            if (elapsed < FADE_DURATION) {
                fade = (float) elapsed / FADE_DURATION; // Fade in
            } else if (elapsed > (EFFECT_DURATION - FADE_DURATION)) {
                // Example: elapsed 4500 gives (5000 - 4500) / 1000 = 0.5.
                fade = (float) (EFFECT_DURATION - elapsed) / FADE_DURATION; // Fade out
            }
            fade = Math.max(0.0f, Math.min(1.0f, fade));

            class_310 client = class_310.method_1551();
            int screenWidth = client.method_22683().method_4486();
            int screenHeight = client.method_22683().method_4502();

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // 1. Base slight dark tint (faded smoothly)
            int bgAlpha = (int) (85 * fade);
            // The alpha goes in the top byte of an ARGB colour; at fade 0.5, 85 becomes 42, giving
            // 0x2A000000.
            guiGraphics.method_25294(0, 0, screenWidth, screenHeight, (bgAlpha << 24) | 0x000000);

            // 2. CRT Static/Weave Noise Blocks (faded dynamically)
            int noiseIntensity = 30;
            // New positions are drawn every frame, so the bands flicker. Heights run 2 to 13 px
            // and base alphas 20 to 109 before fading.
            for (int i = 0; i < noiseIntensity; i++) {
                int y = random.nextInt(screenHeight);
                int h = random.nextInt(12) + 2;
                int baseAlpha = random.nextInt(90) + 20;
                int currentAlpha = (int) (baseAlpha * fade);
                int noiseColor = random.nextBoolean() ? (currentAlpha << 24) | 0xFFFFFF : (currentAlpha << 24) | 0x000000;
                guiGraphics.method_25294(0, y, screenWidth, y + h, noiseColor);
            }

            // 3. Red / Teal Static Scan Lines (faded dynamically)
            int caAlpha = (int) (51 * fade);
            for (int i = 0; i < 8; i++) {
                int y = random.nextInt(screenHeight);
                int h = random.nextInt(6) + 1;
                guiGraphics.method_25294(0, y, screenWidth, y + h, (caAlpha << 24) | 0xFF0000); // Red
                // The cyan band's top and bottom each shift down by 0 to 3 px from the red band,
                // so the two colours only partly overlap.
                guiGraphics.method_25294(0, y + random.nextInt(4), screenWidth, y + h + random.nextInt(4), (caAlpha << 24) | 0x00FFFF); // Cyan
            }

            RenderSystem.disableBlend();
        });
    }
}
