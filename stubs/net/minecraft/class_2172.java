// Stand-in for Minecraft 1.21.1 class_2172 (CommandSource).
package net.minecraft;

public interface class_2172 {
}
