package mc.fabric.sixkuaqol.client.feature.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.GameData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mc.fabric.sixkuaqol.client.Frame;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.equip.EquipMarkFeature;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The merchant grid through the merchant screen mixin, as the client shows it. */
class ShopEnhanceGridTest {
    private ShopEnhanceFeature shop;

    @BeforeEach
    void setUp() throws Exception {
        Game.start();
        shop = FeatureManager.get(ShopEnhanceFeature.class);
        shop.onDisable();   // also drops a quick sell still waiting
        shop.onEnable();
        FeatureManager.get(EquipMarkFeature.class).onEnable();
        ConfigManager.INSTANCE.shopEnhance.pinned.clear();
        ConfigManager.INSTANCE.equipMark.marked.clear();
        // Quick sell starts off; only the quick-sell cases turn it on.
        ConfigManager.INSTANCE.settings.setEnabled("shop_quick_sell", false);
    }

    @AfterEach
    void tearDown() {
        Game.MC.method_1507(null);
        // Turned back on in case a test switched the feature off.
        shop.onEnable();
    }

    private static class_1914 offer(String id, String hash, boolean out) {
        // A hash is stored as QPItem custom data, which is what equip marks match on. out sets the
        // count to 1 against a limit of 1.
        class_1799 buy = GameData.stack(id, 1, null, null, hash == null ? null : "{\"QPItem\":{\"hash\":\"" + hash + "\"}}");
        return new class_1914(buy, class_1799.field_8037, GameData.stack("emerald", 3, null, null, null), out ? 1 : 0, 1);
    }

    /** Offers i = 0..n-1 asking for "item_i"; the listed ones out of stock. */
    private static MerchantShopView open(int n, int... out) {
        class_1916 offers = new class_1916();
        for (int i = 0; i < n; i++) {
            final int k = i;
            offers.add(offer("item_" + i, null, Arrays.stream(out).anyMatch(o -> o == k)));
        }
        return open(offers);
    }

    private static MerchantShopView open(class_1916 offers) {
        Game.openMerchant("Merchant", offers);
        return (MerchantShopView) Game.MC.field_1755;
    }

    /** Centre of grid cell d (display position) on the first visible row. */
    private static int[] cell(MerchantShopView v, int d) {
        // Two columns 88 px apart starting 83 px left of the gui, centre +44; rows 20 px apart
        // from y + 28. For d = 3: (guiX + 49, guiY + 48).
        return new int[] {v.sixkua$guiX() - 83 + (d % 2) * 88 + 44, v.sixkua$guiY() + 28 + (d / 2) * 20};
    }

    private static void click(MerchantShopView v, int d, int button) {
        int[] p = cell(v, d);
        Game.click(p[0], p[1], button, 0, false);
    }

    /** The offer index shown in each cell, found by selecting it. */
    private static List<Integer> shown(MerchantShopView v, int cells) {
        List<Integer> out = new ArrayList<>();
        for (int d = 0; d < cells; d++) {
            // Each probe selects its cell, so afterwards the last probed cell stays selected.
            click(v, d, 0);
            out.add(v.sixkua$selectedIndex());
        }
        return out;
    }

    @Test
    void gridDrawsSelectsPinsScrollsAndGreys() throws Exception {
        MerchantShopView v = open(16, 3);
        Game.move(0, 0);
        // The left column lies outside the merchant window, where the plain screen draws nothing.
        assertTrue(Frame.argb(v.sixkua$guiX() - 40, v.sixkua$guiY() + 30) >>> 24 > 0);
        // Arrow of the out-of-stock offer 3 (cell 3) is darker than the one of offer 2 (cell 2).
        int[] a2 = cell(v, 2), a3 = cell(v, 3);
        // Compares only the blue channel.
        assertTrue((Frame.argb(a3[0] + 16, a3[1] - 2) & 0xFF) < (Frame.argb(a2[0] + 16, a2[1] - 2) & 0xFF));

        assertTrue(Printed.during(() -> click(v, 1, 0)).contains("[server] select trade 1"));
        // Right click pins. Before any pin, cell 5 holds offer 5.
        click(v, 5, 1);
        assertEquals(List.of("minecraft:item_5|Item 5"), ConfigManager.INSTANCE.shopEnhance.pinned);
        assertEquals(List.of(5, 0), shown(v, 2));

        // 16 offers make 8 rows of which 7 show: the wheel moves one row, and no further.
        Game.scroll(cell(v, 0)[0], cell(v, 0)[1], -3);
        // -3 is clamped to the single extra row.
        assertEquals(1, v.sixkua$scrollRow());
        Game.scroll(cell(v, 0)[0], cell(v, 0)[1], -1);
        assertEquals(1, v.sixkua$scrollRow());
        assertEquals(List.of(1), shown(v, 1));   // order 5,0,1,…: the second row starts at d = 2
        Game.scroll(cell(v, 0)[0], cell(v, 0)[1], 1);
        assertEquals(0, v.sixkua$scrollRow());
    }

