/*
 * Shows an intro overlay on the HUD the first time the player reaches a world id not seen before,
 * and drives a looping tape-noise sound. A join event or a change of dimension sets a pending
 * flag. The HUD callback then builds a world id, records it in an in-memory set and an append-only
 * config file, and starts a timed intro. On later frames it draws three phases from the elapsed
 * time, or keeps the loop sound in step with isLoopSoundEnabled. The disconnect handler empties
 * both the set and the file.
 */
package drarator.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1102;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

@Environment(EnvType.CLIENT)
public class IntroOverlay {
    /**
     * Set by the join handler or a dimension change; it stays set until a frame has field_1724 and
     * field_1687 present and field_1755 null, and that frame clears it before deciding.
     */
    private static boolean pendingWorldCheck = false;
    
    /**
     * True from the start of an intro until 8000 ms have elapsed. While true, the HUD callback
     * draws the intro instead of managing the loop sound.
     */
    public static boolean isShowingIntro = false;
    private static long introStartTime = 0;
    /**
     * Reset to "" on join, so the first frame in the new world always counts as a dimension
     * change.
     */
    private static String lastDimension = "";
    
    /**
     * One-shot guards, reset at each intro start, so each sound starts once per intro even though
     * the callback runs every frame.
     */
    private static boolean hasPlayedFirstSound = false;
    private static boolean hasStartedLoopSound = false;
    
    /**
     * Mirrors the lines of serversFile; ids are added to both together, so a restart reloads what
     * was recorded.
     */
    private static final java.util.Set<String> visitedServers = new java.util.HashSet<>();
    private static java.nio.file.Path serversFile;
    private static final java.util.Random random = new java.util.Random();
    
    // Intro timings (ms)
    private static final long BLACK_START_DURATION = 2000; 
    /**
     * The three phases add up to 8000 ms: black until 2000, blue until 7000, black again until
     * 8000.
     */
    private static final long BLUE_DURATION = 5000;
    private static final long BLACK_END_DURATION = 1000;
    
    private static final class_2960 LOOP_SOUND_RL = class_2960.method_60655("drarator", "noise-analog-tape-audio_cassette1");

    /**
     * Null until the first call; after that it holds the result, so the mod list is scanned at
     * most once per run.
     */
    private static Boolean sleepyTimeLoadedCache = null;
    private static boolean isSleepyTimeLoaded() {
        if (sleepyTimeLoadedCache != null) return sleepyTimeLoadedCache;
        // Set to false before the scan so that a failure partway still leaves a cached answer.
        sleepyTimeLoadedCache = false;

        for (net.fabricmc.loader.api.ModContainer mod : net.fabricmc.loader.api.FabricLoader.getInstance().getAllMods()) {
            String id = mod.getMetadata().getId().toLowerCase();
            String name = mod.getMetadata().getName().toLowerCase();
            if (id.contains("sleepy") || name.contains("sleepy")) {
                sleepyTimeLoadedCache = true;
                break;
            }
            
            // Errors while reading a mod's origin paths are swallowed; that mod then counts only
            // by its id and name.
            try {
                for (java.nio.file.Path p : mod.getOrigin().getPaths()) {
                    if (p.getFileName() != null && p.getFileName().toString().toLowerCase().contains("sleepy")) {
                        sleepyTimeLoadedCache = true;
                        break;
                    }
                }
            } catch (Exception ignored) {}
            
            if (sleepyTimeLoadedCache) break;
        }
        return sleepyTimeLoadedCache;
    }

    /**
     * Any id other than the three vanilla dimensions counts as custom, so "mymod:dream" is custom
     * and a null id is not.
     */
    private static boolean isCustomDimension(class_2960 location) {
        if (location == null) return false;
        String name = location.toString();
        return !name.equals("minecraft:overworld")
                && !name.equals("minecraft:the_nether")
                && !name.equals("minecraft:the_end");
    }
    
