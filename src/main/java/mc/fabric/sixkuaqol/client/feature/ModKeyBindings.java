/*
 * Defines the single key binding category shared by the mod's key bindings, identified by
 * namespace sixkuaqol and path quality_of_life.
 */
package mc.fabric.sixkuaqol.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_304;

/**
 * 按键功能体系的统一注册点：集中定义 Mod 按键分类。
 */
@Environment(EnvType.CLIENT)
public final class ModKeyBindings {

    /**
     * Private constructor, since the class only holds the static constant.
     */
    private ModKeyBindings() {
    }

    /** 六块QOL 的按键分类（按键设置中的独立分组）。 */
    public static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(
            class_2960.method_60655("sixkuaqol", "quality_of_life"));
}
