package drarator;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DraraTor implements ModInitializer {
    public static final String MOD_ID = "drarator";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Tracks flashlight states per player (true = on, false = off)
    private static final Map<UUID, Boolean> FLASHLIGHT_STATES = new ConcurrentHashMap<>();

    // Server rate limiting (anti-rogue clients)
    private static final Map<UUID, Long> FLASHLIGHT_COOLDOWNS = new ConcurrentHashMap<>();
    private static final long COOLDOWN_MS = 100;     // Max 1 toggle per 100ms

    public record FlashlightPayload(UUID playerId, boolean isOn) implements class_8710 {
        public static final class_8710.class_9154<FlashlightPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655(MOD_ID, "flashlight_sync"));

        /**
         * The writer and reader must keep the same field order, UUID first and then the boolean.
         * Swapping one side alone would misread every packet.
         */
        public static final class_9139<class_9129, FlashlightPayload> CODEC = class_9139.method_56437(
                (buf, payload) -> {
                    buf.method_10797(payload.playerId());
                    buf.method_52964(payload.isOn());
                },
                buf -> new FlashlightPayload(buf.method_10790(), buf.readBoolean())
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing DraraTor network...");

        // Register the payload codecs for remote play
        PayloadTypeRegistry.playC2S().register(FlashlightPayload.TYPE, FlashlightPayload.CODEC);
        // Registered in both directions because clients send their own toggles and the server
        // relays them with the same type and codec.
        PayloadTypeRegistry.playS2C().register(FlashlightPayload.TYPE, FlashlightPayload.CODEC);

        // Server receives flashlight toggle from Client
        ServerPlayNetworking.registerGlobalReceiver(FlashlightPayload.TYPE, (payload, context) -> {
            class_3222 sender = context.player();
            if (sender == null) return;

            // Any UUID the client put in the payload is ignored from here on. Relays and stored
            // state always use the sending connection's own player UUID.
            UUID realUuid = sender.method_5667();
            long currentTime = System.currentTimeMillis();

            // Rate limiting: check if the player is toggling too fast
            long lastToggle = FLASHLIGHT_COOLDOWNS.getOrDefault(realUuid, 0L);
            if (currentTime - lastToggle < COOLDOWN_MS) {
                return; // Drop the packet! The player is spamming the keybind
            }
            // The cooldown is set only when a toggle is accepted, so dropped packets never extend
            // it. At most one toggle per player is accepted in any 100 ms window.
            FLASHLIGHT_COOLDOWNS.put(realUuid, currentTime);

            // Malicious UUID protection: overwrite any spoofed UUID with their real account UUID
            FlashlightPayload verifiedPayload = new FlashlightPayload(realUuid, payload.isOn());

            // The state write and the relay are queued with execute, so they run as a task on the
            // server.
            context.server().execute(() -> {
                // Save the state for players joining later
                FLASHLIGHT_STATES.put(realUuid, payload.isOn());

                // Broadcast to all players tracking the sender
                for (class_3222 trackingPlayer : PlayerLookup.tracking(sender)) {
                    // The sender never gets its own toggle echoed back.
                    if (!trackingPlayer.method_5667().equals(realUuid)) { // Don't send it back to the sender
                        // Clients that have not registered this channel are skipped rather than
                        // sent a packet they cannot decode.
                        if (ServerPlayNetworking.canSend(trackingPlayer, FlashlightPayload.TYPE)) {
                            ServerPlayNetworking.send(trackingPlayer, verifiedPayload);
                        }
                    }
                }
            });
        });

        // Server sends out flashlight states to a NEW player who starts tracking someone
        EntityTrackingEvents.START_TRACKING.register((trackedEntity, trackingPlayer) -> {
            // Only player entities carry flashlight state; tracking any other entity sends
            // nothing.
            if (trackedEntity instanceof class_3222 trackedPlayer) {
                UUID trackedUuid = trackedPlayer.method_5667();

                // Ensure we don't try to sync a player to themselves
                if (trackingPlayer.method_5667().equals(trackedUuid)) return;

                // A player who has never toggled, or whose entry was cleared on disconnect, is
                // reported as off.
                boolean isOn = FLASHLIGHT_STATES.getOrDefault(trackedUuid, false);

                if (ServerPlayNetworking.canSend(trackingPlayer, FlashlightPayload.TYPE)) {
                    ServerPlayNetworking.send(trackingPlayer, new FlashlightPayload(trackedUuid, isOn));
                }
            }
        });

        // Both maps are cleared for the player, so a reconnecting player starts with the
        // flashlight off and no cooldown.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            if (handler.field_14140 != null) {
                UUID playerUuid = handler.field_14140.method_5667();
                FLASHLIGHT_STATES.remove(playerUuid); // Clean up memory
                FLASHLIGHT_COOLDOWNS.remove(playerUuid); // Clean up flood-protection memory
            }
        });
    }
}
