/*
 * Checks the default on/off state of features in a fresh SettingsConfig, and how the combined hud
 * key and the per-HUD keys decide HUD state.
 */
package mc.fabric.sixkuaqol.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import org.junit.jupiter.api.Test;

/** Which features start on, and how the combined HUD key and the two per-HUD keys decide the HUD. */
class SettingsConfigTest {
    @Test
    void defaultsAreOnExceptFullGammaQuickSellAndCustomCommands() {
        SettingsConfig c = new SettingsConfig();
        for (String off : new String[] {"full_gamma", "shop_quick_sell", "custom_command"}) assertFalse(c.isEnabled(off), off);
        for (String on : new String[] {"backpack_sort", "chat_copy", "skill_hud", "gif_hud"}) assertTrue(c.isEnabled(on), on);
        c.setEnabled("full_gamma", true);
        c.setEnabled("chat_copy", false);
        assertTrue(c.isEnabled("full_gamma"));
        assertFalse(c.isEnabled("chat_copy"));
    }

    @Test
    void hudKeyWinsOverOldPerHudKeysAndSetHudEnabledWritesAllThree() {
        SettingsConfig c = new SettingsConfig();
        assertTrue(c.isHudEnabled());
        // Without a hud key, a false gif_hud turns off the whole HUD and skill_hud as well.
        c.featureEnabled.put("gif_hud", false);
        assertFalse(c.isHudEnabled());
        assertFalse(c.isEnabled("skill_hud"));
        // An explicit hud key overrides the per-HUD keys.
        c.featureEnabled.put("hud", true);
        assertTrue(c.isEnabled("skill_hud"));
        c.setHudEnabled(false);
        // The map holds only these three keys, so defaults are not stored in it.
        assertEquals(Map.of("hud", false, "skill_hud", false, "gif_hud", false), c.featureEnabled);
        assertFalse(c.isEnabled("gif_hud"));
    }
}
