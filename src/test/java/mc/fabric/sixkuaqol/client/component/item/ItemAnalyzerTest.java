/*
 * Builds item stacks (id, count, name JSON, lore lines, custom data) and checks what
 * ItemAnalyzer.of reads from them. One legendary sword covers name, colour, type, stats, skills,
 * description and flags; materials and unknown types still yield an analysis, while stacks without
 * QPItem yield none.
 */
package mc.fabric.sixkuaqol.client.component.item;

import static host.GameData.stack;
import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import mc.fabric.sixkuaqol.client.component.item.ItemAnalysis.Operation;
import mc.fabric.sixkuaqol.client.component.item.ItemAnalysis.Stat;
import org.junit.jupiter.api.Test;

/** ItemAnalyzer on items as the server sends them: QPItem custom data beside the lore it renders. */
class ItemAnalyzerTest {

    @Test
    void analysesAnEquipmentItemFromItsQpItemAndLore() throws Exception {
        Game.start();
        // Lore stat lines pair with stats by position: "[S] (92.50%)" gives grade S and 92.5,
        // "[MAX]" gives 100, no percentage gives -1, and lowercase "additive" reads as UNKNOWN.
        ItemAnalysis a = ItemAnalyzer.of(stack("iron_sword", 1, "{text:'',extra:[{text:烈焰,color:'#FF5500'},之劍]}",
                List.of("類型：單手劍", "穿戴條件", " ", "  等級 45 以上", "  攻擊力 +120 [S] (92.50%)", "  攻速 +3 [A]",
                        "  暴擊 +5.5% [MAX]", "{text:'[烈焰斬 Q] 30 EP'}", "- 造成火焰傷害", "-點燃敵人", "其他", "- 不屬於技能"),
                "{QPItem:{id:sword_flame,type:EQUIPMENT,hash:9f8e7d,rarity:LEGENDARY,base_material:IRON_SWORD,"
                        + "equipment_options:{type:'WEAPON:SWORD',level:45,conditions:['level>=45',7],stats:["
                        + "{stat_id:CRIT,final_value:5.5,operation:ADDITIVE_MULTIPLIER,weight:1.5,can_change:true,slot:2,random_value:0.5},"
                        + "{stat_id:ATK,final_value:120,operation:ADDITIVE,slot:0},{stat_id:SPD,final_value:3,operation:additive,slot:1},"
                        + "{stat_id:HP,slot:3}],skills:{Q:skill_slash,R:skill_inferno},recast:{count:3},upgrade:{cur_times:2}},"
                        + "flag:{sell_price:1500,sellable:true},lore:['{divider}','\u00a77傳說之劍','$lore.key',燃燒一切]},"
                        + "itemsadder:{namespace:sixkua,id:flame}}")).orElseThrow();
        // A WEAPON equipment type wins over QPItem.type; the colour is the name's first coloured part.
        assertEquals(List.of("烈焰之劍", ItemAnalysis.Category.WEAPON, 0xFF5500, "WEAPON:SWORD", "SWORD", "單手劍", "LEGENDARY", 45),
                List.of(a.name(), a.category(), a.rarityColor(), a.type(), a.subType(), a.typeDisplay(), a.rarity(), a.requiredLevel()));
        // Only string conditions are kept (the 7 is dropped); the text is the trimmed lore line
        // after 穿戴條件.
        assertEquals(new ItemAnalysis.Requirement(List.of("level>=45"), "等級 45 以上"), a.requirement());
        // Stats in slot order, paired by position with the lore's stat lines.
        assertEquals(List.of(new Stat("ATK", "攻擊力", 120f, Operation.ADDITIVE, 0f, false, 0, 0f, "S", 92.5f),
                new Stat("SPD", "攻速", 3f, Operation.UNKNOWN, 0f, false, 1, 0f, "A", -1f),
                new Stat("CRIT", "暴擊", 5.5f, Operation.ADDITIVE_MULTIPLIER, 1.5f, true, 2, 0.5f, "MAX", 100f),
                new Stat("HP", "", 0f, Operation.UNKNOWN, 0f, false, 3, 0f, "", -1f)), a.stats());
        // Skill name and EP come from the bracketed lore line, its "-" lines become the
        // description with or without a space, and lines after 其他 are not included; R has no lore,
        // so name and cost are null.
        assertEquals(List.of(new ItemAnalysis.Skill("Q", "skill_slash", "烈焰斬", 30, List.of("造成火焰傷害", "點燃敵人")),
                new ItemAnalysis.Skill("R", "skill_inferno", null, null, List.of())), a.skills());
        // Placeholder entries are dropped and the § colour code is stripped.
        assertEquals(List.of("傳說之劍", "燃燒一切"), a.description());
        // Recast count, upgrade times, sell flags, source (base material, namespace, id), id and
        // hash come straight from the custom data.
        assertEquals(List.of(3, new ItemAnalysis.Upgrade(2, 0), new ItemAnalysis.Flags(1500, true, false, false),
                new ItemAnalysis.Source("IRON_SWORD", "", "sixkua", "flame"), "sword_flame", "9f8e7d"),
                List.of(a.recastCount(), a.upgrade(), a.flags(), a.source(), a.internalId(), a.hash()));
    }

    @Test
    void materialsAndUnknownTypesAnalyseButItemsWithoutQpItemDoNot() throws Exception {
        Game.start();
        // With no custom name, the name falls back to the item's own name.
        ItemAnalysis ore = ItemAnalyzer.of(stack("iron_ore", 5, null, null, "{QPItem:{id:ore_iron,type:MATERIAL}}")).orElseThrow();
        assertEquals(List.of(ItemAnalysis.Category.MATERIAL, "Iron Ore", "MATERIAL", "", List.of(), List.of()),
                List.of(ore.category(), ore.name(), ore.type(), ore.subType(), ore.stats(), ore.skills()));
        // A material has no level, requirement, upgrade or colour.
        assertTrue(ore.requiredLevel() == null && ore.requirement() == null && ore.upgrade() == null && ore.rarityColor() == null);
        // A type the analyzer does not know still yields an analysis, with category UNKNOWN.
        assertEquals(ItemAnalysis.Category.UNKNOWN, ItemAnalyzer.of(stack("book", 1, null, null, "{QPItem:{type:SKILL}}")).orElseThrow().category());
        // Without a QPItem entry, or with no custom data at all, nothing is analysed.
        assertTrue(ItemAnalyzer.of(stack("potion", 1, null, null, "{other:1}")).isEmpty());
        assertTrue(ItemAnalyzer.of(stack("potion", 1, null, null, null)).isEmpty());
    }
}
