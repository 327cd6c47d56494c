// Stand-in for Fabric API's WorldRenderEvents.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

/**
 * Only three of Fabric API's world render events exist here.
 */
public final class WorldRenderEvents {
    public static final Event<Start> START = new Event<>();
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>();
    public static final Event<Last> LAST = new Event<>();

    @FunctionalInterface
    public interface Start {
        void onStart(WorldRenderContext context);
    }

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }

    @FunctionalInterface
    public interface Last {
        void onLast(WorldRenderContext context);
    }
}
