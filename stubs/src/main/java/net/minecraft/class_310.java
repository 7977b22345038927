// Stand-in for the game's client (class_310): the one instance that holds the player, world, screen and managers.
// The host (host.Game) fills it and drives it; nothing here simulates the game.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** GUI size in scaled pixels and the window's scale factor. */
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private final class_1041 window = new class_1041(2.0);

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_636 field_1761;
    public final class_309 field_1774 = new class_309();
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private class_634 networkHandler;

    public static class_310 method_1551() { return INSTANCE; }

    public class_634 method_1562() { return networkHandler; }
    public void setNetworkHandler(class_634 handler) { networkHandler = handler; }

    public class_1144 method_1483() { return soundManager; }
    public class_1041 method_22683() { return window; }

    /** Runs a task on the client thread; the stand-in has only that thread. */
    public void execute(Runnable task) { task.run(); }

    /** Opens a screen (null closes it): the old one is told it was removed, the new one is initialised. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        // Null stays null here, but with no world the game opens the title screen instead.
        field_1755 = screen;
        if (old != null) old.method_25432();
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\""));
        if (screen != null) {
            screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
