// Stand-in for Minecraft 1.21.1 class_1132 (IntegratedServer).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public class_1132(String levelName) { super(levelName); }
}
