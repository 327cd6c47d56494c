// Stand-in for Minecraft 1.21.1 class_1109 (PositionedSoundInstance).
package net.minecraft;

public class class_1109 extends class_1102 {
    /**
     * The position is ignored here; Minecraft places the sound at the block's centre.
     */
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, class_2338 pos) {
        super(sound.id, category, random);
        this.field_5442 = volume;
        this.field_5441 = pitch;
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        class_1109 instance = new class_1109(sound, class_3419.field_15248, volume, pitch, class_5819.method_43047(), null);
        instance.field_18936 = true;
        return instance;
    }
}
