/*
 * Draws two overlays each time the slot-rendering method returns: the inventory search overlay
 * first and the equip-mark stars second, so the stars paint over the search mask. Each feature is
 * looked up on every call and skipped when absent.
 */
package mc.fabric.sixkuaqol.mixin.client.screen;

import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.equip.EquipMarkFeature;
import mc.fabric.sixkuaqol.client.feature.inventory.InventorySearchFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 {@code HandledScreen} 的槽位渲染返回处绘制库存搜索高亮遮罩与标记星号。
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenSlotsMixin {

    @Inject(method = "method_64508", at = @At("RETURN"))
    private void sixkuaqol$searchOverlay(class_332 context, int mouseX, int mouseY, CallbackInfo ci) {
        InventorySearchFeature f = FeatureManager.get(InventorySearchFeature.class);
        // The cast through Object lets the mixin pass itself as the screen type the features
        // expect; at runtime this is the target screen instance.
        if (f != null) f.drawOverlay((class_437)(Object) this, context);
        EquipMarkFeature mark = FeatureManager.get(EquipMarkFeature.class);
        if (mark != null) mark.drawStars((class_437)(Object) this, context);
    }
}
