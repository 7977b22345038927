package mc.fabric.sixkuaqol.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import host.Game;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.screen.ModernPanelScreen;
import org.junit.jupiter.api.Test;

/** Starts the client as the example client does (loader, mixin agent, join) and opens the panel with /6kua. */
class ClientStartTest {
    @Test
    void slashCommandOpensPanelOnNextTick() throws Exception {
        Game.start();
        // The count of registered features; it changes whenever a feature is added or removed.
        assertEquals(33, FeatureManager.getAll().size());
        // Clears any open screen, so the null check below means the command has not opened one
        // yet.
        Game.MC.method_1507(null);
        Game.say("/6kua");
        // The command does not open the panel at once; it appears only after the next tick.
        assertNull(Game.MC.field_1755);
        Game.tick(1);
        assertInstanceOf(ModernPanelScreen.class, Game.MC.field_1755);
    }
}
