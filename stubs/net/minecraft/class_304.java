// Stand-in for Minecraft 1.21.1 class_304 (KeyBinding): a press counts on every binding bound to its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    static final List<class_304> ALL = new ArrayList<>();
    private static final Map<Integer, List<class_304>> KEYS_BY_CODE = new HashMap<>();
    final String translationKey;
    class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        ALL.add(this);
        KEYS_BY_CODE.computeIfAbsent(code, c -> new ArrayList<>()).add(this);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void method_1422(class_3675.class_306 key) { this.boundKey = key; }

    public static void method_1426() {
        KEYS_BY_CODE.clear();
        for (class_304 binding : ALL) KEYS_BY_CODE.computeIfAbsent(binding.boundKey.code(), c -> new ArrayList<>()).add(binding);
    }

    public static void method_1420(class_3675.class_306 key) {
        // Every binding on the key counts the press; Minecraft's map keeps one binding per key,
        // the last one put.
        for (class_304 binding : KEYS_BY_CODE.getOrDefault(key.code(), List.of())) binding.timesPressed++;
    }
}
