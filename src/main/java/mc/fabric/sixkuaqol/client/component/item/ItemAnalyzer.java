/*
 * Turns an item stack's QPItem custom-data compound and its lore lines into one ItemAnalysis
 * record, keeping text in its original wording. analyze reads the QPItem compound and its
 * equipment_options child once, flattens the lore to plain strings once, and hands these to the
 * build and parse helpers, each of which returns one section of the record. Stats pair node rows
 * with regex-matched lore lines purely by position after a slot sort. Skills merge lore blocks
 * with the node's key map. The static entry of works only after init has stored the instance in
 * the shared static field.
 */
package mc.fabric.sixkuaqol.client.component.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mc.fabric.sixkuaqol.client.component.Component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_5251;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * 物品自解析器。
 *
 * <p>只读物品自带的 QPItem 节点与 Lore，输出 {@link ItemAnalysis}。
 * <p>不写中文转化中间层，只给原始数据（文本统一保留本名）。
 */
@Environment(EnvType.CLIENT)
public final class ItemAnalyzer implements Component {

    /** 词条行：缩进两格以上的 名称 +值[%] [TIER]，可带 (xx%)。 */
    private static final Pattern STAT_LINE = Pattern.compile(
            "^\\s{2,}(.+?)\\s+[+\\-][0-9.]+%?\\s+\\[(MAX|[A-Z]+)\\](?:\\s*\\(([0-9.]+)%\\))?\\s*$");
    /** 技能块表头： [技能名 KEY] 数字 EP（EP 部分可选）。 */
    private static final Pattern SKILL_HEADER = Pattern.compile(
            "^\\[(.+)\\s+([A-Z]{1,3})\\]\\s*(?:(\\d+)\\s*EP)?\\s*$");
    /** 类型行：  類型：xxx。 */
    private static final Pattern TYPE_LINE = Pattern.compile("\u985e\u578b\\s*[:\uff1a]\\s*(.+?)\\s*$");
    /**
     * Matched as a substring of each lore line; the first line containing it marks where the
     * requirement display text begins.
     */
    private static final String COND_HEADER = "\u7a7f\u6234\u689d\u4ef6";

    /**
     * Written by init and read by of; while it is still null, of returns empty for every stack.
     */
    private static ItemAnalyzer instance;

    // Component

    @Override public String id() { return "item_analyzer"; }

    @Override public void init() { instance = this; }

    // Public API

    /** 便捷静态入口：任意物品 → 反解结果（未初始化时为空）。 */
    public static Optional<ItemAnalysis> of(class_1799 stack) {
        return instance == null ? Optional.empty() : instance.analyze(stack);
    }

    // 主入口：只读物品自带信息输出

    /**
     * 对一件物品做完整反解。
     *
     * @return 含 QPItem 节点的物品才返回非空结果；找不到 QPItem 一律空。
     */
    public Optional<ItemAnalysis> analyze(class_1799 stack) {
        if (stack == null || stack.method_7960()) return Optional.empty();
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData == null) return Optional.empty();
        class_2487 root = customData.method_57461();
        // Items without the QPItem compound are not analysed at all, so every returned analysis
        // carries one.
        class_2487 qpItem = root.method_10562("QPItem").orElse(null);
        if (qpItem == null) return Optional.empty();

        // opts may be null; every section builder below checks for this and falls back to empty
        // lists, zeros or null.
        class_2487 opts = qpItem.method_10562("equipment_options").orElse(null);
        // The lore is flattened once and the same list feeds the stat, requirement, skill and
        // type-line parsing.
        List<String> loreLines = plainLore(stack);
        List<LoreStat> loreStats = parseLoreStats(loreLines);

        // ── 基本信息 ──
        String qpType = qpItem.method_68564("type", "");
        String eqType = opts == null ? "" : opts.method_68564("type", "");
        ItemAnalysis.Category category;
        // WEAPON is chosen only from the equipment type prefix (e.g. "WEAPON:SWORD"), and this
        // check runs first, so it wins even when QPItem.type is "EQUIPMENT".
        if (!eqType.isEmpty() && eqType.startsWith("WEAPON")) category = ItemAnalysis.Category.WEAPON;
        else if ("EQUIPMENT".equals(qpType)) category = ItemAnalysis.Category.EQUIPMENT;
        else if ("MATERIAL".equals(qpType)) category = ItemAnalysis.Category.MATERIAL;
        else category = ItemAnalysis.Category.UNKNOWN;

