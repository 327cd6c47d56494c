// Stand-in for Fabric API's ClientPlayNetworking: the client's side of the connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> HANDLERS = new HashMap<>();
    /** Where packets to the server go while the client is connected; set by the start. */
    public static BiConsumer<class_2960, byte[]> server;

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return HANDLERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canReceive(class_2960 id) { return HANDLERS.containsKey(id); }

    public static void send(class_8710 payload) {
        if (server == null) throw new IllegalStateException("Cannot send packets when not in game!");
        server.accept(payload.method_56479().id(), PayloadTypeRegistry.playC2S().encode(payload));
    }

    /** A packet from the server arrives: it is decoded and handed to the receiver of its id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(class_2960 id, byte[] bytes) {
        PlayPayloadHandler handler = HANDLERS.get(id);
        if (handler != null) handler.receive(PayloadTypeRegistry.playS2C().decode(id, bytes), new Context(class_310.method_1551()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
