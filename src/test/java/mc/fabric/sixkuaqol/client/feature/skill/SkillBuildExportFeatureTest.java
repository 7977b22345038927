/*
 * Tests the export button on a 3-row 技能設置 chest. Only books carrying a skill id are collected,
 * keyed by slot, into versioned JSON that Codes.inflate must recover from the clipboard under the
 * SK: prefix, with a toast shown. Reopening an empty chest makes the button report on the action
 * bar that no skill items were found.
 */
package mc.fabric.sixkuaqol.client.feature.skill;

import static host.GameData.stack;
import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import mc.fabric.sixkuaqol.client.Codes;
import mc.fabric.sixkuaqol.client.Frame;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import org.junit.jupiter.api.Test;

/** The 匯出流派碼 button right of a 技能設置 chest of 3 rows, at (340, 60). */
class SkillBuildExportFeatureTest {

    @Test
    void buttonCopiesTheBuildCodeOfTheSkillItemsAndShowsTheToast() throws Exception {
        Game.start();
        FeatureManager.get(SkillBuildExportFeature.class).onEnable();
        Game.openChest(3, "技能設置");
        Game.setSlot(0, stack("gray_stained_glass_pane", 1, " ", null, null));
        Game.setSlot(13, stack("book", 1, null, null, "{QPItem:{id:skill_heal,type:SKILL}}"));
        Game.setSlot(10, stack("book", 1, null, null, "{QPItem:{id:skill_fireball,type:SKILL}}"));
        // A skill item with no id is left out, as is the glass pane in slot 0.
        Game.setSlot(11, stack("book", 1, null, null, "{QPItem:{type:SKILL}}"));
        Game.move(340, 60);
        Frame.noToast();
        Game.click(340, 60, 0, 0, false);
        // Slot 13 was filled before slot 10, yet the keys come out in the order "10", "13".
        assertEquals("{\"v\":1,\"skills\":{\"10\":\"skill_fireball\",\"13\":\"skill_heal\"}}", Codes.inflate(Game.MC.field_1774.method_1460(), "SK:"));
        assertTrue(Frame.toast());

        Game.openChest(3, "技能設置");
        String printed = Printed.during(() -> Game.click(340, 60, 0, 0, false));
        // Only the line after the first printed one is checked: the action bar message for a chest
        // with no skill items.
        assertEquals("[actionbar] [6kua] 匯出流派碼: 找不到技能物品", printed.strip().substring(printed.strip().indexOf('\n') + 1));
        Game.MC.method_1507(null);
    }
}
