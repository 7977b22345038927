/*
 * Drives the settings panel the way a player would, through the single game that Game starts. Each
 * step is a /6kua command, a click at GUI coordinates, a key, a scroll or a drag. Each test then
 * checks three things: the features' enabled state, the values in the shared SettingsConfig, and
 * the text of the config file on disk. The game, the features and cfg persist from one test to the
 * next. So each test sets the state it needs first and puts back what it changed at its end, and
 * close() shuts any screen left open.
 */
package mc.fabric.sixkuaqol.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.nio.file.Files;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.SettingsConfig;
import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.guidance.MonsterSpawnTrackingFeature;
import mc.fabric.sixkuaqol.client.feature.hud.GifHudFeature;
import mc.fabric.sixkuaqol.client.feature.hud.HudToggleController;
import mc.fabric.sixkuaqol.client.feature.hud.SkillHudFeature;
import net.minecraft.class_407;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The settings panel as the player clicks it (GUI 480x270): categories at (60, 57/79/101), the search field at
 * (200, 36), row i's toggle at (418, 72+42i) and its 編輯 at (382, 72+42i), the footer's 完成/取消/重設 at
 * (416/378/340, 240), the theme swatch at (168, 240), Discord at (80, 236).
 */
class ModernPanelScreenTest {
    /**
     * The one settings object the panel edits. Tests change it directly and through clicks, and
     * its values carry over into later tests.
     */
    private static SettingsConfig cfg;

    @BeforeAll
    static void start() throws Exception {
        // Starts the game once for the whole class; every helper below drives that same instance.
        Game.start();
        cfg = ConfigManager.INSTANCE.settings;
    }

    /**
     * Opens the panel with /6kua and one tick, then clicks the category button at y = 57 + 22 *
     * category: 0 gives 57, 1 gives 79 and 2 gives 101.
     */
    static void open(int category) {
        Game.say("/6kua");
        Game.tick(1);
        click(60, 57 + 22 * category);
    }

    /**
     * A plain press of button 0 with no modifier bits and no double click, matching the argument
     * order that ExampleClient passes to Game.click.
     */
    static void click(int x, int y) { Game.click(x, y, 0, 0, false); }

    /**
     * Looks the feature up by id and throws NoSuchElementException when no feature has that id.
     */
    private static Feature feature(String id) {
        return FeatureManager.getAll().stream().filter(f -> f.getId().equals(id)).findFirst().orElseThrow();
    }

    /**
     * Sets the live feature and the config flag together, so that the state a test starts or ends
     * with agrees in both places.
     */
    private static void set(String id, boolean on) {
        if (on) feature(id).onEnable(); else feature(id).onDisable();
        cfg.setEnabled(id, on);
    }

    /**
     * Reads the file itself, so a check sees only what was written to disk and not what is merely
     * held in memory.
     */
    private static String saved() throws Exception { return Files.readString(SettingsConfig.getConfigPath()); }

    @AfterEach
    void close() {
        // Leaves no screen open, so the next test's /6kua starts from the same place.
        Game.MC.method_1507(null);
    }

