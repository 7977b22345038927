/*
 * Debug probe that, when a key handler forwards a stack and the item-analyze debug mode is on,
 * runs the stack through ItemAnalyzer and writes a sectioned, multi-line report of the resulting
 * ItemAnalysis to the log, plus a short action-bar note to the player. onProbeKey checks the
 * feature flag, DebugMode and the stack, then calls format to build the report. format uses
 * formatRequirement, hex and pad so that nullable or column-aligned fields print uniformly. The
 * feature's own enabled flag starts true and changes only through onEnable and onDisable.
 */
package mc.fabric.sixkuaqol.client.feature.debug;

import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.component.item.ItemAnalysis;
import mc.fabric.sixkuaqol.client.component.item.ItemAnalyzer;
import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 開發者 debug：按鍵時把物品經 {@link ItemAnalyzer} 解析出的 {@link ItemAnalysis}
 * 以分區方式印到 log（與 {@link ItemProbeFeature} 的 raw NBT dump 互補）。
 *
 * <p>只在 DebugMode 的 {@code item-analyze} 開著時動作；本身不註冊快捷鍵，由外部呼叫
 * {@link #onProbeKey(class_1799)} 轉發。判定為非 6kua 道具時只記一行「無 QPItem 資料」。
 */
@Environment(EnvType.CLIENT)
public class ItemAnalyzeProbeFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/ItemAnalyze");

    /**
     * Starts true, so the probe works before any onEnable call; it still does nothing unless
     * DebugMode also allows it.
     */
    private boolean enabled = true;

    @Override
    public String getId() {
        return "item_analyze_probe";
    }

    @Override
    public void onEnable() {
        enabled = true;
    }

    @Override
    public void onDisable() {
        enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 若 DebugMode 的 {@code item-analyze} 開著，解析物品並 dump 到 log。
     *
     * @return true = 已處理（消費按鍵）；false = 未處理
     */
    public boolean onProbeKey(class_1799 stack) {
        // Both switches must be on; returning false lets the caller pass the key press on to other
        // handlers.
        if (!enabled || !DebugMode.isEnabled(DebugMode.ITEM_ANALYZE)) {
            return false;
        }
        // Null or empty stacks are not consumed either, so the key press still reaches other
        // handlers.
        if (stack == null || stack.method_7960()) {
            return false;
        }
        // An empty Optional from ItemAnalyzer is treated as "no QPItem data"; turning it into null
        // lets both branches below share the client lookup.
        ItemAnalysis a = ItemAnalyzer.of(stack).orElse(null);
        class_310 client = class_310.method_1551();

        if (a == null) {
            LOGGER.info("\n========== [ItemAnalyze] (no QPItem data — not a 6kua item) ==========\n");
            // The log line is always written, but the on-screen note is skipped when there is no
            // player.
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43470("[6kua] item-analyze: 非 6kua 道具，無 QPItem 資料"), true);
            }
        } else {
            LOGGER.info("{}", format(a));
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43470("[6kua] item-analyze: " + a.name() + " — see logs"), true);
            }
        }
        // Non-6kua items also count as handled, so the key press is consumed whenever both
        // switches are on and the stack is non-empty.
        return true;
    }

    // ── 格式化 ────────────────────────────────────────

    private static String format(ItemAnalysis a) {
        // The report starts with a newline so it begins on its own line after the logger prefix;
        // nullable parts such as upgrade and requirement print as "-".
        StringBuilder b = new StringBuilder();
        b.append("\n========== [ItemAnalyze] ").append(a.name()).append(" ==========\n");
        b.append("  category      : ").append(a.category()).append('\n');
        b.append("  type          : ").append(a.type())
                .append("   subType=").append(a.subType())
                .append("   typeDisplay=").append(a.typeDisplay()).append('\n');
        b.append("  rarity        : ").append(a.rarity())
                .append("   color=").append(hex(a.rarityColor())).append('\n');
        b.append("  requiredLevel : ").append(a.requiredLevel()).append('\n');
        b.append("  requirement   : ").append(formatRequirement(a.requirement())).append('\n');
        b.append("  recastCount   : ").append(a.recastCount()).append('\n');
        b.append("  upgrade       : ")
                .append(a.upgrade() == null ? "-" : a.upgrade().current() + " / " + a.upgrade().max()).append('\n');

        ItemAnalysis.Flags f = a.flags();
        b.append("  flags         : sellPrice=").append(f.sellPrice())
                .append(" sellable=").append(f.sellable())
                .append(" upgradeable=").append(f.upgradeable())
                .append(" recastable=").append(f.recastable()).append('\n');
        b.append("  internalId    : ").append(a.internalId()).append('\n');
        b.append("  hash          : ").append(a.hash()).append('\n');

        ItemAnalysis.Source s = a.source();
        b.append("  source        : base=").append(s.baseMaterial())
                .append(" model=").append(s.model())
                .append(" itemsadder=").append(s.itemsadderNamespace()).append(':').append(s.itemsadderId())
                .append('\n');

        // stats
        b.append("  stats (").append(a.stats().size()).append("):\n");
        // statId and displayName are padded to 10 and 8 columns so values line up, and longer
        // names are not cut. An empty grade and a negative qualityPercent are both printed as "-".
        for (ItemAnalysis.Stat st : a.stats()) {
            b.append("    - ").append(pad(st.statId(), 10))
                    .append(pad(st.displayName(), 8))
                    .append(st.value()).append(st.isPercent() ? "%" : "")
                    .append("  [").append(st.operation()).append("]")
                    .append("  grade=").append(st.grade().isEmpty() ? "-" : st.grade())
                    .append(" quality=").append(st.qualityPercent() < 0 ? "-" : st.qualityPercent() + "%")
                    .append("  weight=").append(st.weight())
                    .append(" canChange=").append(st.canChange())
                    .append(" slot=").append(st.slot())
                    .append(" random=").append(st.randomValue())
                    .append('\n');
        }

        // skills
        b.append("  skills (").append(a.skills().size()).append("):\n");
        for (ItemAnalysis.Skill sk : a.skills()) {
            // A null title prints "(no lore)", and the EP part is left out when epCost is null;
            // each skill's lines are indented beneath it.
            b.append("    [").append(sk.bindKey()).append("] ")
                    .append(sk.title() == null ? "(no lore)" : sk.title())
                    .append("   id=").append(sk.skillId())
                    .append(sk.epCost() == null ? "" : "   " + sk.epCost() + "EP")
                    .append('\n');
            for (String line : sk.lines()) {
                b.append("        - ").append(line).append('\n');
            }
        }

        // description
        b.append("  description (").append(a.description().size()).append("):\n");
        for (String d : a.description()) {
            b.append("      ").append(d).append('\n');
        }
        b.append("==========================================================\n");
        return b.toString();
    }

    private static String formatRequirement(ItemAnalysis.Requirement r) {
        if (r == null) {
            return "-";
        }
        return "display=\"" + r.display() + "\"  raw=" + r.rawConditions();
    }

    private static String hex(Integer rgb) {
        // Masking to the low 24 bits drops any alpha bits and formats six hex digits, e.g. 0x12AB
        // becomes "#0012AB"; null prints "-".
        return rgb == null ? "-" : String.format("#%06X", rgb & 0xFFFFFF);
    }

    /**
     * Right-pads with spaces to at least n characters and never truncates; null counts as empty,
     * so pad(null, 3) gives three spaces and pad("ab", 4) gives "ab  ".
     */
    private static String pad(String s, int n) {
        if (s == null) {
            s = "";
        }
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < n) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
