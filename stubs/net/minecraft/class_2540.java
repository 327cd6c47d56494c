// Stand-in for Minecraft 1.21.1 class_2540 (PacketByteBuf): bytes written, then read back in order.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;

public class class_2540 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteBuffer in;

    /**
     * Reads see only these bytes, never later writes; Minecraft's buffer reads and writes one
     * store.
     */
    public class_2540(byte[] bytes) { this.in = ByteBuffer.wrap(bytes); }

    public byte[] toByteArray() { return out.toByteArray(); }

    public class_2540 method_10797(UUID uuid) {
        out.writeBytes(ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
        return this;
    }

    public UUID method_10790() { return new UUID(in.getLong(), in.getLong()); }

    public class_2540 method_52964(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return in.get() != 0; }
}
