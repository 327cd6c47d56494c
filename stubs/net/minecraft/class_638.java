// Stand-in for Minecraft 1.21.1 class_638 (ClientWorld).
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) { super(key, true); }

    @Override
    public List<class_742> method_18456() {
        return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList();
    }
}