        String type = eqType.isEmpty() ? qpType : eqType;
        // "WEAPON:SWORD" gives "SWORD"; a type without a colon is used whole, and a missing
        // equipment type gives "".
        String subType = eqType.contains(":") ? eqType.substring(eqType.indexOf(':') + 1) : eqType;

        // The component read here is tried first, and method_7964 supplies the name only when it
        // is absent.
        class_2561 nameText = stack.method_58694(class_9334.field_49631);
        if (nameText == null) nameText = stack.method_7964();
        String name = strip(nameText == null ? "" : nameText.getString());
        // The colour comes from the styled component tree, not from the stripped string, so
        // removing the section codes does not affect it.
        Integer rarityColor = firstColor(nameText);
        String rarity = qpItem.method_68564("rarity", "");

        // Stays null rather than 0 when the options compound or its level key is missing, so
        // callers can tell that no level was given.
        Integer requiredLevel = opts == null ? null : opts.method_10550("level").orElse(null);

        // ── 装备条件 ──
        ItemAnalysis.Requirement requirement = buildRequirement(opts, loreLines);

        // ── 词条 ──
        List<ItemAnalysis.Stat> stats = buildStats(opts, loreStats);

        // ── 技能 ──
        List<ItemAnalysis.Skill> skills = buildSkills(opts, loreLines);

        // ── 叙述 ──
        List<String> description = buildDescription(qpItem);

        // ── 物品状态 ──
        int recastCount = 0;
        ItemAnalysis.Upgrade upgrade = null;
        if (opts != null) {
            // A missing recast compound or count leaves the count at 0.
            recastCount = opts.method_10562("recast").flatMap(r -> r.method_10550("count")).orElse(0);
            class_2487 upgTag = opts.method_10562("upgrade").orElse(null);
            // Upgrade is null only when the compound is absent; a present but empty compound
            // yields 0/0.
            if (upgTag != null) {
                upgrade = new ItemAnalysis.Upgrade(
                        upgTag.method_68083("cur_times", 0),
                        upgTag.method_68083("max_times", 0));
            }
        }
        // A missing flag compound gives price 0 and false for all three booleans.
        class_2487 flag = qpItem.method_10562("flag").orElse(null);
        ItemAnalysis.Flags flags = new ItemAnalysis.Flags(
                flag == null ? 0 : flag.method_68083("sell_price", 0),
                flag != null && flag.method_68566("sellable", false),
                flag != null && flag.method_68566("upgradeable", false),
                flag != null && flag.method_68566("recastable", false));

        // ── 来源 ──
        String internalId = qpItem.method_68564("id", "");
        String hash = qpItem.method_68564("hash", "");
        // The itemsadder compound is read from the root custom data, beside QPItem rather than
        // inside it.
        class_2487 ia = root.method_10562("itemsadder").orElse(null);
        ItemAnalysis.Source source = new ItemAnalysis.Source(
                qpItem.method_68564("base_material", ""),
                qpItem.method_68564("model", ""),
                ia == null ? "" : ia.method_68564("namespace", ""),
                ia == null ? "" : ia.method_68564("id", ""));

        String typeDisplay = parseTypeDisplay(loreLines);

