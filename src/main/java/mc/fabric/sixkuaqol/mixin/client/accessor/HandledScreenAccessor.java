/*
 * Exposes protected members of the mixed-in screen class through Mixin: an invoker for the slot
 * lookup at given coordinates and getter-only accessors for four int fields, read as the GUI
 * origin and background size.
 */
package mc.fabric.sixkuaqol.mixin.client.accessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * 访问 HandledScreen 的受保护字段（GUI 左上角偏移与背景尺寸）及按坐标查找槽位的方法。
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor {

    /**
     * May return null when nothing is at the point, so callers must check before use.
     */
    @Invoker("method_64240")
    @Nullable
    class_1735 sixkuaqol_getSlotAt(double x, double y);

    @Accessor("field_2776")
    int sixkuaqol_getX();

    @Accessor("field_2800")
    int sixkuaqol_getY();

    @Accessor("field_2792")
    int sixkuaqol_getBackgroundWidth();

    @Accessor("field_2779")
    int sixkuaqol_getBackgroundHeight();
}
