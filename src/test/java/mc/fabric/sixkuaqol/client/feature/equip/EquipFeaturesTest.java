/*
 * Covers three equipment features with shared stacks. EquipExportFeature's 裝備欄 button copies a WD:
 * code for the equipment in a 4-row chest, ItemExportFeature's Y key copies one for the single
 * hovered item, and EquipMarkFeature's Alt + right click stores or removes an item's hash in
 * sixkuaqol_equip_mark.json and draws a star on it. Codes are read back through Codes.inflate and
 * compared as JSON; lore percentages fill quality and the recast count fills enhancedLevels.
 */
package mc.fabric.sixkuaqol.client.feature.equip;

import static host.GameData.stack;
import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.nio.file.Files;
import java.util.List;
import mc.fabric.sixkuaqol.client.Codes;
import mc.fabric.sixkuaqol.client.Frame;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

/** The wardrobe code (裝備欄 button at (340, 50) of 4 rows), the single-item export key and equipment marks. */
class EquipFeaturesTest {

    /**
     * Two stats with lore "85.30%" and "[MAX]" give quality 85.3 and 100.0; recast count 2 and
     * hash mark-test are used by the wardrobe and mark tests.
     */
    static final class_1799 HELMET = stack("iron_helmet", 1, "獵人頭盔", List.of("  力量 +12 [A] (85.30%)", "  暴擊 +3% [MAX]"),
            "{QPItem:{id:helm,hash:mark-test,equipment_options:{type:HELMET,stats:[{},{}],recast:{count:2}}}}");
    /**
     * Two stats but only one percentage line, so the second quality is 0.0.
     */
    static final class_1799 SWORD = stack("iron_sword", 1, "長劍", List.of("  攻擊 +40 [B] (62.50%)"),
            "{QPItem:{id:sword,equipment_options:{type:'WEAPON:SWORD',stats:[{},{}]}}}");
    static final class_1799 POTION = stack("potion", 1, null, null, null);
    /**
     * Tail shared by every code: all four attribute points at zero.
     */
    static final String ATTR = "\"attrPoints\":{\"STR\":0,\"DEX\":0,\"INT\":0,\"SPI\":0}}";

    @Test
    void wardrobeButtonCopiesTheWdCodeOfTheEquipSlots() throws Exception {
        Game.start();
        FeatureManager.get(EquipExportFeature.class).onEnable();
        Game.openChest(4, "裝備欄");
        Game.setSlot(4, HELMET);
        Game.setSlot(2, SWORD);
        Game.setSlot(13, POTION);
        // These boots have no equipment type yet appear as BOOTS, so slot 31 itself gives the key.
        Game.setSlot(31, stack("iron_boots", 1, null, null, "{QPItem:{id:boots}}"));
        // This item is left out of the code, as is the potion in slot 13.
        Game.setSlot(35, stack("gold_ingot", 1, null, null, "{QPItem:{id:no_slot}}"));
        Game.render();
        // A sound is played when the code is copied.
        assertTrue(Printed.during(() -> Game.click(340, 50, 0, 0, false)).contains("[sound]"));
        // The i-th stat takes the i-th lore percentage; [MAX] is 100, a missing one 0.
        assertEquals("{\"v\":1,\"equipped\":{\"HELMET\":\"helm\",\"BOOTS\":\"boots\",\"MAIN_WEAPON\":\"sword\"},\"quality\":{\"MAIN_WEAPON\":"
                + "{\"0\":62.5,\"1\":0.0},\"HELMET\":{\"0\":85.3,\"1\":100.0}},\"enhancedLevels\":{\"HELMET\":2}," + ATTR,
                Codes.inflate(Game.MC.field_1774.method_1460(), "WD:"));
        Game.MC.method_1507(null);
    }

    @Test
    void exportKeyCopiesOneSlotOrReportsANonEquippableItem() throws Exception {
        Game.start();
        FeatureManager.get(ItemExportFeature.class).onEnable();
        Game.openChest(3, "倉庫");
        Game.setSlot(0, SWORD);
        Game.setSlot(1, POTION);
        Frame.hover(3, 0);
        // Clears the toast state so the check below can only pass from this export.
        Frame.noToast();
        assertTrue(Printed.during(() -> Game.key('Y', 0)).contains("[actionbar] [6kua] item-export: 長劍 已複製"));
        assertEquals("{\"v\":1,\"equipped\":{\"MAIN_WEAPON\":\"sword\"},\"quality\":{\"MAIN_WEAPON\":{\"0\":62.5,\"1\":0.0}},"
                + "\"enhancedLevels\":{}," + ATTR, Codes.inflate(Game.MC.field_1774.method_1460(), "WD:"));
        assertTrue(Frame.toast());
        Frame.hover(3, 1);
        // The potion has no QPItem data, so it is reported as not equippable.
        assertEquals("[actionbar] [6kua] item-export: 無法匯出(非可裝備物品)", Printed.during(() -> Game.key('Y', 0)).strip());
        Game.MC.method_1507(null);
    }

    /** A pixel of the star (0xFFD24D) in the top-right corner of chest slot 0. */
    private static boolean star() {
        // Scans a 20 by 20 block from (336, 130) row by row, i % 20 being x and i / 20 y: i = 45
        // checks (341, 132); alpha is masked off.
        var image = Game.render().image;
        for (int i = 0; i < 400; i++) if ((image.getRGB(336 + i % 20, 130 + i / 20) & 0xFFFFFF) == 0xFFD24D) return true;
        return false;
    }

    @Test
    void altRightClickTogglesTheMarkAndStarOfAHashedItem() throws Exception {
        Game.start();
        FeatureManager.get(EquipMarkFeature.class).onEnable();
        Game.openChest(3, "倉庫");
        Game.setSlot(0, HELMET);
        Game.setSlot(1, POTION);
        var file = FabricLoader.getInstance().getConfigDir().resolve("sixkuaqol_equip_mark.json");
        Frame.hover(3, 0);
        // Button 1 with modifier 4 is the Alt + right click; before it the star is absent.
        assertTrue(!star() && Printed.during(() -> Game.click(168, 77, 1, 4, false)).startsWith("[sound]"));
        // Marking writes the helmet's hash to the file and draws the star.
        assertTrue(Files.readString(file).contains("mark-test") && star());
        // A second Alt + right click removes both.
        Game.click(168, 77, 1, 4, false);
        assertTrue(!Files.readString(file).contains("mark-test") && !star());
        Frame.hover(3, 1);
        // The potion has no hash, so the click goes on to the game as an ordinary slot click with
        // action field_7790.
        assertTrue(Printed.during(() -> Game.click(186, 77, 1, 4, false)).matches("\\[slot-click] sync=\\d+ slot=1 button=1 action=field_7790\\s*"));
        Game.MC.method_1507(null);
    }
}
