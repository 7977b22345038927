/*
 * Wraps two calls inside one method of the mixed-in class so that, while
 * FullGammaFeature.isActive() is true, one effect check reports true and one float strength call
 * returns 1.0. Both wrappers read the flag on every call, so toggling the feature applies at the
 * next invocation with no stored state. When the flag is off, each wrapper passes its arguments to
 * the original call unchanged.
 */
package mc.fabric.sixkuaqol.mixin.client.fullgamma;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import mc.fabric.sixkuaqol.client.feature.fullgamma.FullGammaFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * 满亮度伪装夜视：拦截光照纹理更新方法中的 {@code hasStatusEffect(NIGHT_VISION)} 检查与
 * {@code GameRenderer.getNightVisionStrength()} 调用，整套光照管线视作已处于夜视状态，
 * 方块/天空即自动满亮。
 */
@Environment(EnvType.CLIENT)
@Mixin(class_765.class)
public class LightmapFullGammaMixin {

    @WrapOperation(
            method = "method_3313",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_6059(Lnet/minecraft/class_6880;)Z")
    )
    private boolean sixkuaqol$forceNightVisionEffect(class_746 player, class_6880<class_1291> effect,
                                                     Operation<Boolean> original) {
        // This is an identity comparison: only the exact field_5925 entry is forced to true. Any
        // other effect queried through the same call still reaches the real check.
        if (FullGammaFeature.isActive() && effect == class_1294.field_5925) {
            return true;
        }
        return original.call(player, effect);
    }

    @WrapOperation(
            method = "method_3313",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_757;method_3174(Lnet/minecraft/class_1309;F)F")
    )
    private float sixkuaqol$forceNightVisionStrength(class_1309 entity, float tickDelta,
                                                     Operation<Float> original) {
        // The constant ignores both entity and tickDelta, and the original call is skipped
        // entirely while the feature is active.
        if (FullGammaFeature.isActive()) {
            return 1.0f;
        }
        return original.call(entity, tickDelta);
    }
}
