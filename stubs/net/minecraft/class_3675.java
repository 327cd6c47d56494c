// Stand-in for Minecraft 1.21.1 class_3675 (InputUtil): a key is its GLFW code.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) { return new class_306(code); }
    }

    public record class_306(int code) {
    }
}
