/*
 * Tests the backpack sort feature on a 3-row 隨身背包 chest that openBackpack fills with seven paper
 * stacks, some carrying QPItem type, equipment type and level. One test covers the free-space
 * warning from 整理, the six-tick click rhythm, the overlay, and that both 停止 and closing the screen
 * end the run. The other presses 排序 once per ordinal to pick each SortMode, lets the sort run,
 * reads back the slot order, then cycles the mode back to the start. Clicks are counted from the
 * printed slot-click lines.
 */
package mc.fabric.sixkuaqol.client.feature.backpack;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import host.GameData;
import java.util.List;
import java.util.stream.Stream;
import mc.fabric.sixkuaqol.client.Frame;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.backpack.BackpackSortFeature.SortMode;
import net.minecraft.class_1799;
import net.minecraft.class_476;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/** 隨身背包 of 3 rows (the last is never sorted): 整理 at (340, 58), 排序 at (340, 82), 停止 at (240, 94). */
class BackpackSortFeatureTest {

    /**
     * With options null the stack gets no custom data (as for stone and last); otherwise its
     * QPItem id is the name, followed by the given fields.
     */
    private static void put(int slot, String name, int count, String options) {
        Game.setSlot(slot, GameData.stack("paper", count, name, null, options == null ? null : "{QPItem:{id:" + name + "," + options + "}}"));
    }

    /**
     * Slots 0 to 6 and 9 and 13 lie in the two sorted rows; slot 20 is in the third row, so last
     * must stay where it is.
     */
    private static void openBackpack() throws Exception {
        Game.start();
        FeatureManager.get(BackpackSortFeature.class).onEnable();
        Game.openChest(3, "隨身背包");
        put(0, "stone", 64, null);
        put(2, "ore", 5, "type:MATERIAL");
        put(3, "helmet", 1, "type:EQUIPMENT,equipment_options:{type:HELMET,level:30}");
        put(6, "herb", 12, "type:MATERIAL");
        put(9, "sword", 1, "type:EQUIPMENT,equipment_options:{type:'WEAPON:SWORD',level:20}");
        put(13, "chestplate", 1, "type:EQUIPMENT,equipment_options:{type:CHESTPLATE,level:10}");
        put(20, "last", 3, null);
    }

    private static int clicks(Printed.Step step) throws Exception {
        // Splitting with limit -1 keeps trailing empty pieces, so n matches always give n + 1
        // pieces; zero matches give 1, hence the minus one.
        return Printed.during(step).split("\\[slot-click] sync=\\d+ slot=\\d+ button=1 action=field_7794", -1).length - 1;
    }

    @Test
    void organizeWarnsThenClicksEverySixTicksUntilStoppedOrClosed() throws Exception {
        openBackpack();
        // Slots 27 and up are the player's own; this fills all of them but 27, which is enough for
        // 整理 to refuse with the warning.
        for (int i = 28; i < 63; i++) put(i, "filler", 1, null);
        assertTrue(Printed.during(() -> Game.click(340, 58, 0, 0, false)).contains("背包空格不足"));
        // Twelve ticks, two intervals, with no click prove the refusal started nothing.
        assertEquals(0, clicks(() -> Game.tick(12)));

        for (int i = 28; i < 63; i++) Game.setSlot(i, class_1799.field_8037);
        Game.click(340, 58, 0, 0, false);
        // No click in the first five ticks and exactly one on the sixth pins the interval at six
        // ticks.
        assertEquals(0, clicks(() -> Game.tick(5)));
        assertEquals(1, clicks(() -> Game.tick(1)));
        // The overlay darkens the sorted rows; the buffer (first hotbar slot) is locked in red.
        assertTrue(Frame.dark(168, 77, 0x60));
        int locked = Frame.pixel(168, 202);
        // The bits from 16 up (red) must exceed twice the green byte; the hex value is the failure
        // message.
        assertTrue((locked >> 16) > 2 * (locked >> 8 & 0xFF), Integer.toHexString(locked));
        // E during a run must not close the chest: field_1755 still holds a class_476.
        Game.key('E', 0);
        assertInstanceOf(class_476.class, Game.MC.field_1755);

        Game.click(240, 94, 0, 0, false);
        // After 停止, sixty ticks (ten intervals) bring no click.
        assertEquals(0, clicks(() -> Game.tick(60)));
        Game.click(340, 58, 0, 0, false);
        // A run restarted and then ended by method_1507(null) must click no more either.
        Game.MC.method_1507(null);
        assertEquals(0, clicks(() -> Game.tick(60)));
    }

    @ParameterizedTest
    @EnumSource(SortMode.class)
    void sortsTheChestByMode(SortMode mode) throws Exception {
        openBackpack();
        // This relies on the mode being DEFAULT on entry, which the reset at the end of each run
        // keeps true.
        for (int i = 0; i < mode.ordinal(); i++) Game.click(340, 82, 0, 0, false);
        Game.click(340, 58, 0, 0, false);
        // 600 ticks span 100 six-tick intervals.
        Game.tick(600);
        List<String> names = Stream.of(0, 1, 2, 3, 4, 5, 6, 20).map(i -> Game.MC.field_1724.field_7512.method_7611(i).method_7677())
                .map(s -> s.method_7960() ? "" : s.method_7964().getString()).toList();
        assertEquals(switch (mode) {
            // DEFAULT: equipment first, then MATERIAL, then untyped, each group in name order; six
            // items fill slots 0 to 5, leaving 6 empty.
            case DEFAULT -> List.of("chestplate", "helmet", "sword", "herb", "ore", "stone", "", "last");
            // COUNT: larger stacks first (64, 12, 5), the three single items in name order.
            case COUNT -> List.of("stone", "herb", "ore", "chestplate", "helmet", "sword", "", "last");
            // LEVEL: levels 30, 20, 10 first, then the items with no level in name order.
            case LEVEL -> List.of("helmet", "sword", "chestplate", "herb", "ore", "stone", "", "last");
        }, names);
        // Presses until the ordinal is a multiple of 3, back to DEFAULT; COUNT (1) takes two
        // presses, LEVEL (2) one.
        for (int i = mode.ordinal(); i % 3 != 0; i++) Game.click(340, 82, 0, 0, false);
        Game.MC.method_1507(null);
    }
}
