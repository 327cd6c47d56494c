// Stand-in for Minecraft 1.21.1 class_1569 (Monster).
package net.minecraft;

public interface class_1569 {
}
