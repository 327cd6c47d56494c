// Stand-in for Minecraft 1.21.1 class_744 (Input): the movement keys held.
package net.minecraft;

public class class_744 {
    public float field_3905;
    public float field_3907;
}
