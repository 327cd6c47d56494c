// Stand-in for Minecraft 1.21.1 class_315 (GameOptions): key bindings, vsync, max fps and the
// perspective; write saves them to options.txt in the game directory.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    public final class_304 field_1844 = new class_304("key.advancements", class_3675.class_307.field_1668, GLFW.GLFW_KEY_L, "key.categories.misc");
    public final class_304 field_1831 = new class_304("key.swapOffhand", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F, "key.categories.inventory");
    public final class_304 field_1824 = new class_304("key.togglePerspective", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F5, "key.categories.misc");
    private final class_7172<Boolean> enableVsync = new class_7172<>("enableVsync", false);
    private final class_7172<Integer> maxFps = new class_7172<>("maxFps", 120);
    private class_5498 perspective = class_5498.field_26664;
    private final Path optionsFile;

    public class_315(Path runDirectory) { this.optionsFile = runDirectory.resolve("options.txt"); }

    public class_7172<Boolean> method_42433() { return enableVsync; }

    public class_7172<Integer> method_42524() { return maxFps; }

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 perspective) { this.perspective = perspective; }

    public void method_1640() {
        List<String> lines = new ArrayList<>();
        lines.add(enableVsync.key + ":" + enableVsync.method_41753());
        lines.add(maxFps.key + ":" + maxFps.method_41753());
        // Keys are saved as GLFW codes, where Minecraft writes the key's name such as
        // key.keyboard.l; only vsync, max fps and key bindings are written.
        for (class_304 binding : class_304.ALL) lines.add("key_" + binding.translationKey + ":" + binding.boundKey.code());
        try {
            Files.write(optionsFile, lines);
        } catch (IOException e) {
            // Minecraft logs a failed save instead of throwing.
            throw new UncheckedIOException(e);
        }
    }
}
