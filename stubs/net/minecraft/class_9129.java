// Stand-in for Minecraft 1.21.1 class_9129 (RegistryByteBuf), the buffer of play payloads.
package net.minecraft;

public class class_9129 extends class_2540 {
    public class_9129(byte[] bytes) { super(bytes); }
}
