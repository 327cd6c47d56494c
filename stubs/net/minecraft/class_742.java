// Stand-in for Minecraft 1.21.1 class_742 (AbstractClientPlayerEntity): a player as the client sees it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    public class_742(GameProfile profile) { super(profile); }
}
