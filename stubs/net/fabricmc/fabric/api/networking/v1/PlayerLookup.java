// Stand-in for Fabric API's PlayerLookup: the other players in the entity's server world.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class PlayerLookup {
    public static Collection<class_3222> tracking(class_1297 entity) {
        if (entity.world == null || entity.world.field_9236) throw new IllegalArgumentException("Only supported on server worlds!");
        return entity.world.entities.stream().filter(e -> e != entity && e instanceof class_3222).map(e -> (class_3222) e).toList();
    }
}
