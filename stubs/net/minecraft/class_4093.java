// Stand-in for Minecraft 1.21.1 class_4093 (ReentrantThreadExecutor).
package net.minecraft;

public class class_4093 extends class_1255 {
}
