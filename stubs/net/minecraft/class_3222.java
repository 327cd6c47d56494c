// Stand-in for Minecraft 1.21.1 class_3222 (ServerPlayerEntity) with its connection: what its client
// can receive, and where the packets for its client go.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987 = new class_3244(this);
    public final Predicate<class_2960> canReceive;
    public final BiConsumer<class_2960, byte[]> connection;

    public class_3222(MinecraftServer server, GameProfile profile, Predicate<class_2960> canReceive, BiConsumer<class_2960, byte[]> connection) {
        super(profile);
        this.field_13995 = server;
        this.canReceive = canReceive;
        this.connection = connection;
    }
}
