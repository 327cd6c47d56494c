// Stand-in for Minecraft 1.21.1 class_634 (ClientPlayNetworkHandler).
package net.minecraft;

public class class_634 {
}
