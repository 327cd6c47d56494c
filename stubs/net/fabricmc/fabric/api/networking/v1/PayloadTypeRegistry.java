// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id, one registry a direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Only the play directions exist here; Fabric API also has configuration registries.
 */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>();
    private final Map<class_2960, class_8710.class_9155<? super B, ?>> types = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }

    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        class_8710.class_9155<? super B, T> type = new class_8710.class_9155(id, codec);
        if (types.putIfAbsent(id.id(), type) != null) throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
        return type;
    }

    /** Writes the payload through its registered codec. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public byte[] encode(class_8710 payload) {
        class_9129 buf = new class_9129(new byte[0]);
        ((class_9139) type(payload.method_56479().id()).codec()).encode(buf, payload);
        return buf.toByteArray();
    }

    /** Reads a payload of the given id back through its registered codec. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_8710 decode(class_2960 id, byte[] bytes) {
        return (class_8710) ((class_9139) type(id).codec()).decode(new class_9129(bytes));
    }

    private class_8710.class_9155<? super B, ?> type(class_2960 id) {
        class_8710.class_9155<? super B, ?> type = types.get(id);
        if (type == null) throw new IllegalArgumentException("Payload " + id + " is not registered in this direction");
        return type;
    }
}
