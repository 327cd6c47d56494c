// Stand-in for Minecraft 1.21.1 class_339 (ClickableWidget).
package net.minecraft;

public class class_339 {
    public boolean field_22763 = true;
}
