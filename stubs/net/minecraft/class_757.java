// Stand-in for Minecraft 1.21.1 class_757 (GameRenderer).
package net.minecraft;

public class class_757 {
    private static final class_5944 positionColorProgram = new class_5944();
    private final class_4184 camera = new class_4184();
    public final class_759 field_4012 = new class_759();

    public class_4184 method_19418() { return camera; }

    /**
     * Never null in this stub; Minecraft's program stays null until shaders load.
     */
    public static class_5944 method_34540() { return positionColorProgram; }
}
