/*
 * Draws a lidar-style overlay: after each world render, captureAndScan stores the camera position
 * and projection-times-position matrix, advances a timed scan, and casts rays from sampled screen
 * points, saving each hit as a colored world-space point in a capped, insertion-ordered map. A HUD
 * callback then computes camera shake and tilt, paints a black background, projects the stored
 * points back to the screen with that same stored matrix, and draws the scan line and text
 * readouts. All state is static and shared by both callbacks, so init and initHud must both be
 * called for the effect to work. The shake and tilt values that the HUD pass computes are read by
 * the next ray pass, so that sampled screen points line up with the transformed image.
 */
package drarator.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.nio.FloatBuffer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

// Lidar Visualization Renderer
@Environment(EnvType.CLIENT)
public class LidarRenderer {

    /**
     * Both callbacks return early unless isLidarActive is set. Standby narrows sampling to the
     * screen center, shortens the range to 15, tints points gray and hides the text HUD.
     */
    private static boolean isLidarActive = false;
    private static boolean isLidarStandby = false;

    /**
     * The map enforces MAX_POINTS_TOTAL through removeEldestEntry. POINTS_PER_PASS is the ray
     * budget for one full sweep of the scan line.
     */
    private static final int MAX_POINTS_TOTAL = 5000;
    private static final int POINTS_PER_PASS = 1000;