        return Optional.of(new ItemAnalysis(
                name, category, type, subType, typeDisplay,
                rarity, rarityColor, requiredLevel, requirement, stats, skills,
                description, recastCount, upgrade, flags,
                internalId, hash, source, qpItem));
    }

    // 章节实现

    /** 词条：节点 equipment_options.stats 按 slot 升序，与 Lore 词条行按序号配对；Lore 不足的部分留空。 */
    private static List<ItemAnalysis.Stat> buildStats(class_2487 opts, List<LoreStat> loreStats) {
        if (opts == null) return Collections.emptyList();
        class_2499 list = opts.method_10554("stats").orElse(null);
        if (list == null || list.isEmpty()) return Collections.emptyList();
        List<class_2487> rows = new ArrayList<>();
        // Non-compound entries are dropped before sorting, so they neither produce a stat nor use
        // up a lore line.
        for (class_2520 e : list) if (e instanceof class_2487 c) rows.add(c);
        // The slot sort (a missing slot counts as 0) lets index i pair with the i-th matching lore
        // stat line. For example, rows with slots 2, 0 and 1 become 0, 1, 2, and slot 0 takes the
        // first lore stat. Rows beyond the lore count get an empty name and grade and a percent of
        // -1, and surplus lore lines are ignored.
        rows.sort((a, b) -> Integer.compare(a.method_68083("slot", 0), b.method_68083("slot", 0)));

        List<ItemAnalysis.Stat> out = new ArrayList<>(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            class_2487 c = rows.get(i);
            LoreStat lore = i < loreStats.size() ? loreStats.get(i) : null;
            out.add(new ItemAnalysis.Stat(
                    c.method_68564("stat_id", ""),
                    lore == null ? "" : lore.name,
                    c.method_66563("final_value", 0f),
                    parseOperation(c.method_68564("operation", "")),
                    c.method_66563("weight", 0f),
                    c.method_68566("can_change", false),
                    c.method_68083("slot", 0),
                    c.method_66563("random_value", 0f),
                    lore == null ? "" : lore.grade,
                    lore == null ? -1f : lore.percent));
        }
        return out;
    }

    /** 节点原始 operation → 类型。 */
    private static ItemAnalysis.Operation parseOperation(String op) {
        // Any other string, including the empty default for a missing key, maps to UNKNOWN.
        return switch (op) {
            case "ADDITIVE" -> ItemAnalysis.Operation.ADDITIVE;
            case "ADDITIVE_MULTIPLIER" -> ItemAnalysis.Operation.ADDITIVE_MULTIPLIER;
            default -> ItemAnalysis.Operation.UNKNOWN;
        };
    }

    /** 一行 Lore 词条解析产物：名 / 档位原文 / 档位 %（-1 未知）。 */
    @Environment(EnvType.CLIENT)
    private record LoreStat(String name, String grade, float percent) {}

    /** 词条行解析： 名称 +值 [TIER] (xx%) / +值 [TIER]；无百分比时 MAX 记 100，其余 -1。 */
    private static List<LoreStat> parseLoreStats(List<String> loreLines) {
        List<LoreStat> out = new ArrayList<>();
        for (String line : loreLines) {
            // The line needs at least two leading spaces, a signed number and an upper-case tier
            // in brackets. For example, "  Attack +12 [A] (85.5%)" gives name "Attack", grade "A"
            // and percent 85.5.
            Matcher m = STAT_LINE.matcher(line);
            if (!m.matches()) continue;
            String grade = m.group(2);
            float pct;
            if (m.group(3) != null) pct = parseFloat(m.group(3), -1f);
            else pct = "MAX".equals(grade) ? 100f : -1f;
            out.add(new LoreStat(m.group(1).trim(), grade, pct));
        }
        return out;
    }

    /** 技能：节点 skills{key:id} + Lore 块表头，并集；有 Lore 块的键附上节点 id，节点中没有 Lore 块的键另行补录。 */
    private static List<ItemAnalysis.Skill> buildSkills(class_2487 opts, List<String> loreLines) {
        class_2487 skillMap = opts == null ? null : opts.method_10562("skills").orElse(null);
        List<SkillDraft> drafts = new ArrayList<>();
        SkillDraft cur = null;
        for (String raw : loreLines) {
            // Headers are matched on trimmed text. For example, "[Fire Slash R] 20 EP" gives title
            // "Fire Slash", key "R" and ep 20, because the greedy title backtracks to the last
            // space before the key.
            String t = raw.trim();
            Matcher hm = SKILL_HEADER.matcher(t);
            if (hm.matches()) {
                // A header without EP gives null, and so does an EP too large for an int.
                cur = new SkillDraft(hm.group(1).trim(), hm.group(2), hm.group(3) == null ? null : parseInt(hm.group(3), null));
                drafts.add(cur);
                continue;
            }
            // Dash lines after a header join that block with the dash and any following spaces
            // removed. Any other line, even a blank one, closes the block, so a later stray dash
            // line is dropped.
            if (cur != null && t.startsWith("-")) { cur.lines.add(t.replaceFirst("^-\\s*", "")); continue; }
            cur = null;
        }
        List<ItemAnalysis.Skill> out = new ArrayList<>();
        // Holds every lore key. A repeated header therefore yields two entries, and the node map
        // only adds keys that no lore block produced.
        List<String> covered = new ArrayList<>();
        for (SkillDraft d : drafts) {
            // A lore key that the node map lacks gets a null skillId.
            String skillId = skillMap == null ? null : skillMap.method_10558(d.bindKey).orElse(null);
            covered.add(d.bindKey);
            out.add(new ItemAnalysis.Skill(d.bindKey, skillId, d.title, d.ep, List.copyOf(d.lines)));
        }
        if (skillMap != null) {
            // Node-only keys are appended after all lore-derived skills, with a null title and ep
            // and no lines.
            for (String key : skillMap.method_10541()) {
                if (covered.contains(key)) continue;
                out.add(new ItemAnalysis.Skill(key, skillMap.method_68564(key, ""), null, null, Collections.emptyList()));
            }
        }
        return out;
    }

    /** 技能块解析中间体。 */
    @Environment(EnvType.CLIENT)
    private static final class SkillDraft {
        final String title;
        final String bindKey;
        final Integer ep;
        final List<String> lines = new ArrayList<>();
        SkillDraft(String title, String bindKey, Integer ep) { this.title = title; this.bindKey = bindKey; this.ep = ep; }
    }

    /** 装备条件：节点 conditions[] + Lore「穿戴條件」下方首个非空行。 */
    private static ItemAnalysis.Requirement buildRequirement(class_2487 opts, List<String> loreLines) {
        List<String> conditions = new ArrayList<>();
        if (opts != null) {
            class_2499 cond = opts.method_10554("conditions").orElse(null);
            if (cond != null) {
                // Only elements for which method_68658 yields a value are kept; other entries are
                // skipped silently.
                for (class_2520 e : cond) e.method_68658().ifPresent(conditions::add);
            }
        }
        String display = null;
        for (int i = 0; i < loreLines.size(); i++) {
            // Only the first matching line counts. The display is the next non-blank line,
            // trimmed, or null when no such line follows.
            if (loreLines.get(i).contains(COND_HEADER)) {
                for (int j = i + 1; j < loreLines.size(); j++) {
                    String next = loreLines.get(j).trim();
                    if (!next.isEmpty()) { display = next; break; }
                }
                break;
            }
        }
        // Null only when the node has no usable conditions and the lore has no display line.
        if (conditions.isEmpty() && display == null) return null;
        return new ItemAnalysis.Requirement(conditions, display);
    }

    /** 叙述：节点 lore[]（跳过 "{divider}" / "$" 资源键），剥色。 */
    private static List<String> buildDescription(class_2487 qpItem) {
        class_2499 lore = qpItem.method_10554("lore").orElse(null);
        if (lore == null) return Collections.emptyList();
        List<String> out = new ArrayList<>();
        for (class_2520 e : lore) {
            String s = e.method_68658().orElse("");
            // The skip checks run on the raw text, before strip removes the colour codes.
            if (s.isEmpty() || s.startsWith("$") || s.equalsIgnoreCase("{divider}")) continue;
            out.add(strip(s));
        }
        return out;
    }

    /** Lore「類型：」后的文本；找不到为 null。 */
    private static String parseTypeDisplay(List<String> loreLines) {
        for (String line : loreLines) {
            Matcher m = TYPE_LINE.matcher(line);
            // find rather than matches, so the label may sit anywhere in the line; the first
            // matching line wins.
            if (m.find()) return m.group(1).trim();
        }
        return null;
    }

    // 低层工具

    private static List<String> plainLore(class_1799 stack) {
        class_9290 loreComp = stack.method_58694(class_9334.field_49632);
        if (loreComp == null) return Collections.emptyList();
        List<String> out = new ArrayList<>();
        // getString flattens each line's component tree into plain text, dropping all styling.
        for (class_2561 line : loreComp.comp_2400()) out.add(line.getString());
        return out;
    }

    /** 深度优先取第一个带 TextColor 的段的 RGB；无任何颜色段时为 null。 */
    private static Integer firstColor(class_2561 t) {
        if (t == null) return null;
        // The node's own colour is checked before its siblings, depth first. A coloured child of
        // the first sibling therefore beats a coloured second sibling.
        class_5251 col = t.method_10866().method_10973();
        if (col != null) return col.method_27716();
        for (class_2561 s : t.method_10855()) { Integer c = firstColor(s); if (c != null) return c; }
        return null;
    }

    /**
     * Removes each section sign together with the single character after it; for example,
     * "§6§lSword" becomes "Sword".
     */
    private static String strip(String s) { return s.replaceAll("\u00a7.", ""); }

    /**
     * Returns def instead of throwing on malformed text, so a bad lore number becomes the caller's
     * fallback value.
     */
    private static float parseFloat(String s, float def) {
        try { return Float.parseFloat(s); } catch (NumberFormatException e) { return def; }
    }

    /**
     * The default may be null, which is how a malformed EP count ends up as a null epCost.
     */
    private static Integer parseInt(String s, Integer def) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return def; }
    }
}
