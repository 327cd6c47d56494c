// Stand-in for Minecraft 1.21.1 class_9801 (BuiltBuffer): the finished vertices.
package net.minecraft;

import java.util.List;

import org.joml.Vector3f;

public record class_9801(List<Vector3f> positions, List<Integer> colors) {
}