    @Test
    void categoriesTogglesDoneCancelEscAndReset() throws Exception {
        set("backpack_sort", true);
        // Writes true to disk first, so a later "false" in the file can only have come from the
        // panel's 完成.
        cfg.save();
        open(1);
        // Key 256 is Esc (the "esc" code in ExampleClient); the reopen below makes no category
        // click.
        Game.key(256, 0);
        Game.say("/6kua");
        Game.tick(1);
        click(418, 72);   // reopened on 互動: row 0 is 背包整理
        assertFalse(feature("backpack_sort").isEnabled());
        click(416, 240);
        assertNull(Game.MC.field_1755);
        assertTrue(saved().contains("\"backpack_sort\": false"));
        // Each pass turns row 0 on and leaves without 完成: first by 取消, then by Esc (the -1 pair).
        // The flag in memory reads true, but the file still holds false; the set at the end of the
        // pass turns the feature off again before the next pass.
        for (int[] leave : new int[][] {{378, 240}, {-1, -1}}) {
            open(1);
            click(418, 72);
            if (leave[0] < 0) Game.key(256, 0); else click(leave[0], leave[1]);
            assertNull(Game.MC.field_1755);
            assertTrue(cfg.isEnabled("backpack_sort"));
            assertTrue(saved().contains("\"backpack_sort\": false"));
            set("backpack_sort", false);
        }

        MonsterSpawnTrackingFeature monster = FeatureManager.get(MonsterSpawnTrackingFeature.class);
        monster.setWarnVolume(0.5f);
        set("quest_tracking", false);
        open(2);
        // 重設 at (340, 240). The checks after it find quest_tracking, full_gamma and the warn sound
        // back on, and the warn volume moved from 0.5 to 4.
        click(340, 240);
        assertTrue(feature("quest_tracking").isEnabled() && cfg.isEnabled("full_gamma") && monster.isWarnSoundEnabled());
        assertEquals(4f, monster.getWarnVolume());
        set("backpack_sort", true);
        set("full_gamma", false);
        // Undoes what 重設 changed, so that later tests start from the earlier values.
        monster.setWarnSoundEnabled(false);
        monster.setWarnVolume(0.25f);
    }

    @Test
    void searchFiltersRowsAndTakesClipboardKeys() throws Exception {
        set("chat_url_compress", true);
        set("chat_image_preview", true);
        open(0);
        click(200, 36);
        Game.type("URL");
        // Modifier 2 is ctrl. Ctrl+A prints nothing, while copy and cut each put "URL" on the
        // clipboard, giving two lines; the cut then empties the field.
        assertEquals("[clipboard] URL\n[clipboard] URL\n", Printed.during(() -> {
            Game.key('A', 2);
            Game.key('C', 2);
            Game.key('X', 2);
        }));
        // Ctrl+V pastes "URL" back, and Backspace (259) trims it to "UR".
        Game.key('V', 2);
        Game.key(259, 0);
        click(418, 72);   // "UR" leaves URL 壓縮 alone, on row 0
        assertFalse(feature("chat_url_compress").isEnabled());
        click(200, 36);
        Game.type("xyz");
        click(418, 72);   // nothing matches "URxyz"
        // Still on, which shows that the click on row 0 hit no row at all.
        assertTrue(feature("chat_image_preview").isEnabled());
        click(200, 36);
        Game.key(257, 0);
        Game.key(256, 0);  // Enter left the field, so Esc closes the panel
        assertNull(Game.MC.field_1755);
        set("chat_url_compress", true);
    }

    @Test
    void wheelSlidersSoundSelectorAndDiscord() throws Exception {
        MonsterSpawnTrackingFeature monster = FeatureManager.get(MonsterSpawnTrackingFeature.class);
        // Start values: volume 0.25 and sound 1. The panel should move both, and the end of the
        // test restores them.
        monster.setWarnVolume(0.25f);
        monster.setWarnSound(1);
        open(2);
        Game.scroll(300, 150, -5);   // 150 px down: the volume slider at y 90 (x 302..402), 預覽音效 at y 132
        // Two renders 120 ms apart come before the drag; the coordinates below are those of the
        // layout after the scroll.
        Game.render();
        Thread.sleep(120);
        Game.render();
        // The slider maps x 302..402 onto 0..4, so dragging to its right end gives the 4 checked
        // next.
        Game.drag(352, 90, 402, 90);
        assertEquals(4f, monster.getWarnVolume());
        click(372, 132);
        assertEquals(2, monster.getWarnSound());
        // Volume 4 previews as four sounds at 1.0 each.
        assertEquals("[sound] minecraft:field_14865 volume=1.0 pitch=1.0\n".repeat(4), Printed.during(() -> click(416, 132)));
        // x 340 is (340 - 302) / 100 = 0.38 of the way along, times 4 = 1.52. That previews as one
        // sound at 1.0 and one at 0.52.
        click(340, 90);
        assertTrue(Printed.during(() -> click(416, 132)).endsWith("pitch=1.0\n[sound] minecraft:field_14865 volume=0.52 pitch=1.0\n"));
        // x 250 lies left of the slider and gives 0, so the preview plays nothing.
        Game.drag(340, 90, 250, 90);
        assertEquals("", Printed.during(() -> click(416, 132)));
        // Kept so the test can show that the panel instance comes back after the link prompt
        // (class_407) answers Enter.
        class_437 panel = Game.MC.field_1755;
        click(80, 236);
        assertInstanceOf(class_407.class, Game.MC.field_1755);
        assertTrue(Printed.during(() -> Game.key(257, 0)).startsWith("[link] https://discord.gg/example"));
        assertSame(panel, Game.MC.field_1755);
        monster.setWarnVolume(0.25f);
        monster.setWarnSound(1);
    }

