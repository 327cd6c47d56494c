// Stand-in for Minecraft 1.21.1 class_1041 (Window): the GLFW window's framebuffer at GUI scale 2.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    private final long handle;
    private final int[] width = new int[1];
    private final int[] height = new int[1];

    public class_1041(long handle) { this.handle = handle; }

    public int method_4489() {
        GLFW.glfwGetFramebufferSize(handle, width, height);
        return width[0];
    }

    public int method_4506() {
        GLFW.glfwGetFramebufferSize(handle, width, height);
        return height[0];
    }

    /**
     * GUI scale fixed at 2, unlike Minecraft: 1921 pixels give 961.
     */
    public int method_4486() { return (method_4489() + 1) / 2; }

    public int method_4502() { return (method_4506() + 1) / 2; }
}
