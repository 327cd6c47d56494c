// Stand-in for Minecraft 1.21.1 class_5819 (util.math.random.Random).
package net.minecraft;

public interface class_5819 {
    static class_5819 method_43047() { return new class_5819() {}; }
}
