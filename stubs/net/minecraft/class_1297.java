// Stand-in for Minecraft 1.21.1 class_1297 (Entity): position, look and ground state, set by the start.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final class_5819 random = class_5819.method_43047();
    public class_1937 world;
    public double x, y, z, prevX, prevY, prevZ;
    public float yaw, pitch, prevPitch;
    public boolean onGround = true;
    public boolean sprinting;
    public boolean spectator;

    public class_1297(UUID uuid) { this.uuid = uuid; }

    public UUID method_5667() { return uuid; }

    /**
     * The box is 0.6 wide and 1.8 high for every entity; Minecraft sizes it from the entity's
     * dimensions.
     */
    public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public double method_23318() { return y; }

    public boolean method_24828() { return onGround; }

    public boolean method_5624() { return sprinting; }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public float method_5695(float tickDelta) { return prevPitch + (pitch - prevPitch) * tickDelta; }

    public class_243 method_5836(float tickDelta) {
        // The eye height is a fixed 1.62 here, whatever the entity.
        return new class_243(prevX + (x - prevX) * tickDelta, prevY + (y - prevY) * tickDelta + 1.62, prevZ + (z - prevZ) * tickDelta);
    }

    public class_5819 method_59922() { return random; }

    public boolean method_7325() { return spectator; }

    public boolean method_5863() { return false; }

    /** One game tick: the current values become the previous ones. */
    public void method_5773() {
        prevX = x;
        prevY = y;
        prevZ = z;
        prevPitch = pitch;
    }
}
