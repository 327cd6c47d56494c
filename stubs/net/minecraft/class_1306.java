// Stand-in for Minecraft 1.21.1 class_1306 (Arm).
package net.minecraft;

public enum class_1306 {
}