    /** The picker (GUI): swatch column c, row r at (141+18c, 87+18r); 完成/取消/預設 at (331/293/255, 204). */
    @Test
    void themeSwatchPicksAndSavesTheColourThePanelDrawsWith() throws Exception {
        // A value with alpha, unlike the 0x14CC14 that the picker later stores.
        cfg.themeColor = 0xFF548CFF;
        open(0);
        class_437 panel = Game.MC.field_1755;
        click(168, 240);
        assertInstanceOf(ColorPickerScreen.class, Game.MC.field_1755);
        // Column (213 - 141) / 18 = 4, row (141 - 87) / 18 = 3.
        click(213, 141);
        click(331, 204);
        assertSame(panel, Game.MC.field_1755);
        assertEquals(0x14CC14, cfg.themeColor);
        assertTrue(saved().contains("\"themeColor\": " + 0x14CC14));
        // Pixel (336, 480) is the swatch at GUI (168, 240) doubled, so the drawn image is twice
        // the GUI scale. That pixel now carries the picked colour.
        assertEquals(0xFF14CC14, Game.render().image.getRGB(336, 480));
        click(168, 240);
        // Column 0, row (123 - 87) / 18 = 2. It is dropped once by 取消 and once by Esc, and
        // 0x14CC14 stays both times.
        click(141, 123);
        click(293, 204);
        click(168, 240);
        click(141, 123);
        Game.key(256, 0);
        assertSame(panel, Game.MC.field_1755);
        assertEquals(0x14CC14, cfg.themeColor);
        click(168, 240);
        // 預設, then 完成, stores 0x4F8CFF.
        click(255, 204);
        click(331, 204);
        assertEquals(0x4F8CFF, cfg.themeColor);
        // Puts the starting value back and saves it, so the file matches for later tests.
        cfg.themeColor = 0xFF548CFF;
        cfg.save();
    }

    @Test
    void hudToggleSwitchesBothHudsAndItsEditScreenGoesBack() {
        SkillHudFeature skill = FeatureManager.get(SkillHudFeature.class);
        GifHudFeature gif = FeatureManager.get(GifHudFeature.class);
        HudToggleController.setEnabled(skill, gif, true);
        open(2);
        // Row 0 on category 2 turns both HUDs and the hud flags off in one click.
        click(418, 72);
        assertFalse(skill.isEnabled() || gif.isEnabled() || cfg.isHudEnabled() || cfg.featureEnabled.get("skill_hud"));
        class_437 panel = Game.MC.field_1755;
        click(382, 72);
        assertInstanceOf(ModernHudEditScreen.class, Game.MC.field_1755);
        // Both this 完成 and the Esc below return to the same panel object, not a new one.
        click(240, 249);   // 完成
        assertSame(panel, Game.MC.field_1755);
        click(382, 72);
        Game.key(256, 0);
        assertSame(panel, Game.MC.field_1755);
        // The same toggle turns both HUDs back on, undoing the setup.
        click(418, 72);
        assertTrue(skill.isEnabled() && gif.isEnabled() && cfg.isEnabled("gif_hud"));
    }
}
