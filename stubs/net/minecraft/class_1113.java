// Stand-in for Minecraft 1.21.1 class_1113 (SoundInstance): the id and looping flag the sound manager reads.
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();

    boolean method_4787();
}
