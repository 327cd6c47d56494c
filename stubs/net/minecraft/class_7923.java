// Stand-in for Minecraft 1.21.1 class_7923 (Registries): the sound event registry, a plain map.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>() {
        private final Map<class_2960, class_3414> entries = new HashMap<>();

        public class_3414 method_10223(class_2960 id) { return entries.get(id); }

        public void add(class_2960 id, class_3414 entry) {
            if (entries.putIfAbsent(id, entry) != null) throw new IllegalStateException("Adding duplicate key " + id);
        }
    };
}
