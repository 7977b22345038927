// Stand-in for the loader API's world render events; host.Game fires AFTER_ENTITIES once a rendered world frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    private WorldRenderEvents() {}

    public static final Event<AfterEntities> AFTER_ENTITIES = Event.create(AfterEntities.class, listeners -> ctx -> {
        for (AfterEntities l : listeners) l.afterEntities(ctx);
    });

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}
