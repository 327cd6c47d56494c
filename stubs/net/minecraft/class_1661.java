// Stand-in for Minecraft 1.21.1 class_1661 (PlayerInventory).
package net.minecraft;

public class class_1661 {
    public int field_7545;
}