    /**
     * Insertion order makes eviction drop the oldest-inserted point once the size passes 5000.
     * Keys are hashes of rounded positions, so a repeat hit is skipped rather than replacing the
     * point.
     */
    private static final Map<Long, LidarPoint3D> activePoints = new LinkedHashMap<>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, LidarPoint3D> eldest) {
            return size() > MAX_POINTS_TOTAL; }
    };

    private static final Random random = new Random();

    /**
     * Points live for 20000 ms: renderPoints2D fades them over the last 5000 ms, and
     * captureAndScan removes them once they are older than this.
     */
    private static final long POINT_LIFETIME = 20000;

    private static long lastUpdate = 0;
    /**
     * UPDATE_INTERVAL is used only in standby, where a batch of 20 rays runs once more than 10 ms
     * have passed since the last batch.
     */
    private static final long UPDATE_INTERVAL = 10;

    /**
     * startScan replaces scanDuration with a random 5000–7000 ms, so 6000 applies only until the
     * first scan starts. pauseBetweenScans is the idle gap between sweeps.
     */
    private static long scanDuration = 6000;
    private static long scanStartTime = 0;
    private static long pauseBetweenScans = 1500;
    private static long scanEndTime = 0;

    private static boolean isScanning = false;
    private static boolean isScanPaused = false;
    private static float scanLineProgress = 0f;

    /**
     * raysCastThisScan is the running ray count for the current sweep. With progress at 0.5 the
     * target is 500 rays; if 420 have been cast, the next frame casts 80.
     */
    private static int raysCastThisScan = 0;

    //public field
    public static float publicScanLineProgress = 0f;
    /**
     * These fields mirror the scan state for readers outside this class. publicLastPassedProgress
     * holds the previous frame's progress, so the pair marks the band that the line crossed during
     * this frame.
     */
    public static float publicLastPassedProgress = 0f;
    public static boolean publicIsLineActive = false;

    /**
     * Both are captured in the world-render pass and reused by the HUD pass and the ray sampling.
     * matricesReady stays false after activate or deactivate until the next capture, so stale
     * matrices are never used to draw.
     */
    private static class_243 storedCameraPos = class_243.field_1353;
    private static final Matrix4f storedMvpMatrix = new Matrix4f();
    private static boolean matricesReady = false;

    /**
     * A single-float buffer is reused for every glReadPixels call. VIEWPORT is refilled with the
     * pixel size on each pass for Matrix4f.unproject.
     */
    private static final FloatBuffer DEPTH_BUFFER = BufferUtils.createFloatBuffer(1);
    private static final int[] VIEWPORT = new int[4];

    //camera effect
    private static long lastRenderTime = -1;

    //look delta
    private static float lastYaw = 0f;
    /**
     * The last yaw and pitch are kept between HUD frames to measure how far the view turned.
     */
    private static float lastPitch = 0f;
    /**
     * These are the smoothed turn speeds; they feed the look-lag offset.
     */
    private static float yawVelocity = 0f;
    private static float pitchVelocity = 0f;

    /**
     * Both values are in radians and are summed into the final roll. tiltAmount follows turning
     * and strafeTilt follows sideways input.
     */
    private static float tiltAmount = 0f;
    private static float strafeTilt = 0f;

    //jump/falling
    private static float jumpImpact = 0f;
    /**
     * fallImpact is set on landing and decays each frame; it pushes the image vertically.
     */
    private static float fallImpact = 0f;
    private static boolean wasOnGround = true;
    private static float lastY = 0f;
    private static float fallDistance = 0f;

    //sinusoidal
    private static float phasePitch = 0f;
    private static float phaseYaw = 0f;
    private static float phaseRoll = 0f;

    /**
     * These are the current oscillation amplitudes and frequencies. lerp144 eases them toward the
     * targets chosen each frame from the player's state.
     */
    private static float curPitchAmp = 0.5f;
    private static float curPitchFreq = 3.5f;

    private static float curYawAmp = 0.4f;
    private static float curYawFreq = 2.0f;

    private static float curRollAmp = 0.2f;
    private static float curRollFreq = 1.0f;

    /**
     * While impactMultiplier is above 0.01 it selects the strong impact profile and faster easing;
     * it decays toward zero.
     */
    private static float impactMultiplier = 0f;

    //global
    private static float currentTotalShakeX = 0f;
    /**
     * These are the clamped shake offsets (fractions of screen width and height) and the tilt
     * (radians) from the last HUD frame. updateLidarPoints inverts them when sampling.
     */
    private static float currentTotalShakeY = 0f;
    private static float currentTotalTilt = 0f;

    /**
     * captureAndScan checks this deadline before its isLidarActive test, so the delayed second
     * sound still plays after deactivation.
     */
    private static long soundInsertTime = 0;
    private static boolean pendingInsert = false;

    /**
     * While isTransitioning is set, the HUD draws solid black and activate/deactivate calls are
     * ignored. The HUD callback clears it once 3000 ms have passed.
     */
    public static boolean isTransitioning = false;
    private static long transitionStartTime = 0;
    private static final long TRANSITION_DURATION = 3000;

    public static void init() {
        // The LAST stage runs after the world is drawn, so the depth buffer that glReadPixels
        // samples already holds the scene.
        WorldRenderEvents.LAST.register(LidarRenderer::captureAndScan);
    }

    /**
     * The per-frame driver: it fires any pending sound, captures the matrices, advances or pauses
     * the scan, spends the ray budget, and removes expired points.
     */
    private static void captureAndScan(WorldRenderContext context) {
        long currentTime = System.currentTimeMillis();

        // This check sits above the isLidarActive return so that a sound scheduled during
        // deactivation still fires.
        if (pendingInsert && currentTime >= soundInsertTime) {
            playInsertSoundOnly();
            pendingInsert = false;
        }

        if (!isLidarActive) return;

        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        if (player == null || world == null) return;

        class_4184 camera = context.camera();
        // The stored position is added back to unprojected points and subtracted from stored
        // points, because the matrix works in camera-relative coordinates.
        storedCameraPos = camera.method_19326();

        // Projection is multiplied by position, so a camera-relative point goes straight to clip
        // space. The inverse of this matrix is used for ray directions.
        storedMvpMatrix.set(context.projectionMatrix()).mul(context.positionMatrix());
        matricesReady = true;

        if (isScanning) {
            long elapsed = currentTime - scanStartTime;
            // Progress is clamped to 1. For example, 3000 ms elapsed of a 6000 ms scan gives 0.5.
            float newProgress = Math.min(1.0f, (float) elapsed / scanDuration);

            publicLastPassedProgress = scanLineProgress;
            publicScanLineProgress = newProgress;
            publicIsLineActive = true;

            scanLineProgress = newProgress;

            // Standby ignores the sweep position and casts a fixed batch of 20 rays per interval.
            if (isLidarStandby) {
                if (currentTime - lastUpdate > UPDATE_INTERVAL) {
                    updateLidarPoints(camera, player, world, currentTime, 20);
                    lastUpdate = currentTime;
                }
            } else {
                // The budget grows with progress, so about 1000 rays are spread over each sweep
                // whatever the frame rate. Truncating to int can hold a few rays until the next
                // frame.
                int expectedRays = (int) (POINTS_PER_PASS * scanLineProgress);
                int raysToCastNow = expectedRays - raysCastThisScan;

                if (raysToCastNow > 0) {
                    updateLidarPoints(camera, player, world, currentTime, raysToCastNow);
                    raysCastThisScan += raysToCastNow;
                }
            }

            // Finishing a sweep switches to the paused state, and scanEndTime starts the pause
            // timer.
            if (scanLineProgress >= 1.0f) {
                isScanning = false;
                isScanPaused = true;
                scanEndTime = currentTime;
                scanLineProgress = 1.0f;

                publicScanLineProgress = 1.0f;
                publicIsLineActive = false;
            }

        } else if (isScanPaused) {
            publicIsLineActive = false;
            // Once the pause has elapsed a new sweep starts, with a freshly drawn duration.
            if (currentTime - scanEndTime > pauseBetweenScans) {
                startScan();
            }
        }

        // Expired points are removed on every active frame, separately from the size cap.
        activePoints.entrySet().removeIf(entry ->
                currentTime - entry.getValue().creationTime > POINT_LIFETIME
        );
    }

    /**
     * For each sample, the method picks a screen point, undoes the HUD shake and tilt, turns it
     * into a world ray, and resolves a hit from both a block raycast and the depth buffer. It
     * colors the hit by any entity found there and stores it unless its key is already present.
     */
    private static void updateLidarPoints(class_4184 camera, class_746 player, class_1937 world, long currentTime, int pointsToScan) {
        class_243 eyePos = camera.method_19326();
        // The range sets both the ray length and the size of the search box for entities.
        float range = isLidarStandby ? 15.0f : 40.0f;
        class_238 totalSearchBox = player.method_5829().method_1014(range);
        // The entity list is gathered once per call and reused by every sample to color depth
        // hits.
        List<class_1297> nearbyEntities = world.method_8333(player, totalSearchBox, e -> !e.method_7325() && e.method_5863());

        class_310 client = class_310.method_1551();
        // screenWidth/screenHeight size the pixel window passed to glReadPixels and unproject.
        // width/height are the GUI coordinate space the HUD draws in.
        int screenWidth = client.method_22683().method_4489();
        int screenHeight = client.method_22683().method_4506();

        VIEWPORT[0] = 0;
        VIEWPORT[1] = 0;
        VIEWPORT[2] = screenWidth;
        VIEWPORT[3] = screenHeight;

        // Inverting once per call maps NDC back to camera-relative positions for every sample.
        Matrix4f invMvp = new Matrix4f(storedMvpMatrix).invert();

        final int width = client.method_22683().method_4486();
        final int height = client.method_22683().method_4502();
        final float centerX = width / 2.0f;
        final float centerY = height / 2.0f;

        for (int i = 0; i < pointsToScan; i++) {

            float finalX;
            float finalY;

            // Standby samples a box covering the middle 30% of each axis, e.g. x from 0.35·width
            // to 0.65·width.
            if (isLidarStandby) {
                // STANDBY
                finalX = (width * 0.35f) + (random.nextFloat() * width * 0.3f);
                finalY = (height * 0.35f) + (random.nextFloat() * height * 0.3f);
            } else {
                // SCAN
                finalX = random.nextFloat() * width;
                float exactY = scanLineProgress * height;
                float bandThickness = height * 0.01f;
                finalY = exactY + (random.nextFloat() * bandThickness - (bandThickness / 2.0f));
            }

            // The HUD draws points as R(tilt)(p − center) + center + shake. Subtracting the
            // shifted center and rotating by −tilt inverts that mapping, so a ray sampled under
            // the visible line produces a point that is drawn back under it.
            float x2 = finalX - (centerX + currentTotalShakeX * width);
            float y2 = finalY - (centerY + currentTotalShakeY * height);

            float cosT = (float) Math.cos(-currentTotalTilt);
            float sinT = (float) Math.sin(-currentTotalTilt);
            float x1 = x2 * cosT - y2 * sinT;
            float y1 = x2 * sinT + y2 * cosT;

            float x = x1 + centerX;
            float y = y1 + centerY;

            // Y is flipped because GUI y grows downward while NDC y grows upward.
            float ndcX = (x / width) * 2.0f - 1.0f;
            float ndcY = 1.0f - (y / height) * 2.0f;

            // A clip depth of 0.5 just picks some point along the view ray; only its direction is
            // used.
            Vector4f targetClip = new Vector4f(ndcX, ndcY, 0.5f, 1.0f);

            invMvp.transform(targetClip);
            // A near-zero w would blow up the perspective divide, so that sample is dropped.
            if (Math.abs(targetClip.w) < 0.0001f) continue;

            class_243 relTarget = new class_243(
                    targetClip.x / targetClip.w,
                    targetClip.y / targetClip.w,
                    targetClip.z / targetClip.w
            );

            // The matrix works in camera-relative space, so the unprojected point is itself the
            // ray direction once normalized.
            class_243 lookVec = relTarget.method_1029();
            Vector3f camLook = camera.method_19335();

            class_243 camForward = new class_243(camLook.x, camLook.y, camLook.z);
            // A direction pointing away from the camera's forward vector (negative dot product) is
            // reversed so the ray goes into the scene.
            if (lookVec.method_1026(camForward) < 0.0) {
                lookVec = lookVec.method_1021(-1.0);
            }

            // The end point is the eye plus the direction scaled by range; it bounds the block
            // raycast.
            class_243 endPos = eyePos.method_1019(lookVec.method_1021(range));

            class_3965 blockHit = world.method_17742(new class_3959(
                    eyePos, endPos,
                    class_3959.class_3960.field_17559,
                    class_3959.class_242.field_1348,
                    player
            ));

            // On a miss the end point stands in for the hit, so blockDistSqr becomes range² and
            // any in-range depth hit counts as closer.
            class_243 blockHitVec = blockHit.method_17783() != class_239.class_240.field_1333 ? blockHit.method_17784() : endPos;
            double blockDistSqr = eyePos.method_1025(blockHitVec);

            // No flip is needed here: GL window coordinates start at the bottom-left, matching
            // NDC's upward y.
            int winX = (int) ((ndcX + 1.0f) * 0.5f * screenWidth);
            int winY = (int) ((ndcY + 1.0f) * 0.5f * screenHeight);

            // Clamping keeps the one-pixel read inside the framebuffer when jitter pushes a sample
            // past an edge.
            winX = Math.max(0, Math.min(screenWidth - 1, winX));
            winY = Math.max(0, Math.min(screenHeight - 1, winY));

            DEPTH_BUFFER.clear();
            // This reads the scene depth under the sample. A value of 1.0 means nothing was drawn
            // there.
            GL11.glReadPixels(winX, winY, 1, 1, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, DEPTH_BUFFER);
            float depth = DEPTH_BUFFER.get(0);

            class_243 hitVec = null;
            int color = 0xFFFFFFFF;

            // In standby every channel is set to the same value, 100–149, giving opaque gray.
            // Entity colors can still override it below.
            if (isLidarStandby) {
                int gray = 100 + random.nextInt(50);
                color = (0xFF << 24) | (gray << 16) | (gray << 8) | gray;
            }

            // A depth hit is unprojected to a camera-relative position, shifted by the camera
            // position, and kept only within range. A depth hit beyond range leaves hitVec null,
            // with no fallback to the block hit.
            if (depth < 1.0f) {
                Vector3f unprojected = new Vector3f();
                storedMvpMatrix.unproject(winX, winY, depth, VIEWPORT, unprojected);
                class_243 depthHitVec = new class_243(unprojected.x, unprojected.y, unprojected.z).method_1019(storedCameraPos);

                double depthDistSqr = eyePos.method_1025(depthHitVec);

                if (depthDistSqr <= range * range) {
                    hitVec = depthHitVec;

                    // depth hit closer than the block hit: likely an entity
                    if (depthDistSqr < blockDistSqr - 0.02) {
                        // The first entity whose box, grown by 0.5, contains the hit decides the
                        // color. The instanceof checks run in order, so a type matching more than
                        // one check takes the earliest color.
                        for (class_1297 entity : nearbyEntities) {
                            class_238 box = entity.method_5829();
                            // The hit must sit more than 0.05 above the box bottom, so depth hits
                            // on the floor inside the grown box keep their color.
                            if (hitVec.field_1351 > box.field_1322 + 0.05) {
                                if (box.method_1014(0.5).method_1006(hitVec)) {
                                    if (entity instanceof class_1657) {
                                        color = 0xFF00AAFF;
                                    } else if (entity instanceof class_1569) {
                                        color = 0xFFFF3333;
                                    } else if (entity instanceof class_1309) {
                                        color = 0xFF33FF33;
                                    } else {
                                        color = 0xFFFFFF00;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else if (blockHit.method_17783() != class_239.class_240.field_1333) {
                // With no scene depth at the pixel, the block raycast hit is used when there is
                // one.
                hitVec = blockHitVec;
            }

            if (hitVec != null) {
                // Each coordinate is scaled by 100 and truncated (x = 10.257 gives 1025),
                // multiplied by its own constant, and XORed. Distinct positions can collide; when
                // they do, the later point is dropped.
                long pointId = ((long)(hitVec.field_1352 * 100) * 73856093L) ^ ((long)(hitVec.field_1351 * 100) * 19349663L) ^ ((long)(hitVec.field_1350 * 100) * 83492791L);
                // An existing key keeps its original point, so its color and age are not
                // refreshed.
                if (!activePoints.containsKey(pointId)) {
                    activePoints.put(pointId, new LidarPoint3D(hitVec, color, currentTime));
                }
            }
        }
    }

    /**
     * Projects each stored point through the stored matrix into GUI coordinates and draws it as a
     * small square, with an alpha fade from its age. All squares go in one buffer.
     */
    private static void renderPoints2D(class_332 guiGraphics, int width, int height, long currentTime) {
        // Nothing is drawn until a world-render pass has captured the matrices.
        if (!matricesReady || activePoints.isEmpty()) return;

        // Blending uses source alpha with ONE as the destination factor, so overlapping points add
        // up and brighten.
        RenderSystem.enableBlend();
        // Additive blending
        RenderSystem.blendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ZERO);
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34540);

        class_289 tesselator = class_289.method_1348();
        class_287 buffer = tesselator.method_60827(class_293.class_5596.field_27382, class_290.field_1576);

        Matrix4f poseMatrix = guiGraphics.method_51448().method_23760().method_23761();

        // This is the half-size of each square: 4×4 GUI units normally, 3×3 in standby.
        float size = isLidarStandby ? 1.5f : 2.0f;

        for (LidarPoint3D point : activePoints.values()) {
            // Positions are made camera-relative to match the space in which the matrix was built.
            float wx = (float) (point.position.field_1352 - storedCameraPos.field_1352);
            float wy = (float) (point.position.field_1351 - storedCameraPos.field_1351);
            float wz = (float) (point.position.field_1350 - storedCameraPos.field_1350);

            Vector4f clip = new Vector4f(wx, wy, wz, 1.0f);
            storedMvpMatrix.transform(clip);

            // A w at or below 0.001 means the point is at or behind the camera plane, so it is
            // skipped.
            if (clip.w <= 0.001f) continue;
            float ndcX = clip.x / clip.w;
            float ndcY = clip.y / clip.w;

            // A 5% margin keeps squares that straddle the screen edge.
            if (ndcX < -1.05f || ndcX > 1.05f || ndcY < -1.05f || ndcY > 1.05f) continue;

            // NDC is converted to GUI pixels with y flipped; the caller's pose matrix then adds
            // shake and tilt.
            float sx = (ndcX + 1.0f) * 0.5f * width;
            float sy = (1.0f - ndcY) * 0.5f * height;

            long age = currentTime - point.creationTime;
            float alpha = 1.0f;

            // Over the last 5000 ms alpha falls linearly to zero; at age 17500 it is 0.5. The
            // first 150 ms fade in instead, so age 75 gives 0.5.
            if (age > POINT_LIFETIME - 5000) {
                alpha = Math.max(0, (POINT_LIFETIME - age) / 5000.0f);
            }

            if (age < 150) {
                alpha = Math.min(1, age / 150f);
            }

            int pointAlpha = (int)(alpha * 255);
            // The stored RGB is kept and only the alpha byte is replaced.
            int color = (pointAlpha << 24) | (point.color & 0xFFFFFF);

            buffer.method_22918(poseMatrix, sx - size, sy - size, 0).method_39415(color);
            buffer.method_22918(poseMatrix, sx - size, sy + size, 0).method_39415(color);
            buffer.method_22918(poseMatrix, sx + size, sy + size, 0).method_39415(color);
            buffer.method_22918(poseMatrix, sx + size, sy - size, 0).method_39415(color);
        }

        // A buffer with no vertices can come back null, so drawing is skipped in that case.
        class_9801 builtBuffer = buffer.method_60794();
        if (builtBuffer != null) class_286.method_43433(builtBuffer);

        // Render state is restored because the HUD code that follows expects depth and default
        // blending.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Draws three quad batches: a faint glow band, a jittered main line of 30 segments, and
     * occasional rectangles near the line. The random seed is time divided by 50, so the jitter
     * pattern holds for 50 ms and then changes.
     */
    private static void renderScanLine(class_332 guiGraphics, int width, int height) {
        if (!isScanning) return;

        // The line uses the same progress-times-height y that the samples use. It is drawn after
        // the pose pop, so shake does not move it.
        float lineY = scanLineProgress * height;
        float lineHeight = 4.0f;
        float alpha = 0.7f;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        RenderSystem.setShader(class_757::method_34540);

        class_289 tesselator = class_289.method_1348();
        Matrix4f poseMatrix = guiGraphics.method_51448().method_23760().method_23761();
        Random jitterRandom = new Random(System.currentTimeMillis() / 50);

        // The glow spans the full width, ±12 units around the line. Each segment's alpha is
        // 0.7·0.3·(0.8–1.2), giving 0.168–0.252, and it shifts by up to ±2.5% of the height.
        float glowWidth = width;
        float glowHeight = lineHeight * 3.0f;

        int segments = 30;
        float segWidth = glowWidth / segments;

        class_287 glowBuffer = tesselator.method_60827(class_293.class_5596.field_27382, class_290.field_1576);

        for (int j = 0; j < segments; j++) {
            float startX = j * segWidth;
            float endX = (j + 1) * segWidth;

            float segmentAlpha = alpha * 0.3f * (0.8f + jitterRandom.nextFloat() * 0.4f);
            int glowColor = ((int)(segmentAlpha * 255) << 24) | 0xFFFFFF;
            float glowShift = (jitterRandom.nextFloat() - 0.5f) * height * 0.05f;

            glowBuffer.method_22918(poseMatrix, startX, lineY - glowHeight + glowShift, 0).method_39415(glowColor);
            glowBuffer.method_22918(poseMatrix, startX, lineY + glowHeight + glowShift, 0).method_39415(glowColor);
            glowBuffer.method_22918(poseMatrix, endX, lineY + glowHeight + glowShift, 0).method_39415(glowColor);
            glowBuffer.method_22918(poseMatrix, endX, lineY - glowHeight + glowShift, 0).method_39415(glowColor);
        }

        class_9801 builtGlow = glowBuffer.method_60794();
        if (builtGlow != null) class_286.method_43433(builtGlow);

        class_287 mainBuffer = tesselator.method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        for (int j = 0; j < segments; j++) {
            float startX = j * segWidth;
            float endX = (j + 1) * segWidth;

            // Main segments get alpha 0.56–0.84, a vertical shift of up to ±1% of the height, and
            // a horizontal shift of up to ±0.5% of the width.
            float segmentAlpha = alpha * (0.8f + jitterRandom.nextFloat() * 0.4f);
            int mainColor = ((int)(segmentAlpha * 255) << 24) | 0xFFFFFF;

            float mainShiftY = (jitterRandom.nextFloat() - 0.5f) * height * 0.02f;
            float mainShiftX = (jitterRandom.nextFloat() - 0.5f) * width * 0.01f;

            float currentStartX = startX + mainShiftX;
            float currentEndX = endX + mainShiftX;

            // Ends are clamped to the screen, and reversed bounds are swapped so a quad never has
            // negative width.
            if (currentStartX < 0) currentStartX = 0;
            if (currentEndX > width) currentEndX = width;
            if (currentStartX > currentEndX) {
                float temp = currentStartX; currentStartX = currentEndX; currentEndX = temp;
            }

            mainBuffer.method_22918(poseMatrix, currentStartX, lineY - lineHeight + mainShiftY, 0).method_39415(mainColor);
            mainBuffer.method_22918(poseMatrix, currentStartX, lineY + lineHeight + mainShiftY, 0).method_39415(mainColor);
            mainBuffer.method_22918(poseMatrix, currentEndX, lineY + lineHeight + mainShiftY, 0).method_39415(mainColor);
            mainBuffer.method_22918(poseMatrix, currentEndX, lineY - lineHeight + mainShiftY, 0).method_39415(mainColor);
        }

        class_9801 builtMain = mainBuffer.method_60794();
        if (builtMain != null) class_286.method_43433(builtMain);


        class_287 artifactBuffer = tesselator.method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        // Five tries, each with a 30% chance, place a 10–30 by 5–20 unit rectangle within ±10% of
        // the height around the line.
        for (int k = 0; k < 5; k++) {
            if(jitterRandom.nextFloat() <= 0.3f) {
                float artX = jitterRandom.nextFloat() * width;
                float artY = lineY + (jitterRandom.nextFloat() - 0.5f) * height * 0.2f;
                float artWidth = 10.0f + jitterRandom.nextFloat() * 20.0f;
                float artHeight = 5.0f + jitterRandom.nextFloat() * 15.0f;
                float artAlpha = 0.4f + jitterRandom.nextFloat() * 0.4f;
                int artColor = ((int)(artAlpha * 255) << 24) | 0xFFFFFF;

                artifactBuffer.method_22918(poseMatrix, artX, artY, 0).method_39415(artColor);
                artifactBuffer.method_22918(poseMatrix, artX, artY + artHeight, 0).method_39415(artColor);
                artifactBuffer.method_22918(poseMatrix, artX + artWidth, artY + artHeight, 0).method_39415(artColor);
                artifactBuffer.method_22918(poseMatrix, artX + artWidth, artY, 0).method_39415(artColor);
            }
        }
        class_9801 builtArtifacts = artifactBuffer.method_60794();
        if (builtArtifacts != null) class_286.method_43433(builtArtifacts);

        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }


    /**
     * Frame-rate-independent smoothing: rate is the fraction of the gap closed per frame at 144
     * fps, and fpsScale counts elapsed 144-fps frames. With rate 0.06 and fpsScale 2, the step
     * closes 1 − 0.94² = 11.64% of the gap, the same as two 144-fps frames.
     */
    private static float lerp144(float current, float target, float rate, float fpsScale) {
        rate = Math.max(0.0f, Math.min(1.0f, rate));
        return current + (target - current) * (1.0f - (float) Math.pow(1.0f - rate, fpsScale));
    }

    public static void initHud() {
        // The callback handles the transition blackout first, then computes shake, fills the
        // background, draws the points under the shake transform, and finally draws the scan line
        // and text without it.
        HudRenderCallback.EVENT.register((guiGraphics, deltaTracker) -> {
            class_310 client = class_310.method_1551();
            if (client == null) return;

            int width = client.method_22683().method_4486();
            int height = client.method_22683().method_4502();
            long currentTime = System.currentTimeMillis();

            if (isTransitioning) {
                // This runs before the isLidarActive check, so both activation and deactivation
                // get 3000 ms of black. The push to z 1000 keeps the fill over the other HUD
                // layers, and the early return skips everything else.
                if (currentTime - transitionStartTime < TRANSITION_DURATION) {
                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();

                    guiGraphics.method_51448().method_22903();
                    guiGraphics.method_51448().method_46416(0, 0, 1000f);

                    guiGraphics.method_25294(-10, -10, width + 10, height + 10, 0xFF000000);

                    guiGraphics.method_51448().method_22909();
                    RenderSystem.disableBlend();
                    return;
                } else {
                    isTransitioning = false;
                }
            }

            if (!isLidarActive) return;
            if (client.field_1724 == null || client.field_1687 == null) return;

            long currentNanoRender = System.nanoTime();
            // On the first frame the delta is zero and becomes 0.001 below.
            if (lastRenderTime == -1) {
                lastRenderTime = currentNanoRender;
            }

            float timeDelta = (currentNanoRender - lastRenderTime) / 1000000000.0f;
            lastRenderTime = currentNanoRender;

            // The delta is capped at 0.1 s so a stall does not make the effects jump. At 60 fps,
            // fpsScale ≈ 0.0167·144 ≈ 2.4.
            if (timeDelta > 0.1f) timeDelta = 0.1f;
            if (timeDelta <= 0.0f) timeDelta = 0.001f;

            float fpsScale = timeDelta * 144.0f;

            class_746 player = client.field_1724;
            // Moving means either input axis is nonzero while on the ground; airborne frames count
            // as not moving.
            boolean isMoving = (player.field_3913.field_3905 != 0 || player.field_3913.field_3907 != 0) && player.method_24828();
            boolean isSprinting = player.method_5624();

            float currentYaw = player.method_36454();
            float yawDiff = currentYaw - lastYaw;

            while (yawDiff > 180.0f) yawDiff -= 360.0f;
            while (yawDiff < -180.0f) yawDiff += 360.0f;
            lastYaw = currentYaw;

            // Dividing by fpsScale gives the turn per 144-fps frame, so the targets do not depend
            // on frame rate.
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
            // Tilt opposes the turn direction and is clamped to ±0.55 rad. A turn of 2° per
            // 144-fps frame gives −0.3.
            float targetLookTilt = -normYawDiff * tiltStrength;
            targetLookTilt = Math.max(-0.55f, Math.min(0.55f, targetLookTilt));
            tiltAmount = lerp144(tiltAmount, targetLookTilt, 0.06f, fpsScale);

            float targetStrafeTilt = 0.0f;
            // The sign of the second input axis picks ±0.314 rad. The slow rate of 0.016 makes
            // strafe roll build gradually.
            if (player.field_3913.field_3907 > 0) targetStrafeTilt = 0.314f;
            else if (player.field_3913.field_3907 < 0) targetStrafeTilt = -0.314f;

            strafeTilt = lerp144(strafeTilt, targetStrafeTilt, 0.016f, fpsScale);

            boolean isOnGround = player.method_24828();
            float currentY = (float) player.method_23318();

            // A jump is detected when the player leaves the ground and y has risen since the last
            // frame.
            if (wasOnGround && !isOnGround && currentY > lastY) {
                jumpImpact = 0.15f;
                impactMultiplier = 0.7f;
            }

            // Landing after more than 0.4 of fall gives an impact of d^1.3·0.032: a 3-block fall
            // gives about 0.133, and the 0.42 cap is reached near 7.25. Shorter falls above 0.05
            // give only a small jolt.
            if (!wasOnGround && isOnGround) {
                if (fallDistance > 0.4f) {
                    float rawImpact = (float) Math.pow(fallDistance, 1.3) * 0.032f;
                    fallImpact = Math.min(rawImpact, 0.42f);
                    impactMultiplier = 1.0f;
                } else if (fallDistance > 0.05f) {
                    jumpImpact = 0.02f;
                    impactMultiplier = 0.5f;
                }
            }

            // Only downward movement while airborne is added. Because the reset comes after the
            // landing check, that check sees the full fall distance.
            if (!isOnGround) {
                if (currentY < lastY) {
                    fallDistance += (lastY - currentY);
                }
            } else {
                fallDistance = 0.0f;
            }

            wasOnGround = isOnGround;
            lastY = currentY;

            // Each value decays by a fixed factor per 144-fps frame, so the decay lasts the same
            // time at any frame rate.
            jumpImpact *= Math.pow(0.85, fpsScale);
            fallImpact *= Math.pow(0.90, fpsScale);
            impactMultiplier *= Math.pow(0.85, fpsScale);

            float targetPitchAmp, targetPitchFreq;
            float targetYawAmp, targetYawFreq;
            float targetRollAmp, targetRollFreq;

            // Profiles are checked in order: an active impact overrides sprinting, which overrides
            // walking, which overrides idle.
            if (impactMultiplier > 0.01f) {
                targetPitchAmp = 1.0f * impactMultiplier;
                targetPitchFreq = 25.0f;
                targetYawAmp = 0.60f * impactMultiplier;
                targetYawFreq = 9.0f;
                targetRollAmp = 0.40f * impactMultiplier;
                targetRollFreq = 7.0f;
            } else if (isMoving && isSprinting) {
                targetPitchAmp = 0.75f;
                targetPitchFreq = 10.0f;
                targetYawAmp = 0.45f;
                targetYawFreq = 5.0f;
                targetRollAmp = 0.30f;
                targetRollFreq = 3.5f;
            } else if (isMoving) {
                targetPitchAmp = 0.8f;
                targetPitchFreq = 4.5f;
                targetYawAmp = 0.60f;
                targetYawFreq = 2.5f;
                targetRollAmp = 0.35f;
                targetRollFreq = 1.5f;
            } else {
                targetPitchAmp = 0.65f;
                targetPitchFreq = 1.8f;
                targetYawAmp = 0.45f;
                targetYawFreq = 1.2f;
                targetRollAmp = 0.25f;
                targetRollFreq = 0.8f;
            }

            // During an impact the oscillation reaches its targets quickly; otherwise changes
            // blend in slowly.
            float lerpSpeed = (impactMultiplier > 0.01f) ? 0.3f : 0.04f;

            curPitchAmp = lerp144(curPitchAmp, targetPitchAmp, lerpSpeed, fpsScale);
            curPitchFreq = lerp144(curPitchFreq, targetPitchFreq, lerpSpeed, fpsScale);
            curYawAmp = lerp144(curYawAmp, targetYawAmp, lerpSpeed, fpsScale);
            curYawFreq = lerp144(curYawFreq, targetYawFreq, lerpSpeed, fpsScale);
            curRollAmp = lerp144(curRollAmp, targetRollAmp, lerpSpeed, fpsScale);
            curRollFreq = lerp144(curRollFreq, targetRollFreq, lerpSpeed, fpsScale);

            // Each phase advances by freq·0.016 per 144-fps frame, which is about freq·2.3 rad per
            // second.
            phasePitch += curPitchFreq * 0.016f * fpsScale;
            phaseYaw += curYawFreq * 0.016f * fpsScale;
            phaseRoll += curRollFreq * 0.016f * fpsScale;

            // Amplitudes are scaled to small fractions of the screen, with roll scaled 1.5 times
            // more than pitch and yaw.
            float scale = 0.01f;

            float bobPitch = (float) Math.sin(phasePitch) * curPitchAmp * scale;
            float bobYaw = (float) Math.sin(phaseYaw) * curYawAmp * scale;
            float bobRoll = (float) Math.sin(phaseRoll) * curRollAmp * (scale * 1.5f);

            // The look lag shifts the image against the direction of the turn.
            float lookLagX = -yawVelocity * 0.06f;
            float lookLagY = -pitchVelocity * 0.06f;

            float totalShakeX = bobYaw + lookLagX;
            // Negative Y moves the image up: landing and jump impacts lift it. The asymmetric
            // clamp allows up to 0.2 of the height upward but only 0.12 downward.
            float totalShakeY = (bobPitch - fallImpact) - (jumpImpact * 0.4f) + lookLagY;

            totalShakeX = Math.max(-0.1f, Math.min(0.1f, totalShakeX));
            totalShakeY = Math.max(-0.2f, Math.min(0.12f, totalShakeY));

            float totalTilt = tiltAmount + strafeTilt + bobRoll;
            totalTilt = Math.max(-0.45f, Math.min(0.45f, totalTilt));

            // These are stored for the next ray pass, which inverts this same transform.
            currentTotalShakeX = totalShakeX;
            currentTotalShakeY = totalShakeY;
            currentTotalTilt = totalTilt;

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            final float centerX = width / 2.0f;
            final float centerY = height / 2.0f;

            // The image is translated to the shaken center, rotated about z by the tilt, then
            // translated back, which rotates it about the screen center.
            guiGraphics.method_51448().method_22903();
            guiGraphics.method_51448().method_46416(centerX + totalShakeX * width, centerY + totalShakeY * height, 0f);
            guiGraphics.method_51448().method_22907(new Quaternionf().rotationZ(totalTilt));
            guiGraphics.method_51448().method_46416(-centerX, -centerY, 0f);

            // Standby uses alpha 200 so the scene shows through faintly. The fill spans −w..2w by
            // −h..2h, so the shifted and rotated rectangle still covers the corners.
            int bgAlpha = isLidarStandby ? 200 : 255;
            guiGraphics.method_25294(-width, -height, width * 2, height * 2, (bgAlpha << 24) | 0x000000);

            renderPoints2D(guiGraphics, width, height, currentTime);

            // Popping here keeps the scan line and text fixed to the screen.
            guiGraphics.method_51448().method_22909();

            LidarRenderer.renderScanLine(guiGraphics, width, height);
            renderHUD(guiGraphics, width, height, client, currentTime);

            RenderSystem.disableBlend();
        });
    }

    private static void renderHUD(class_332 guiGraphics, int width, int height, class_310 client, long currentTime) {
        // The whole text HUD is skipped in standby.
        if (!isLidarStandby) {
            LocalDateTime now = LocalDateTime.now();
            DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("MMM d yyyy").withLocale(Locale.ENGLISH);
            DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("h:mm a").withLocale(Locale.ENGLISH);

            String dateStr = now.format(dateFormatter).toUpperCase();
            String timeStr = now.format(timeFormatter);

            // The dot toggles every 500 ms.
            boolean blink = (currentTime / 500) % 2 == 0;

            guiGraphics.method_51448().method_22903();
            float textScale = 1.4F;
            guiGraphics.method_51448().method_22905(textScale, textScale, 1.0f);

            // Positions are divided by the scale so the text lands at 15 GUI units after scaling.
            int posX = (int)(15 / textScale);
            int posY = (int)(15 / textScale);

            guiGraphics.method_51433(client.field_1772, "REC ", posX, posY, 0xFFFFFFFF, false);
            if (blink) {
                int recWidth = client.field_1772.method_1727("REC ");
                guiGraphics.method_51433(client.field_1772, "●", posX + recWidth, posY, 0xFFFF2121, false);
            }

            guiGraphics.method_51433(client.field_1772, dateStr, posX, posY + 11, 0xFFFFFFFF, false);
            guiGraphics.method_51433(client.field_1772, timeStr, posX, posY + 22, 0xFFFFFFFF, false);

            guiGraphics.method_51448().method_22909();

            int infoY = 80;
            int infoX = 10;

            guiGraphics.method_51448().method_22903();
            guiGraphics.method_51448().method_22905(0.8f, 0.8f, 1.0f);

            int scaledInfoY = (int)(infoY / 0.8f);
            int scaledInfoX = (int)(infoX / 0.8f);
            int textColor = 0xFF88AAFF;

            // Seeding per second keeps the random-derived readouts steady within each second
            // instead of flickering every frame.
            long seed = currentTime / 1000;
            Random infoRandom = new Random(seed);

            // These are JVM heap figures in MB; used is committed memory minus free memory.
            long totalMem = Runtime.getRuntime().totalMemory() / 1048576;
            long freeMem = Runtime.getRuntime().freeMemory() / 1048576;
            long usedMem = totalMem - freeMem;

            double cpuLoad = -1.0;
            try {
                OperatingSystemMXBean osBean = ManagementFactory.getOperatingSystemMXBean();
                // getProcessCpuLoad is looked up by reflection on the exported interface, as the
                // bean's own class is internal. Any failure leaves cpuLoad at -1, and the random 15
                // to 35 range is used instead.
                Method m = Class.forName("com.sun.management.OperatingSystemMXBean").getMethod("getProcessCpuLoad");
                m.setAccessible(true);
                cpuLoad = (Double) m.invoke(osBean) * 100.0;
            } catch (Exception ignored) {}

            // A negative or NaN reading, or a failed lookup, is replaced by a value from 15 to 35.
            if (cpuLoad < 0 || Double.isNaN(cpuLoad)) {
                cpuLoad = 15.0 + infoRandom.nextDouble() * 20.0;
            }

            // The GPU figure is 30 plus half the CPU value plus 0–14.
            int gpuLoad = 30 + (int)(cpuLoad * 0.5) + infoRandom.nextInt(15);

            guiGraphics.method_51433(client.field_1772, "LIDAR SENSOR SYSTEM", scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;

            guiGraphics.method_51433(client.field_1772, String.format(Locale.US, "CPU: %.1f%%", cpuLoad), scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;
            guiGraphics.method_51433(client.field_1772, "GPU: " + gpuLoad + "%", scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;
            guiGraphics.method_51433(client.field_1772, "RAM: " + usedMem + "MB / " + totalMem + "MB", scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;

            guiGraphics.method_51433(client.field_1772, "POINTS: " + activePoints.size(), scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;

            guiGraphics.method_51433(client.field_1772, "EMITTER: OPTIMAL", scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;
            guiGraphics.method_51433(client.field_1772, "DIODE TEMP: " + (60 + infoRandom.nextInt(10)) + ".0°C", scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;

            guiGraphics.method_51433(client.field_1772, "IMU: ONLINE", scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;
            guiGraphics.method_51433(client.field_1772, "BAT0-ACPI-8", scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;
            guiGraphics.method_51433(client.field_1772, "ADAPTER: ACPI INTERFACE", scaledInfoX, scaledInfoY, textColor, false); scaledInfoY += 12;

            guiGraphics.method_51433(client.field_1772, String.format(Locale.US, "INO: %.2fV", 11.0f + infoRandom.nextFloat()), scaledInfoX, scaledInfoY, textColor, false);

            guiGraphics.method_51448().method_22909();
        }
    }

    private static void playTransitionSounds() {
        // Plays the removal sound now and schedules the insert sound 800 ms later via
        // pendingInsert, which captureAndScan fires. Both require a player.
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            class_3414 removeSound = class_3414.method_47908(class_2960.method_60655("drarator", "cassette_tape_inlay_card_remove_from_case"));
            client.method_1483().method_4873(class_1109.method_4757(removeSound, 1.0f, 1.0f));
            soundInsertTime = System.currentTimeMillis() + 800;
            pendingInsert = true;
        }
    }

    private static void playInsertSoundOnly() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.method_1483().method_4873(class_1109.method_4757(DraraTorClient.INPUT_CASSET, 1.0f, 1.0f));
        }
    }

    public static void activateLidar() {
        // Ignored during a transition. Otherwise the method clears points, starts a sweep and
        // begins the 3000 ms blackout; the sound path depends on DraraTorClient.isShaderActive.
        if (isTransitioning) return;

        isLidarActive = true;
        isLidarStandby = false;
        matricesReady = false;

        activePoints.clear();
        startScan();

        isTransitioning = true;
        transitionStartTime = System.currentTimeMillis();

        if (DraraTorClient.isShaderActive) {
            DraraTorClient.tryRemoveShader();
            playTransitionSounds();
        } else {
            playInsertSoundOnly();
        }
    }

    public static void deactivateLidar() {
        // Also ignored during a transition. Resetting every scan flag stops captureAndScan from
        // resuming a sweep on the next activation.
        if (isTransitioning) return;

        isLidarActive = false;
        isLidarStandby = false;
        matricesReady = false;
        isScanning = false;
        isScanPaused = false;
        activePoints.clear();
        raysCastThisScan = 0;
        publicIsLineActive = false;

        isTransitioning = true;
        transitionStartTime = System.currentTimeMillis();

        // Sounds and tryAddShader run only when that flag is false; otherwise deactivation is
        // silent.
        if (!DraraTorClient.isShaderActive) {
            DraraTorClient.tryAddShader();
            playTransitionSounds();
        }
    }

    /**
     * Sweep timing continues in standby; only ray placement changes. Entering standby also removes
     * points older than 10000 ms, half the normal lifetime.
     */
    public static void setStandby(boolean standby) {
        isLidarStandby = standby;
        if(standby) {
            long currentTime = System.currentTimeMillis();
            activePoints.entrySet().removeIf(entry ->
                    currentTime - entry.getValue().creationTime > 10000
            );
        }
    }

    public static void startScan() {
        isScanning = true;
        isScanPaused = false;
        scanStartTime = System.currentTimeMillis();

        // nextInt(2001) returns 0–2000, so the duration falls between 5000 and 7000 ms inclusive.
        scanDuration = 5000 + random.nextInt(2001);
        scanLineProgress = 0f;

        // Zeroing lastUpdate lets standby cast on the first frame, and resetting the ray count
        // restarts the progress budget from zero.
        lastUpdate = 0;
        raysCastThisScan = 0; //reset rays counter

        publicScanLineProgress = 0f;
        publicLastPassedProgress = 0f;
        publicIsLineActive = true;
    }

    public static boolean isActive() {
        return isLidarActive;
    }

    @Environment(EnvType.CLIENT)
    private static class LidarPoint3D {
        final class_243 position;
        final int color;
        final long creationTime;

        LidarPoint3D(class_243 position, int color, long creationTime) {
            this.position = position;
            this.color = color;
            this.creationTime = creationTime;
        }
    }
}
