// Stand-in for Minecraft 1.21.1 class_1799 (ItemStack): an item id and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799("minecraft:air", 0);
    private final String item;
    private final int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799 method_7972() { return new class_1799(item, count); }

    /**
     * Only item id and count are compared; Minecraft compares components too.
     */
    public static boolean method_7973(class_1799 left, class_1799 right) {
        return left.item.equals(right.item) && left.count == right.count;
    }
}
