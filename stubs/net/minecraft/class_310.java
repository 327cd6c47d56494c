// Stand-in for Minecraft 1.21.1 class_310 (MinecraftClient): the client's parts, filled by the start.
package net.minecraft;

import java.nio.file.Path;

public class class_310 extends class_4093 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    public class_437 field_1755;
    public final class_329 field_1705 = new class_329();
    public class_1132 server;
    public class_642 serverEntry;
    private final class_1144 soundManager = new class_1144();
    private final class_1041 window;

    public class_310(Path runDirectory, class_1041 window) {
        instance = this;
        this.window = window;
        this.field_1690 = new class_315(runDirectory);
    }

    public static class_310 method_1551() { return instance; }

    public class_1144 method_1483() { return soundManager; }

    public class_1041 method_22683() { return window; }

    public class_1132 method_1576() { return server; }

    public class_642 method_1558() { return serverEntry; }

    /**
     * Returns the max-fps option as it stands; Minecraft caps menus without a world at 60.
     */
    public int method_16009() { return field_1690.method_42524().method_41753(); }
}