    public static void init() {
        java.nio.file.Path configDir = net.fabricmc.loader.api.FabricLoader.getInstance().getConfigDir();
        serversFile = configDir.resolve("drarator_visited_servers.txt");
        
        if (java.nio.file.Files.exists(serversFile)) {
            try {
                java.util.List<String> lines = java.nio.file.Files.readAllLines(serversFile);
                visitedServers.addAll(lines);
            } catch (IOException e) {
                DraraTorClient.LOGGER.error("Failed to read DraraTor visited servers", e);
            }
        }
        
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Reset state for the new world/server
            lastDimension = ""; 
            // When the sleepy mod is present, joins do not queue a check; only entering a custom
            // dimension does.
            if (!isSleepyTimeLoaded()) {
                pendingWorldCheck = true;
            }
        });
        
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // wipe the visited servers list and delete the file from disk completely when leaving.
            visitedServers.clear();
            if (serversFile != null) {
                try {
                    java.nio.file.Files.deleteIfExists(serversFile);
                } catch (IOException e) {
                    DraraTorClient.LOGGER.error("Failed to delete DraraTor visited servers file on disconnect", e);
                }
            }
        });
        
        HudRenderCallback.EVENT.register((guiGraphics, deltaTracker) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null && client.field_1687 != null) {
                String currentDim = client.field_1687.method_27983().method_29177().toString();
                // Runs once per dimension change, not once per frame.
                if (!currentDim.equals(lastDimension)) {
                    lastDimension = currentDim;
                    
                    if (isSleepyTimeLoaded()) {
                        if (isCustomDimension(client.field_1687.method_27983().method_29177())) {
                            pendingWorldCheck = true;
                        }
                    }
                }
            }
            
            if (pendingWorldCheck && client.field_1724 != null && client.field_1755 == null && client.field_1687 != null) {
                pendingWorldCheck = false; 
                boolean isNewWorld = false;
                
                String baseId = "unknown";
                
                // A local world keys on its save name (or "local_world" if reading it throws). A
                // remote one keys on field_3761. With neither, the id stays "unknown".
                if (client.method_1576() != null) {
                    try {
                        baseId = "local_" + client.method_1576().method_27728().method_150();
                    } catch (Exception e) {
                        baseId = "local_world";
                    }
                } else if (client.method_1558() != null) {
                    baseId = "remote_" + client.method_1558().field_3761;
                }
                
                // Example with the sleepy mod and base "remote_host:25565" in "mymod:dream": this
                // gives "remote_host:25565_mymod:dream_sleepytime", and the filter below turns it
                // into "remote_host_25565_mymod_dream_sleepytime".
                String worldId = baseId;
                if (isSleepyTimeLoaded()) {
                    if (isCustomDimension(client.field_1687.method_27983().method_29177())) {
                        String dimId = client.field_1687.method_27983().method_29177().toString();
                        worldId = baseId + "_" + dimId + "_sleepytime";
                    } else {
                        worldId = baseId + "_sleepytime";
                    }
                } else {
                    if (isCustomDimension(client.field_1687.method_27983().method_29177())) {
                        String dimId = client.field_1687.method_27983().method_29177().toString();
                        worldId = baseId + "_" + dimId;
                    }
                }
                // Keep the id safe to store as one line in the visited file
                worldId = worldId.replaceAll("[^a-zA-Z0-9а-яА-ЯёЁ_\\-]", "_");
                
                // Only a first sighting starts the intro. The id is kept in memory even if the
                // file write fails, so it will not repeat this session.
                if (!visitedServers.contains(worldId)) {
                    visitedServers.add(worldId);
                    isNewWorld = true;
                    
                    try {
                        if (!java.nio.file.Files.exists(serversFile)) {
                            java.nio.file.Files.createFile(serversFile);
                        }
                        java.nio.file.Files.writeString(serversFile, worldId + System.lineSeparator(), java.nio.file.StandardOpenOption.APPEND);
                    } catch (IOException e) {
                        DraraTorClient.LOGGER.error("Failed to save world id", e);
                    }       
                }
                
                if (isNewWorld) {
                    isShowingIntro = true;
                    introStartTime = System.currentTimeMillis();
                    hasPlayedFirstSound = false;
                    hasStartedLoopSound = false;
                    // Stops any loop left over from before, so the loop starts again in the blue
                    // phase.
                    stopLoopSound(); 
                    DraraTorClient.LOGGER.info("DraraTor: Intro started.");
                }
            }
            
            if (!isShowingIntro) {
                if (client.field_1687 != null && client.field_1724 != null) {
                    if (isSleepyTimeLoaded()) {
                        // Outside the intro, the loop is only kept alive when the sleepy mod is
                        // present. If the sound manager says the instance has stopped, a new one
                        // is started.
                        if (isLoopSoundEnabled) {
                            if (tapeLoopSound == null || !client.method_1483().method_4877(tapeLoopSound)) {
                                startLoopSound();
                            }
                        } else {
                            if (tapeLoopSound != null) {
                                stopLoopSound();
                            }
                        }
                    }
                } else {
                    if (tapeLoopSound != null) {
                        stopLoopSound();
                    }
                }
                return;
            }
            
            long elapsed = System.currentTimeMillis() - introStartTime;
            if (elapsed >= (BLACK_START_DURATION + BLUE_DURATION + BLACK_END_DURATION)) {
                isShowingIntro = false;
                // The intro's loop plays on only where the tick handler wants the loop.
                if (!isLoopSoundEnabled) stopLoopSound();
                return;
            }
            
            int width = client.method_22683().method_4486();
            int height = client.method_22683().method_4502();
            
            // Blending is enabled so the partly transparent noise and roll bars mix over the solid
            // fill.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            
            // First 2000 ms: plain black, and the intro sound plays once on the first frame of
            // this phase.
            if (elapsed < BLACK_START_DURATION) {
                guiGraphics.method_25294(0, 0, width, height, 0xFF000000);
                if (!hasPlayedFirstSound) {
                    hasPlayedFirstSound = true;
                    playIntroSound();
                }
            } else if (elapsed < (BLACK_START_DURATION + BLUE_DURATION)) {
                guiGraphics.method_25294(0, 0, width, height, 0xFF000033); 
                
                // Fifteen random bands per frame, each 1 to 5 px tall with alpha 10 to 49 in white
                // or black, so the static changes every frame.
                for (int i = 0; i < 15; i++) {
                    int y = random.nextInt(height);
                    int h = random.nextInt(5) + 1;
                    int alpha = random.nextInt(40) + 10;
                    
                    int noiseColor;
                    if (random.nextBoolean()) {
                        noiseColor = (alpha << 24) | 0xFFFFFF; 
                    } else {
                        noiseColor = (alpha << 24) | 0x000000; 
                    }
                    guiGraphics.method_25294(0, y, width, y + h, noiseColor);
                }
                
                // A 15 px faint bar moves down 1 px every 8 ms and wraps at the screen height; at
                // height 480 it cycles every 3840 ms.
                int rollY = (int) ((System.currentTimeMillis() / 8) % height);
                guiGraphics.method_25294(0, rollY, width, rollY + 15, 0x1AFFFFFF); 
                
                if (!hasStartedLoopSound) {
                    hasStartedLoopSound = true;
                    startLoopSound();
                }
                
                String line1 = isSleepyTimeLoaded() ? "DraraTor & SleepyTime.jar" : "DraraTor";
                String line2 = "by Sample Studio";
                
                // About 15% of frames glitch: the text shifts by -4..4 x and -2..2 y, and the red
                // and cyan copies spread 2 to 5 units apart instead of 1.
                boolean glitch = random.nextInt(100) < 15;
                int shiftX = glitch ? random.nextInt(9) - 4 : 0;
                int shiftY = glitch ? random.nextInt(5) - 2 : 0;
                int split = glitch ? random.nextInt(4) + 2 : 1;
                
                int colorRed = 0xFFFF2222;
                int colorCyan = 0xFF22FFFF;
                int colorWhite = 0xFFFFFFFF;
                
                // The outer push centres the text on the screen plus the shift. Each inner push
                // scales by 3 or 1.5, and every push is matched by a pop so the matrix stack stays
                // balanced.
                guiGraphics.method_51448().method_22903();
                guiGraphics.method_51448().method_46416(width / 2.0f + shiftX, height / 2.0f + shiftY, 0.0f);
                
                guiGraphics.method_51448().method_22903();
                guiGraphics.method_51448().method_22905(3.0f, 3.0f, 1.0f);
                // Red and cyan copies drawn on either side, then white on top, give a colour-split
                // edge. Offsets are in scaled units.
                guiGraphics.method_25300(client.field_1772, line1, -split, -10, colorRed);
                guiGraphics.method_25300(client.field_1772, line1, split, -10, colorCyan);
                guiGraphics.method_25300(client.field_1772, line1, 0, -10, colorWhite);
                guiGraphics.method_51448().method_22909();
                
                guiGraphics.method_51448().method_22903();
                guiGraphics.method_51448().method_22905(1.5f, 1.5f, 1.0f);
                guiGraphics.method_25300(client.field_1772, line2, -split, 20, colorRed);
                guiGraphics.method_25300(client.field_1772, line2, split, 20, colorCyan);
                guiGraphics.method_25300(client.field_1772, line2, 0, 20, colorWhite);
                guiGraphics.method_51448().method_22909();
                
                guiGraphics.method_51448().method_22909();
            } else {
                guiGraphics.method_25294(0, 0, width, height, 0xFF000000);
            }
            
            RenderSystem.disableBlend();
        });
    }

    public static void playIntroSound() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            DraraTorClient.LOGGER.info("DraraTor: playing intro sound");
            // Plays through the player at volume 3.0 and pitch 1.0, so nothing plays if there is
            // no player yet.
            client.field_1724.method_5783(DraraTorClient.INPUT_CASSET, 3.0f, 1.0f);
        }
    }

    public static void startLoopSound() {
        class_310 client = class_310.method_1551();
        if (client.method_1483() != null) {
            DraraTorClient.LOGGER.info("DraraTor: starting loop noise");
            // Each start stops the instance still held and makes a new one, so tapeLoopSound is the
            // only loop playing and the one that stopLoopSound will stop.
            stopLoopSound();
            tapeLoopSound = new LoopingSound(LOOP_SOUND_RL);
            client.method_1483().method_4873(tapeLoopSound);
        }
    }

    /**
     * Does nothing when no loop is held; it clears the reference after stopping so a later start
     * makes a fresh instance.
     */
    public static void stopLoopSound() {
        class_310 client = class_310.method_1551();
        if (client.method_1483() != null && tapeLoopSound != null) {
            client.method_1483().method_4870(tapeLoopSound);
            tapeLoopSound = null;
        }
    }

    @Environment(EnvType.CLIENT)
    private static class LoopingSound extends class_1102 {
        public LoopingSound(class_2960 location) {
            super(location, class_3419.field_15256, class_5819.method_43047());
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_5442 = 1.0f;
            this.field_5441 = 1.0f;
            this.field_18936 = true;
        }
    }

    /**
     * The single loop instance owned by startLoopSound and stopLoopSound; null means no loop is
     * held.
     */
    private static LoopingSound tapeLoopSound = null;
    /**
     * Read every frame outside the intro and once when the intro ends; false stops the loop at
     * those points.
     */
    public static boolean isLoopSoundEnabled = true;
}
