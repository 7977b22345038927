// Stand-in for the loader API's screen events: after a screen is initialised, and per-screen after-render.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    private ScreenEvents() {}

    private static final Map<class_437, Event<AfterRender>> AFTER_RENDER = new WeakHashMap<>();

    public static final Event<AfterInit> AFTER_INIT = Event.create(AfterInit.class, listeners -> (client, screen, w, h) -> {
        for (AfterInit l : listeners) l.afterInit(client, screen, w, h);
    });

    /**
     * A null screen gets an event here, as WeakHashMap takes null keys; Fabric's ScreenEvents
     * rejects null with a NullPointerException.
     */
    public static Event<AfterRender> afterRender(class_437 screen) {
        return AFTER_RENDER.computeIfAbsent(screen, s -> Event.create(AfterRender.class, listeners -> (sc, ctx, mx, my, td) -> {
            for (AfterRender l : listeners) l.afterRender(sc, ctx, mx, my, td);
        }));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 ctx, int mouseX, int mouseY, float tickDelta);
    }
}
