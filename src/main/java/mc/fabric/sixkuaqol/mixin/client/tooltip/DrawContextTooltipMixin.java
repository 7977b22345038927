/*
 * Wraps each tooltip draw at head and return. At head, the lines are passed to
 * TooltipImageCapture, and the scroll feature supplies a vertical offset from the tooltip's y and
 * line count. A nonzero offset pushes a translated matrix, and the return hook pops it. The shared
 * flag keeps the push and pop paired for each tooltip.
 */
package mc.fabric.sixkuaqol.mixin.client.tooltip;

import java.util.List;

import mc.fabric.sixkuaqol.client.feature.tooltip.TooltipScrollFeature;
import mc.fabric.sixkuaqol.client.render.TooltipImageCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 {@code DrawContext} 的 Tooltip 绘制（method_51434）前后注入：有截图请求时把这组行交给
 * {@link TooltipImageCapture}；过高的 Tooltip 按 {@link TooltipScrollFeature} 的位移平移矩阵。
 */
@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class DrawContextTooltipMixin {

    /** Whether HEAD pushed a matrix that RETURN has to pop. */
    @Unique private boolean sixkuaqol$shifted = false;

    @Inject(method = "method_51434", at = @At("HEAD"))
    private void sixkuaqol$beforeTooltip(class_327 font, List<class_2561> lines, int x, int y, CallbackInfo ci) {
        // Every tooltip goes to the capture, whether it is shifted or not.
        TooltipImageCapture.onTooltip(lines);
        int dy = TooltipScrollFeature.offsetFor(y, lines.size());
        // Flag records whether a push happened, so RETURN pops exactly once.
        sixkuaqol$shifted = dy != 0;
        if (sixkuaqol$shifted) ((class_332) (Object) this).method_51448().pushMatrix().translate(0, dy);
    }

    @Inject(method = "method_51434", at = @At("RETURN"))
    private void sixkuaqol$afterTooltip(class_327 font, List<class_2561> lines, int x, int y, CallbackInfo ci) {
        if (sixkuaqol$shifted) ((class_332) (Object) this).method_51448().popMatrix();
        // Reset so the next tooltip starts unshifted.
        sixkuaqol$shifted = false;
    }
}
