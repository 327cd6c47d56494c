// Stand-in for Minecraft 1.21.1 class_1657 (PlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    /**
     * Takes no world or position, unlike Minecraft's constructor.
     */
    public class_1657(GameProfile profile) {
        super(profile.getId());
        this.profile = profile;
    }

    public class_1661 method_31548() { return inventory; }

    public GameProfile method_7334() { return profile; }
}
