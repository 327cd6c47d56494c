// Stand-in for Minecraft 1.21.1 class_1102 (AbstractSoundInstance).
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 field_5448;
    protected boolean field_5446;
    protected int field_5451;
    protected float field_5442 = 1.0f;
    protected float field_5441 = 1.0f;
    protected boolean field_18936;

    /**
     * Category and random are dropped here; Minecraft stores both.
     */
    protected class_1102(class_2960 soundId, class_3419 category, class_5819 random) {
        this.field_5448 = soundId;
    }

    public class_2960 method_4775() { return field_5448; }

    public boolean method_4787() { return field_5446; }
}
