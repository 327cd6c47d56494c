// Stand-in for Minecraft 1.21.1 class_287 (BufferBuilder): collects vertices as x, y, z and colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private final List<float[]> vertices = new ArrayList<>();

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f v = matrix.transformPosition(x, y, z, new Vector3f());
        vertices.add(new float[] {v.x, v.y, v.z, 0});
        return this;
    }

    public class_4588 method_39415(int argb) {
        vertices.get(vertices.size() - 1)[3] = Float.intBitsToFloat(argb);
        return this;
    }

    public class_9801 method_60794() { return vertices.isEmpty() ? null : new class_9801(List.copyOf(vertices)); }
}
