// Stand-in for Minecraft 1.21.1 class_2378 (Registry): id -> entry.
package net.minecraft;

public interface class_2378<T> {
    T method_10223(class_2960 id);

    void add(class_2960 id, T entry);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }
}
