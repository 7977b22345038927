// Stand-in for the loader API's per-screen mouse events: any listener may refuse a click or a wheel turn before the
// screen sees it.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11909;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private ScreenMouseEvents() {}

    private static final Map<class_437, Event<AllowMouseClick>> ALLOW_CLICK = new WeakHashMap<>();
    private static final Map<class_437, Event<AllowMouseScroll>> ALLOW_SCROLL = new WeakHashMap<>();

    /**
     * A null screen gets an event here, where Fabric throws; Fabric's before and after click and
     * scroll events are not offered by this stub.
     */
    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return ALLOW_CLICK.computeIfAbsent(screen, s -> Event.create(AllowMouseClick.class, listeners -> (sc, click) -> {
            for (AllowMouseClick l : listeners) if (!l.allowMouseClick(sc, click)) return false;
            return true;
        }));
    }

    public static Event<AllowMouseScroll> allowMouseScroll(class_437 screen) {
        return ALLOW_SCROLL.computeIfAbsent(screen, s -> Event.create(AllowMouseScroll.class, listeners -> (sc, x, y, h, v) -> {
            for (AllowMouseScroll l : listeners) if (!l.allowMouseScroll(sc, x, y, h, v)) return false;
            return true;
        }));
    }

    @FunctionalInterface
    public interface AllowMouseScroll {
        boolean allowMouseScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, class_11909 click);
    }
}
