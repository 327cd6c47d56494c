// Stand-in for Minecraft 1.21.1 class_7172 (SimpleOption): a named value and the widget it makes.
package net.minecraft;

public class class_7172<T> {
    final String key;
    private T value;

    public class_7172(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public T method_41753() { return value; }

    public void method_41748(T value) { this.value = value; }

    public class_339 method_57701(class_315 options) { return method_18520(options, 0, 0, 150); }

    public class_339 method_18520(class_315 options, int x, int y, int width) { return new class_339(); }
}
