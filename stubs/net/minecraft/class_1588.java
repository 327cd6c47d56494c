// Stand-in for Minecraft 1.21.1 class_1588 (HostileEntity): the world's mob.
package net.minecraft;

import java.util.UUID;

public class class_1588 extends class_1309 implements class_1569 {
    public class_1588(UUID uuid) { super(uuid); }
}
