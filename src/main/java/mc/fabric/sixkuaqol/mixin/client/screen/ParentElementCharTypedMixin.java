/*
 * Hooks the parent element's character input at its head, so inventory search can take typed
 * characters on handled screens before the normal element handling sees them.
 */
package mc.fabric.sixkuaqol.mixin.client.screen;

import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.inventory.InventorySearchFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_4069;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在父元素的 {@code charTyped} 头部注入：仅对 {@code HandledScreen} 生效，
 * 先交由 {@link InventorySearchFeature} 处理字符输入，已处理则拦截原版逻辑。
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4069.class)
public interface ParentElementCharTypedMixin {

    @Inject(method = "method_25400", at = @At("HEAD"), cancellable = true)
    private void sixkuaqol$charTyped(class_11905 input, CallbackInfoReturnable<Boolean> cir) {
        // The injection runs for any implementer that uses this method, so this instanceof check
        // limits it to class_465 and leaves other screens and widgets alone.
        if (!((Object) this instanceof class_465)) return;
        InventorySearchFeature f = FeatureManager.get(InventorySearchFeature.class);
        if (f != null && f.onCharTyped((class_437)(Object) this, input)) {
            // Only a true result from onCharTyped cancels the original; a false result or a
            // missing feature lets normal character handling continue.
            cir.setReturnValue(true);
        }
    }
}
