// Stand-in for Fabric API's EntityTrackingEvents.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

/**
 * STOP_TRACKING, present in Fabric API, is absent here.
 */
public final class EntityTrackingEvents {
    public static final Event<StartTracking> START_TRACKING = new Event<>();

    @FunctionalInterface
    public interface StartTracking {
        void onStartTracking(class_1297 trackedEntity, class_3222 player);
    }
}
