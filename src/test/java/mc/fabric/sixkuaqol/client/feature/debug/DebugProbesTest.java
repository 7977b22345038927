/*
 * Checks three debug features, chest scan, item probe and item analyze, on a 3-row 倉庫 chest
 * holding a helmet with lore and QPItem data in slot 0 and two potions without data in slot 4. All
 * three features are enabled before each test, but they produce output only after debug(true)
 * turns their DebugMode names on. out() gathers printed and logged text into one string to search,
 * and close() turns the modes off and clears the screen.
 */
package mc.fabric.sixkuaqol.client.feature.debug;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import host.GameData;
import java.util.List;
import mc.fabric.sixkuaqol.client.Frame;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The developer tools on a 3-row chest, with and without their DebugMode switch; the scan button at (120, 60). */
class DebugProbesTest {

    private static void debug(boolean on) {
        for (String name : List.of(DebugMode.CHEST_SCAN, DebugMode.ITEM_PROBE, DebugMode.ITEM_ANALYZE)) {
            // toggle flips the state, so only names whose state differs are toggled; calling with
            // the current state changes nothing.
            if (DebugMode.isEnabled(name) != on) DebugMode.toggle(name);
        }
    }

    /** What the game prints, then what the mod logs, while {@code step} runs. */
    private static String out(Printed.Step step) throws Exception {
        // A one-element array lets the lambda hand the printed text out, since a captured local
        // must be effectively final.
        String[] printed = new String[1];
        // during runs inside logged, so both capture the same single run of step.
        String logged = Printed.logged(() -> printed[0] = Printed.during(step));
        return printed[0] + logged;
    }

    @BeforeEach
    void openChest() throws Exception {
        Game.start();
        // Modes start off so each test begins from the non-debug case, whatever an earlier test
        // left.
        debug(false);
        for (Class<? extends Feature> c : List.of(ChestScanFeature.class, ItemProbeFeature.class, ItemAnalyzeProbeFeature.class)) {
            FeatureManager.get(c).onEnable();
        }
        Game.openChest(3, "倉庫");
        Game.setSlot(0, GameData.stack("iron_helmet", 1, "獵人頭盔", List.of("  力量 +12 [A] (85.30%)"),
                "{QPItem:{id:helm,type:EQUIPMENT,equipment_options:{type:HELMET,level:30}}}"));
        Game.setSlot(4, GameData.stack("potion", 2, null, null, null));
    }

    @AfterEach
    void close() {
        debug(false);
        Game.MC.method_1507(null);
    }

    @Test
    void chestScanButtonLogsEveryNonEmptyChestSlotOnlyInItsDebugMode() throws Exception {
        Game.move(0, 0);
        // With the mode off the scan button's pixel reads 0 and clicking there prints and logs
        // nothing.
        assertEquals(0, Frame.pixel(120, 60));
        assertEquals("", out(() -> Game.click(120, 60, 0, 0, false)));
        debug(true);
        Game.move(0, 0);
        // With CHEST_SCAN on, the same pixel shows the button.
        assertEquals(0x6F6F6F, Frame.pixel(120, 60));
        String out = out(() -> Game.click(120, 60, 0, 0, false));
        // Two non-empty slots give "2 格"; each slot lists item id, count, name, lore and custom
        // data, and the unnamed potion shows its default name.
        assertTrue(out.contains("[chat] [6kua] chest-scan: 2 格 — see logs") && out.contains("#0 minecraft:iron_helmet x1  \"獵人頭盔\"")
                && out.contains("lore :   力量 +12 [A] (85.30%)") && out.contains("data : {QPItem:{id:\"helm\"")
                && out.contains("#4 minecraft:potion x2  \"Potion\""), out);
    }

    @Test
    void probeKeysDumpTheHoveredItemOnlyInTheirDebugModes() throws Exception {
        // Points at slot 0, the helmet.
        Frame.hover(3, 0);
        // T (probe) and G (analyze) do nothing while their modes are off.
        assertEquals("", out(() -> { Game.key('T', 0); Game.key('G', 0); }));
        debug(true);
        String out = out(() -> Game.key('T', 0));
        assertTrue(out.contains("[actionbar] [6kua] item-probe: minecraft:iron_helmet — see logs")
                && out.contains("[ItemProbe] minecraft:iron_helmet x1") && out.contains("component : minecraft:custom_data = {QPItem:"), out);
        out = out(() -> Game.key('G', 0));
        // requiredLevel 30 comes from the helmet's equipment level.
        assertTrue(out.contains("[actionbar] [6kua] item-analyze: 獵人頭盔 — see logs") && out.contains("requiredLevel : 30"), out);
        Frame.hover(3, 4);
        // The potion in slot 4 has no QPItem data, so analyze reports that instead of a dump.
        out = out(() -> Game.key('G', 0));
        assertTrue(out.contains("[actionbar] [6kua] item-analyze: 非 6kua 道具，無 QPItem 資料") && out.contains("(no QPItem data"), out);
    }
}
