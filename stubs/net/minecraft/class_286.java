// Stand-in for Minecraft 1.21.1 class_286 (BufferRenderer): records the buffers drawn this frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_286 {
    public static final List<class_9801> drawn = new ArrayList<>();

    public static void method_43433(class_9801 buffer) { drawn.add(buffer); }
}
