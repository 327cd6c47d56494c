// Stand-in for Minecraft 1.21.1 class_1309 (LivingEntity).
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public float field_6241;
    public float field_6259;
    public float health = 20;
    public class_1799 offHand = class_1799.field_8037;

    public class_1309(UUID uuid) { super(uuid); }

    public class_1799 method_6079() { return offHand; }

    public float method_6032() { return health; }

    /**
     * Always true here; Minecraft's living entity counts only while not removed.
     */
    @Override public boolean method_5863() { return true; }

    @Override
    public void method_5773() {
        super.method_5773();
        field_6259 = field_6241;
    }
}
