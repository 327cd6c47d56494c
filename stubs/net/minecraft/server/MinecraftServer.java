// Stand-in for Minecraft 1.21.1 MinecraftServer: its save's name and its world.
package net.minecraft.server;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_4093;
import net.minecraft.class_5219;
import net.minecraft.class_5321;

public class MinecraftServer extends class_4093 {
    private final class_5219 saveProperties;
    public final class_1937 world = new class_1937(new class_5321<>(class_2960.method_60655("minecraft", "overworld")), false);

    /**
     * Keeps only the level name, unlike Minecraft's full save properties.
     */
    public MinecraftServer(String levelName) { this.saveProperties = () -> levelName; }

    public class_5219 method_27728() { return saveProperties; }
}
