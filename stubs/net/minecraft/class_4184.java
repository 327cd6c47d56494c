// Stand-in for Minecraft 1.21.1 class_4184 (Camera): at the focused entity's eyes, with its look.
package net.minecraft;

import org.joml.Vector3f;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;

    public void method_19321(class_1297 focused, float tickDelta) {
        pos = focused.method_5836(tickDelta);
        // Yaw is not interpolated here, while pitch is; Minecraft interpolates both.
        yaw = focused.method_36454();
        pitch = focused.method_5695(tickDelta);
    }

    public class_243 method_19326() { return pos; }

    public float method_19329() { return pitch; }

    public float method_19330() { return yaw; }

    public Vector3f method_19335() {
        double y = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        return new Vector3f((float) (-Math.sin(y) * Math.cos(p)), (float) -Math.sin(p), (float) (Math.cos(y) * Math.cos(p)));
    }
}
