/*
 * Tests the inventory search bar and item copy through a simulated client, reading results back
 * from rendered pixels. openChest resets the query, opens a 3-row chest with named paper stacks in
 * its first slots and renders, and dimmed() tests whether a slot's pixel is darker than 0x38.
 * Typing reaches the bar only after it is clicked. Key modifier 2 is GLFW's Ctrl, giving
 * select-all, cut, copy and paste through the printed clipboard, and modifier 1 is Shift. Item
 * copy puts the hovered tooltip on the clipboard as text with Shift+C and as a picture with
 * Ctrl+C, and flashes the slot.
 */
package mc.fabric.sixkuaqol.client.feature.inventory;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import host.GameData;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.util.List;
import mc.fabric.sixkuaqol.client.Frame;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import net.minecraft.class_481;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The search bar under a 3-row chest panel, (152, 221) to (328, 234), and item copy over chest slot 4 (240, 77). */
class InventoryFeaturesTest {

    /** A fresh query (switching the feature off drops it), the chest's first slots named {@code names}. */
    private static void openChest(String... names) throws Exception {
        Game.start();
        InventorySearchFeature f = FeatureManager.get(InventorySearchFeature.class);
        f.onDisable();
        f.onEnable();
        Game.openChest(3, "倉庫");
        // Slots past the names stay empty, and empty slots count as lacking the text, as slot 3
        // shows below.
        for (int i = 0; i < names.length; i++) Game.setSlot(i, GameData.stack("paper", 1, names[i], null, null));
        Game.move(0, 0);
        Game.render();
    }

    private static boolean dimmed(int slot) {
        int[] p = Frame.slot(3, slot);
        return Frame.dark(p[0], p[1], 0x38);
    }

    @Test
    void barTakesTypingCaretAndClipboardKeysAndDimsSlotsWithoutTheText() throws Exception {
        openChest("長劍", "短劍", "石頭");
        // The bar is not focused yet, so this typing filters nothing.
        Game.type("劍");
        assertFalse(dimmed(2));
        Game.click(200, 227, 0, 0, false);
        Game.type("劍");
        // 長劍 and 短劍 contain 劍 while 石頭 and the empty slot 3 do not.
        assertTrue(!dimmed(0) && !dimmed(1) && dimmed(2) && dimmed(3));
        // The gap between two slots is filled only when both are dimmed.
        assertTrue(!Frame.dark(177, 77, 0x38) && Frame.dark(213, 77, 0x38));

        Game.key('A', 2);
        Game.key('X', 2);
        // Ctrl+A then Ctrl+X empties the query, so nothing is dimmed any more.
        assertFalse(dimmed(2));
        Game.type("石x頭");
        // Trace: "石x頭" with the caret at the end; left puts it before 頭, backspace removes x, home
        // goes to the start, delete removes 石, leaving "頭", which the copy below prints.
        for (int key : new int[] {263, 259, 268, 261}) Game.key(key, 0); // left, backspace, home, delete
        assertEquals("[clipboard] 頭", Printed.during(() -> { Game.key('A', 2); Game.key('C', 2); }).strip());
        Game.key(269, 0);
        // End then paste gives "頭頭", which 長劍 and 石頭 both lack, so slots 0 and 2 dim.
        Game.key('V', 2);
        assertTrue(dimmed(0) && dimmed(2));
        // The first Esc only leaves the bar, so the chest titled 倉庫 stays open; the second closes
        // it.
        Game.key(256, 0);
        assertEquals("倉庫", Game.MC.field_1755.method_25440().getString());
        Game.key(256, 0);
        assertNull(Game.MC.field_1755);
    }