    @Test
    void displayOrderPinsFirstInPinOrderAndHidesMarked() {
        class_1916 offers = new class_1916();
        offers.add(offer("a", null, false));
        offers.add(offer("b", null, false));
        offers.add(offer("c", null, false));
        offers.add(offer("b", null, false));          // same key as offer 1
        offers.add(offer("d", "h1", false));          // its item is marked
        offers.add(offer("e", null, false));
        // x matches no offer; b matches offers 1 and 3; d's item carries the marked hash h1.
        ConfigManager.INSTANCE.shopEnhance.pinned.addAll(List.of("minecraft:c|C", "minecraft:x|X", "minecraft:b|B", "minecraft:d|D"));
        ConfigManager.INSTANCE.equipMark.marked.add("h1");
        MerchantShopView v = open(offers);
        // A pinned key missing from the offers is skipped; one key pins every offer it matches, in index order;
        // a marked offer stays hidden even when pinned.
        assertEquals(List.of(2, 1, 3, 0, 5), shown(v, 5));
        click(v, 5, 0);
        assertEquals(5, v.sixkua$selectedIndex());   // the sixth cell is empty: nothing new is selected
        FeatureManager.get(EquipMarkFeature.class).onDisable();
        // With marks off, offer 4 appears in its pinned place, after both b offers.
        assertEquals(List.of(2, 1, 3, 4, 0, 5), shown(v, 6));
    }

    @Test
    void rightClickTogglesPinNewPinsLastAndSaves() {
        MerchantShopView v = open(4);
        click(v, 2, 1);   // pin item_2
        click(v, 2, 1);   // order 2,0,1,3: cell 2 is item_1
        assertEquals(List.of("minecraft:item_2|Item 2", "minecraft:item_1|Item 1"), ConfigManager.INSTANCE.shopEnhance.pinned);
        click(v, 0, 1);   // unpin item_2
        click(v, 3, 1);   // order 1,0,2,3: pin item_3 after item_1
        assertEquals(List.of(1, 3, 0, 2), shown(v, 4));
        ConfigManager.INSTANCE.init();   // read back from the file
        // Each right click saved the list, so the reload gives back the same two pins.
        assertEquals(List.of("minecraft:item_1|Item 1", "minecraft:item_3|Item 3"), ConfigManager.INSTANCE.shopEnhance.pinned);
    }

    /**
     * Select offer 0 (or the out-of-stock offer 1), double click it; the result slot fills at select when the
     * payment is held, else the test pushes it after {@code arrive} ticks.
     */
    @ParameterizedTest
    @CsvSource({
        "true,  false, true,  -1, false, true",    // payment held: sent on the first tick
        "true,  false, false,  5, false, true",    // result on the 6th tick: still sent
        "true,  false, false,  6, false, false",   // after 6 ticks: the wait is over
        "false, false, true,  -1, false, false",   // quick sell off
        "true,  true,  false,  0, false, false",   // out of stock
        "true,  false, true,   0, true,  false",   // another merchant screen (its result full) opened meanwhile
    })
    void quickSell(boolean on, boolean outOfStock, boolean paid, int arrive, boolean reopen, boolean sent) throws Exception {
        ConfigManager.INSTANCE.settings.setEnabled("shop_quick_sell", on);
        MerchantShopView v = open(2, 1);
        // The screen's sync id. The sell must click this screen, never the one opened after it.
        int sync = Game.MC.field_1724.field_7512.field_7763;
        // Holding the payment makes the select fill the result slot at once.
        if (paid) Game.setSlot(3, GameData.stack("item_0", 1, null, null, null));
        int d = outOfStock ? 1 : 0;
        String out = Printed.during(() -> {
            click(v, d, 0);
            int[] p = cell(v, d);
            // The last argument makes this the second click of a double click.
            Game.click(p[0], p[1], 0, 0, true);
            if (reopen) open(2);
            for (int t = 0; t < 8; t++) {
                // arrive = -1 never pushes a result; the select fills it instead.
                if (t == arrive) Game.setSlot(2, GameData.stack("emerald", 3, null, null, null));
                Game.tick(1);
            }
        });
        assertEquals(sent, out.contains("[slot-click] sync=" + sync + " slot=2 button=0 action=field_7794"), out);
        if (sent) assertFalse(Game.MC.field_1724.field_7512.method_7611(2).method_7681());   // moved to the inventory
        // A reopened screen gets the next sync id; no click may reach it.
        assertFalse(out.contains("[slot-click] sync=" + (sync + 1)));
    }

    @Test
    void shopEnhanceOffShowsThePlainMerchantScreen() throws Exception {
        shop.onDisable();
        MerchantShopView v = open(16);
        Game.move(0, 0);
        // Without the grid nothing is drawn left of the window.
        assertEquals(0, Frame.argb(v.sixkua$guiX() - 40, v.sixkua$guiY() + 30) >>> 24);
        // The plain list: one offer a row, right of where the grid's left column would be.
        int x = v.sixkua$guiX() + 50, y = v.sixkua$guiY() + 28;
        // Rows are 20 px, so y + 40 is the third row: offer 2.
        assertTrue(Printed.during(() -> Game.click(x, y + 40, 0, 0, false)).contains("[server] select trade 2"));
        // One wheel step down makes offer 1 the top row.
        Game.scroll(x, y, -1);
        assertTrue(Printed.during(() -> Game.click(x, y, 0, 0, false)).contains("[server] select trade 1"));
    }
}
