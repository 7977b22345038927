// Stand-in for the loader API's per-screen keyboard events: any listener may refuse a key press before the screen sees it.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_11908;
import net.minecraft.class_437;

public final class ScreenKeyboardEvents {
    private ScreenKeyboardEvents() {}

    /**
     * Unlike Fabric API, this is never reset when the screen is initialised again.
     */
    private static final Map<class_437, Event<AllowKeyPress>> ALLOW_KEY = new WeakHashMap<>();

    public static Event<AllowKeyPress> allowKeyPress(class_437 screen) {
        return ALLOW_KEY.computeIfAbsent(screen, s -> Event.create(AllowKeyPress.class, listeners -> (sc, key) -> {
            for (AllowKeyPress l : listeners) if (!l.allowKeyPress(sc, key)) return false;
            return true;
        }));
    }

    @FunctionalInterface
    public interface AllowKeyPress {
        boolean allowKeyPress(class_437 screen, class_11908 key);
    }
}