    @Test
    void barAlsoServesThePlayerInventoryButNotTheCreativeOne() throws Exception {
        openChest();
        Game.click(200, 227, 0, 0, false);
        // The query typed in the chest's bar is still applied after the player inventory opens.
        Game.type("蘋果");
        Game.openInventory();
        Game.setSlot(9, GameData.stack("apple", 1, "青蘋果", null, null));
        Game.setSlot(0, GameData.stack("bread", 1, null, null, null));
        // Panel at (152, 52): slots 9 and 10 at y 144, the crafting output at (314, 88); the bar from y 220.
        assertTrue(!Frame.dark(168, 144, 0x38) && Frame.dark(186, 144, 0x38) && !Frame.dark(314, 88, 0x38));
        assertTrue(Frame.argb(300, 226) >>> 24 != 0);
        Game.MC.method_1507(new class_481(Game.MC.field_1724.inventoryHandler));
        // The screen built from class_481 gets neither dimming nor the bar.
        assertTrue(!Frame.dark(186, 144, 0x38) && Frame.argb(300, 226) >>> 24 == 0);
        Game.MC.method_1507(null);
    }

    @ParameterizedTest
    @CsvSource({"sword, Diamond SWORD, false", "SWO, diamond sword, false", "' ', 長劍, true"})
    void slotIsDimmedWhenItsNameLacksTheTextIgnoringCase(String query, String name, boolean dimmed) throws Exception {
        openChest(name);
        Game.click(200, 227, 0, 0, false);
        Game.type(query);
        assertEquals(dimmed, dimmed(0));
        Game.MC.method_1507(null);
    }

    /** A pixel of exactly {@code rgb} in the picture's rows {@code y0} to {@code y0 + 20}: a line in that colour. */
    private static boolean line(BufferedImage image, int y0, int rgb) {
        // Walks the 20 rows in row-major order: i % width is x and i / width the row offset; the
        // mask drops alpha so only the colour is compared.
        for (int i = 0; i < image.getWidth() * 20; i++) if ((image.getRGB(i % image.getWidth(), y0 + i / image.getWidth()) & 0xFFFFFF) == rgb) return true;
        return false;
    }

    @Test
    void copiesTheTooltipAsTextOrPictureWithToastAndFlashOnlyWhileOn() throws Exception {
        openChest();
        ItemCopyFeature f = FeatureManager.get(ItemCopyFeature.class);
        f.onEnable();
        Game.setSlot(4, GameData.stack("iron_sword", 1, "{text:長劍,color:gold}", List.of("  攻擊 +40", "{text:綁定,color:red}"), null));
        Frame.hover(3, 4);
        Frame.noToast();
        int before = Frame.pixel(240, 77);
        // Shift+C copies plain text: colours are dropped, lines are joined by newlines and the
        // lore's leading spaces are kept.
        assertEquals("[clipboard] 長劍\n  攻擊 +40\n綁定", Printed.during(() -> Game.key('C', 1)).strip());
        assertTrue(Frame.toast());
        int flash = Frame.pixel(240, 77);
        // Each of the three colour bytes is brighter than before the copy, which is the slot's
        // flash.
        for (int shift = 0; shift < 24; shift += 8) assertTrue((flash >> shift & 0xFF) > (before >> shift & 0xFF), "flash");

        // Under Xvfb the picture goes to the system clipboard; a headless run only logs that there is none.
        Clipboard system = GraphicsEnvironment.isHeadless() ? null : Toolkit.getDefaultToolkit().getSystemClipboard();
        if (system != null) system.setContents(new StringSelection("old"), null);
        Game.key('C', 2);
        Game.render();
        if (system != null) {
            BufferedImage image = (BufferedImage) system.getData(DataFlavor.imageFlavor);
            // Three tooltip lines at 20 px each plus 16 px; the checks below find the gold name,
            // the white lore line and the red lore line in rows starting at 8, 28 and 48.
            assertEquals(3 * 20 + 16, image.getHeight());
            assertTrue(line(image, 8, 0xFFAA00) && line(image, 28, 0xFFFFFF) && line(image, 48, 0xFF5555));
        }

        f.onDisable();
        try {
            // While off, neither key copies or prints anything.
            assertEquals("", Printed.during(() -> { Game.key('C', 1); Game.key('C', 2); Game.render(); }));
        } finally {
            // Re-enabled in finally so later tests find the feature on even after a failed assert.
            f.onEnable();
            Game.MC.method_1507(null);
        }
    }
}
