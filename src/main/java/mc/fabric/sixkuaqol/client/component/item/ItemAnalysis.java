package mc.fabric.sixkuaqol.client.component.item;

import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;

/**
 * 反解出来的一件物品完整数据包（解析器的产物）。
 *
 * <p>所有字段均由物品自带的节点（{@code minecraft:custom_data.QPItem}）与 Lore 直接读出或按固定规则算出，
 * 因此本对象不含任何人工语义映射。
 *
 * <p>所有可见文本均保留原始大小写与原样，解析器只做剥色 / 去装饰、不改写词义。
 */
@Environment(EnvType.CLIENT)
public record ItemAnalysis(
        // ── 基本信息 ──
        String name,                  // 显示名（剥色）
        ItemAnalysis.Category category,
        String type,                  // equipment_options.type（如 "WEAPON:SWORD"），为空时取 QPItem.type
        String subType,               // equipment_options.type 冒号后的部分；无冒号时同 equipment_options.type
        String typeDisplay,           // Lore「類型：x」原文，找不到为 null
        String rarity,                // QPItem.rarity
        Integer rarityColor,          // 名字中首个 TextColor 的 RGB（可能为 null）

        // ── 装备条件 ──
        Integer requiredLevel,        // equipment_options.level
        ItemAnalysis.Requirement requirement,      // conditions[] + Lore 条件行；无条件品 = requirement 为 null

        // ── 词条 ──
        List<ItemAnalysis.Stat> stats,             // equipment_options.stats[] 与 Lore 词条行（按序配对）

        // ── 技能 ──
        List<ItemAnalysis.Skill> skills,           // equipment_options.skills{key:skillId} ∪ Lore 技能块表头

        // ── 叙述 ──
        List<String> description,     // NBT QPItem.lore[]（跳过 "{divider}" 与 "$" 资源键）

        // ── 物品状态 ──
        int recastCount,
        ItemAnalysis.Upgrade upgrade,              // equipment_options.upgrade；无则 null
        ItemAnalysis.Flags flags,

        // ── 来源 ──
        String internalId,            // QPItem.id（物品内部 ID，非词条）
        String hash,                  // QPItem.hash
        ItemAnalysis.Source source,                // base_material / model / itemsadder

        /** 解析时使用的原始 QPItem NBT。 */
        class_2487 rawQpItem) {

    /**
     * Category comes from the analyzer. WEAPON is checked first, on equipment_options.type.
     * EQUIPMENT and MATERIAL come from QPItem.type. Anything else is UNKNOWN.
     */
    @Environment(EnvType.CLIENT)
    public enum Category { WEAPON, EQUIPMENT, MATERIAL, UNKNOWN }

    /** 词条运算方式。 */
    @Environment(EnvType.CLIENT)
    public enum Operation {
        /**
         * This is a flat addition. isPercent is false, so the value shows as a plain number.
         */
        ADDITIVE,
        /** 按百分比显示的加成。 */
        ADDITIVE_MULTIPLIER,
        /**
         * Any operation string other than the two exact names maps here. The match is
         * case-sensitive, so "additive" also lands here.
         */
        UNKNOWN;

        /**
         * Only ADDITIVE_MULTIPLIER counts as a percentage. UNKNOWN is treated as non-percent.
         */
        public boolean isPercent() { return this == ADDITIVE_MULTIPLIER; }
    }

    /** 装备条件。{@code rawConditions} 为节点原串；display 为 Lore「穿戴條件」下方首个非空行。 */
    @Environment(EnvType.CLIENT)
    public record Requirement(List<String> rawConditions, String display) {}

    /** 词条。 */
    @Environment(EnvType.CLIENT)
    public record Stat(
            String statId,
            String displayName,       // Lore 词条行中值前的词条名
            float value,                // final_value（节点给出的最终值）
            ItemAnalysis.Operation operation,
            float weight,
            boolean canChange,
            int slot,                   // 节点 slot，用于排序与 Lore 对位
            float randomValue,          // 词条随机增量（节点 random_value）
            String grade,               // Lore 方括号内的档位原文（如 MAX）
            float qualityPercent) {     // 词条档位 %（-1=未知）

        /**
         * This delegates to the operation. The operation is never null, because parseOperation
         * always returns an enum constant.
         */
        public boolean isPercent() { return operation.isPercent(); }
    }

    /** 技能。 */
    @Environment(EnvType.CLIENT)
    public record Skill(
            String bindKey,            // Lore 表头中的键名 / skills 节点键
            String skillId,             // equipment_options.skills.* 值（节点）
            String title,               // Lore 表头的技能名（"[名称 KEY] 数字 EP"）；无块时为 null
            Integer epCost,             // 表头 EP（未书写为 null）
            List<String> lines) {}      // Lore 块内 "- x" 行（去掉前导 "-"）

    /**
     * Both fields default to 0 when cur_times or max_times are missing. So Upgrade(0, 0) means the
     * upgrade node exists but is empty. A null Upgrade means there is no node at all.
     */
    @Environment(EnvType.CLIENT)
    public record Upgrade(int current, int max) {}

    /**
     * When the flag node is absent, every field takes its default: price 0 and all booleans false.
     */
    @Environment(EnvType.CLIENT)
    public record Flags(int sellPrice, boolean sellable, boolean upgradeable, boolean recastable) {}

    /**
     * Missing fields are empty strings, never null. The itemsadder pair is read from the root
     * custom data, not from QPItem.
     */
    @Environment(EnvType.CLIENT)
    public record Source(String baseMaterial, String model, String itemsadderNamespace, String itemsadderId) {}

    // ── 便捷查询 ──

    public boolean isWeapon() { return category == Category.WEAPON; }

    /**
     * UNKNOWN items answer false to all three category checks.
     */
    public boolean isEquipment() { return category == Category.EQUIPMENT; }

    public boolean isMaterial() { return category == Category.MATERIAL; }

    /** 该物是否含词条。 */
    public boolean hasStats() { return stats != null && !stats.isEmpty(); }

    /** 取指定 statId 的词条（找不到时为空）。 */
    public Optional<Stat> stat(String statId) {
        // stats is normally an empty list, not null. This guard only covers instances built by
        // hand.
        if (stats == null) return Optional.empty();
        // If several stats share a statId, only the first in slot order is returned.
        return stats.stream().filter(s -> s.statId().equals(statId)).findFirst();
    }

    /** 取指定绑定键的技能（找不到时为空）。 */
    public Optional<Skill> skill(String bindKey) {
        if (skills == null) return Optional.empty();
        // The comparison starts from the argument, so a Skill with a null bindKey is skipped
        // instead of throwing. A null argument would still throw.
        return skills.stream().filter(s -> bindKey.equals(s.bindKey())).findFirst();
    }
}
