/*
 * Tests the custom command rule editor reached from the panel: editing, adding, toggling and
 * deleting rules, then saving with 完成 or dropping the changes with 取消 or Esc. Clicks use the
 * coordinates in the class comment. Rules are cleared first, so rule indices start at 0 and the
 * saved JSON is known exactly. The test ends by clearing and saving the rules again, so the file
 * on disk is left empty.
 */
package mc.fabric.sixkuaqol.client.screen;

import static mc.fabric.sixkuaqol.client.screen.ModernPanelScreenTest.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import host.Game;
import java.nio.file.Files;
import java.util.List;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.CustomCommandConfig;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;
import org.junit.jupiter.api.Test;

/**
 * The rule editor opened from the panel's 自訂指令 row (found by searching 自訂). Rule i's toggle is at (77, 68+30i),
 * its input at (170, 67+30i), output at (320, 67+30i), delete at (410, 68+30i); 新增規則/取消/完成 at (80/362/400, 240).
 */
class CustomCommandEditScreenTest {
    private static void keys(int... codes) { for (int k : codes) Game.key(k, 0); }

    @Test
    void editAddToggleDeleteThenDoneSavesAndCancelOrEscRestore() throws Exception {
        Game.start();
        CustomCommandConfig config = ConfigManager.INSTANCE.customCommand;
        config.rules.clear();
        ModernPanelScreenTest.open(1);
        click(200, 36);
        Game.type("自訂");
        class_437 panel = Game.MC.field_1755;
        // Clicks the 自訂指令 row that the search left in view, which opens the editor.
        click(382, 72);
        assertInstanceOf(CustomCommandEditScreen.class, Game.MC.field_1755);
        click(80, 240);
        Game.type("w {p}");
        click(320, 67);
        Game.type("/warp {p}");
        click(80, 240);
        Game.type("tlel {m*}");
        // Trace: "tlel {m*}" has the caret at 9; five lefts put it at 4, and three backspaces
        // delete "lel" to leave "t {m*}" with the caret at 1; typing "ell" then gives "tell {m*}".
        keys(263, 263, 263, 263, 263, 259, 259, 259);
        Game.type("ell");
        assertEquals("[clipboard] tell {m*}\n", Printed.during(() -> { Game.key('A', 2); Game.key('X', 2); }));
        Game.key('V', 2);
        keys(268);
        Game.type(">");
        // Home, ">" and delete replace the leading t, giving ">ell {m*}".
        keys(261);
        // Turns off rule 1, whose toggle is at 68 + 30.
        click(77, 98);
        click(80, 240);
        Game.type("tmp");
        // Deletes the third rule ("tmp") before saving, so only two rules reach the file.
        click(410, 128);
        click(400, 240);
        assertSame(panel, Game.MC.field_1755);
        String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("sixkuaqol_custom_commands.json"));
        assertEquals(JsonParser.parseString("{\"rules\":[{\"input\":\"w {p}\",\"output\":\"/warp {p}\",\"enabled\":true},"
                + "{\"input\":\">ell {m*}\",\"output\":\"\",\"enabled\":false}],\"version\":1}"), JsonParser.parseString(saved));

        click(382, 72);
        click(410, 68);
        // Rule 0 was deleted, but 取消 restores it, as the checks after the Esc case show.
        click(362, 240);
        assertSame(panel, Game.MC.field_1755);
        click(382, 72);
        click(77, 68);
        click(80, 240);
        // The toggle of rule 0 and the new rule are both undone, so rule 0 is still enabled.
        keys(256, 256);   // the first Esc leaves the new rule's field, the second restores and goes back
        assertSame(panel, Game.MC.field_1755);
        assertEquals(List.of("w {p}", ">ell {m*}"), config.rules.stream().map(r -> r.input).toList());
        assertTrue(config.rules.get(0).enabled);
        click(382, 72);
        click(80, 240);
        Game.type("0123456789".repeat(5));
        Game.render();
        // The 50-character input has scrolled, so a click at the field's left edge puts the caret
        // at the visible window's start, not at index 0, and X lands after index 0.
        click(99, 127);   // the left edge of the scrolled field: the caret goes to the window's start
        Game.type("X");
        assertTrue(config.rules.get(2).input.indexOf('X') > 0, config.rules.get(2).input);
        keys(256, 256);
        // Clearing and saving leaves the rules file empty for other tests.
        config.rules.clear();
        config.save();
        Game.MC.method_1507(null);
    }
}
