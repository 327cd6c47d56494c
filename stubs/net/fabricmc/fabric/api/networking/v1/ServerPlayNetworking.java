// Stand-in for Fabric API's ServerPlayNetworking: payloads cross as bytes through their codecs.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ServerPlayNetworking {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerPlayNetworking");
    private static final Map<class_2960, PlayPayloadHandler<?>> HANDLERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return HANDLERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) { return player.canReceive.test(type.id()); }

    public static void send(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        byte[] bytes = PayloadTypeRegistry.playS2C().encode(payload);
        // Each packet is logged at INFO here, which Fabric API's send does not do.
        LOGGER.info("Server sends {} to {} ({} bytes)", id, player.method_7334().getName(), bytes.length);
        player.connection.accept(id, bytes);
    }

    /** A packet from the player's client arrives: it is decoded and handed to the receiver of its id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(class_3222 player, class_2960 id, byte[] bytes) {
        LOGGER.info("Server received {} from {} ({} bytes)", id, player.method_7334().getName(), bytes.length);
        PlayPayloadHandler handler = HANDLERS.get(id);
        if (handler != null) handler.receive(PayloadTypeRegistry.playC2S().decode(id, bytes), new Context(player));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
        public MinecraftServer server() { return player.field_13995; }
    }
}
