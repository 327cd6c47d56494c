// Stand-in for Minecraft 1.21.1 class_287 (BufferBuilder): collects each vertex's position and colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private final List<Vector3f> positions = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        positions.add(matrix.transformPosition(x, y, z, new Vector3f()));
        return this;
    }

    public class_4588 method_39415(int argb) {
        colors.add(argb);
        return this;
    }

    /**
     * Can be called again and returns every vertex so far, while Minecraft's ends building.
     */
    public class_9801 method_60794() { return positions.isEmpty() ? null : new class_9801(List.copyOf(positions), List.copyOf(colors)); }
}
