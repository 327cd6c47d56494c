// Stand-in for Minecraft 1.21.1 class_9801 (BuiltBuffer): the finished vertices {x, y, z, argb bits}.
package net.minecraft;

import java.util.List;

public record class_9801(List<float[]> vertices) {
}
