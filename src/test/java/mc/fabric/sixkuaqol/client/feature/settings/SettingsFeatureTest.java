/*
 * Drives the /6kua command tree and the K key as a joined player would, checking captured chat
 * lines. The game is started once for the class, so each test restores what it changes: the
 * screen, debug modes, the world field and the sidebar display. The tests cover the panel opening
 * a tick after K, each dev mode toggle message, the check-scoreboard report in three world states,
 * and test-preview's link or error reply.
 */
package mc.fabric.sixkuaqol.client.feature.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.screen.ModernPanelScreen;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_638;
import net.minecraft.class_8646;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The /6kua command tree and the K key, as the player uses them after joining. */
class SettingsFeatureTest {
    @BeforeAll
    static void start() throws Exception { Game.start(); }

    @Test
    void kKeyOpensPanelOnNextTick() {
        Game.MC.method_1507(null);
        Game.key('K', 0);
        // The key press is only queued, so no screen exists until the tick runs.
        assertNull(Game.MC.field_1755);
        Game.tick(1);
        assertInstanceOf(ModernPanelScreen.class, Game.MC.field_1755);
        Game.MC.method_1507(null);
    }

    @Test
    void devModesFlipAndTellThePlayer() throws Exception {
        assertEquals(8, DebugMode.names().size());
        for (String mode : List.copyOf(DebugMode.names())) {
            boolean was = DebugMode.isEnabled(mode);
            String out = Printed.during(() -> Game.say("/6kua dev " + mode));
            // The message reports the new state: §cOFF when the mode was on before, §aON when it
            // was off.
            assertEquals("[chat] [6kua] dev " + mode + ": " + (was ? "§cOFF" : "§aON"), out.strip());
            assertEquals(!was, DebugMode.isEnabled(mode));
            // Toggled back so every mode ends as it started.
            DebugMode.toggle(mode);
        }
    }

    @Test
    void checkScoreboardWithoutWorldWithoutSidebarAndWithSidebar() throws Exception {
        class_638 world = Game.MC.field_1687;
        // Nulling the world takes the no-world branch; finally puts it back so later steps and
        // tests still have one.
        Game.MC.field_1687 = null;
        try {
            assertEquals("[chat] [6kua] No world loaded", Printed.during(() -> Game.say("/6kua dev check-scoreboard")).strip());
        } finally {
            Game.MC.field_1687 = world;
        }
        class_269 board = world.method_8428();
        // With the sidebar slot empty the report says no objective is active.
        board.setDisplay(class_8646.field_45157, null);
        assertTrue(Printed.during(() -> Game.say("/6kua dev check-scoreboard")).contains("[chat] [6kua] No sidebar objective active"));

        class_266 side = board.objective("test_side", class_2561.method_43470("六塊"));
        // gold gets value 3 and a team prefix and suffix but no display text; lv gets value 2 and
        // display text but no team, so the two report lines show both cases.
        board.setScore("gold", side, 3, null);
        board.setScore("lv", side, 2, class_2561.method_43470("等級 10"));
        board.setTeam(List.of("gold"), class_2561.method_43470("金幣: "), class_2561.method_43470(" 枚"));
        board.setDisplay(class_8646.field_45157, side);
        try {
            String out = Printed.during(() -> Game.say("/6kua dev check-scoreboard"));
            // Here the higher score is listed first, with a missing display shown as "(null)" and
            // a missing team as empty quotes.
            assertTrue(out.contains("[chat]   §7[1]§r §7val=3§r  prefix=§e\"金幣: \"§r  suffix=§e\" 枚\"§r  display=§7\"(null)\"§r"), out);
            assertTrue(out.contains("[chat]   §7[2]§r §7val=2§r  prefix=§e\"\"§r  suffix=§e\"\"§r  display=§7\"等級 10\"§r"), out);
            assertTrue(out.contains("[chat] [6kua] Sidebar: §b六塊§r  (2 entries)"), out);
        } finally {
            // Cleared in finally so a failed assert does not leave the sidebar set for other
            // tests.
            board.setDisplay(class_8646.field_45157, null);
        }
    }

    @Test
    void testPreviewPostsClickableLinkOrReportsInvalidUrl() throws Exception {
        // A well-formed image address comes back as a clickable open_url link, while one with a
        // space in the host is rejected with 無效的 URL.
        assertEquals("[chat] [6kua 圖片測試] [預覽] <click open_url https://example.com/cat.png>",
                Printed.during(() -> Game.say("/6kua dev test-preview https://example.com/cat.png")).strip());
        assertTrue(Printed.during(() -> Game.say("/6kua dev test-preview http://bad host/a.png"))
                .startsWith("[chat] 無效的 URL: "));
    }
}
