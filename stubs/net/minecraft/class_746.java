// Stand-in for Minecraft 1.21.1 class_746 (ClientPlayerEntity): the local player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    /**
     * Final and preset here, unlike Minecraft, which assigns it later.
     */
    public final class_744 field_3913 = new class_744();

    public class_746(GameProfile profile) { super(profile); }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        class_310.method_1551().method_1483().method_4873(new class_1109(sound, class_3419.field_15248, volume, pitch, method_59922(), method_24515()));
    }
}
