// Stand-in for Minecraft 1.21.1 class_5219 (SaveProperties).
package net.minecraft;

public interface class_5219 {
    String method_150();
}
