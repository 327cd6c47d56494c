// Stand-in for Minecraft 1.21.1 class_5944 (ShaderProgram).
package net.minecraft;

public class class_5944 {
}
