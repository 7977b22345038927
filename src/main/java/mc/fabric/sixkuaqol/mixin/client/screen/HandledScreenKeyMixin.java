/*
 * Adds behaviour driven by the hovered slot to the mixed-in screen. After each render it reports
 * hovered-slot changes to tooltip scrolling and draws the item flash. At the head of mouse and key
 * handling it routes the hovered stack to the marking, probe, analysis, export and tooltip-copy
 * features. Each handler looks up its feature through FeatureManager and skips the feature when it
 * is absent. A feature claims an event by setting the return value to true, which cancels the
 * original method. The key checks run in a fixed order and the first claim returns, so a key
 * matched by several features goes to the earliest.
 */
package mc.fabric.sixkuaqol.mixin.client.screen;

import java.util.List;
import java.util.stream.Collectors;

import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.debug.ItemAnalyzeProbeFeature;
import mc.fabric.sixkuaqol.client.feature.debug.ItemProbeFeature;
import mc.fabric.sixkuaqol.client.feature.equip.EquipMarkFeature;
import mc.fabric.sixkuaqol.client.feature.equip.ItemExportFeature;
import mc.fabric.sixkuaqol.client.feature.inventory.ItemCopyFeature;
import mc.fabric.sixkuaqol.client.feature.tooltip.TooltipScrollFeature;
import mc.fabric.sixkuaqol.client.render.CopyToast;
import mc.fabric.sixkuaqol.client.render.ItemFlash;
import mc.fabric.sixkuaqol.client.render.TooltipImageCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenKeyMixin {

    /**
     * This is the hovered slot read by every handler; it is null when the cursor is over no slot.
     */
    @Shadow @Nullable protected class_1735 field_2787;
    /**
     * This field and the next are the two fields the accessor exposes as X and Y; they are passed
     * to ItemFlash as its drawing origin.
     */
    @Shadow protected int field_2776;
    @Shadow protected int field_2800;

    /**
     * Builds the tooltip lines for a stack. It is called only after the hovered slot passes the
     * method_7681 guard.
     */
    @Shadow protected abstract List<class_2561> method_51454(class_1799 stack);

    /**
     * Holds the last slot reported to TooltipScrollFeature, compared by reference each frame. It
     * starts null, so a fresh screen with nothing hovered sends no notification, while leaving all
     * slots later does notify with null.
     */
    private class_1735 sixkuaqol_prevSlot = null;

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void onRender(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // 悬停槽位变化时通知提示框滚动功能
        if (field_2787 != sixkuaqol_prevSlot) {
            sixkuaqol_prevSlot = field_2787;
            TooltipScrollFeature.notifySlot(field_2787);
        }
        // Runs at TAIL, after the rest of this render method, and is called every frame whether or
        // not a flash was triggered.
        ItemFlash.render(context, field_2776, field_2800);
    }

    /**
     * 标记装备（Alt + 右键）
     */
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        // Alt is tested with a bit mask, so other held modifiers such as Shift do not stop the
        // mark click.
        boolean alt = (click.comp_4800().comp_4797() & GLFW.GLFW_MOD_ALT) != 0;
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_RIGHT && alt) {
            if (field_2787 != null && field_2787.method_7681()) {
                EquipMarkFeature mark = FeatureManager.get(EquipMarkFeature.class);
                // The click is consumed only when onMarkClick returns true; otherwise the original
                // click handling still runs.
                if (mark != null && mark.onMarkClick(field_2787.method_7677())) {
                    cir.setReturnValue(true);
                }
            }
        }
    }

    /**
     * 物品按键：T 键物品检视，G 键物品分析检视，导出键导出物品，以及提示框文本/图片复制。
     */
    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void onKeyPressed(class_11908 input, CallbackInfoReturnable<Boolean> cir) {
        // Only Shift and Control are checked, so Alt does not block the keys below.
        boolean shift = (input.comp_4797() & GLFW.GLFW_MOD_SHIFT) != 0;
        boolean ctrl = (input.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0;

        // 按T键：物品检视
        if (input.comp_4795() == GLFW.GLFW_KEY_T && !shift && !ctrl) {
            // If the probe is missing or declines, control falls through to the G, export and copy
            // checks instead of returning.
            if (field_2787 != null && field_2787.method_7681()) {
                ItemProbeFeature probe = FeatureManager.get(ItemProbeFeature.class);
                if (probe != null && probe.onProbeKey(field_2787.method_7677())) {
                    cir.setReturnValue(true);
                    return;
                }
            }
        }

        // 按G键：物品分析检视
        if (input.comp_4795() == GLFW.GLFW_KEY_G && !shift && !ctrl) {
            if (field_2787 != null && field_2787.method_7681()) {
                ItemAnalyzeProbeFeature analyze = FeatureManager.get(ItemAnalyzeProbeFeature.class);
                if (analyze != null && analyze.onProbeKey(field_2787.method_7677())) {
                    cir.setReturnValue(true);
                    return;
                }
            }
        }

        // 导出键：导出悬停物品
        if (!shift && !ctrl && field_2787 != null && field_2787.method_7681()) {
            // The export key is not fixed here, so matchesKey decides it; short-circuit && means
            // onExportKey runs only for a matching key.
            ItemExportFeature export = FeatureManager.get(ItemExportFeature.class);
            if (export != null && export.matchesKey(input) && export.onExportKey(field_2787.method_7677())) {
                cir.setReturnValue(true);
                return;
            }
        }

        // 复制悬停物品的提示框：文本或图片
        boolean isTextCopy = input.comp_4795() == GLFW.GLFW_KEY_C && shift && !ctrl;  // Shift + C
        // The two flags are mutually exclusive because one needs Shift and the other forbids it,
        // so at most one branch below runs.
        boolean isImageCopy = input.method_74242() && !shift;            // 复制物品提示框图片
        // Any other key returns without a value, letting the original handling proceed.
        if (!isTextCopy && !isImageCopy) return;

        ItemCopyFeature f = FeatureManager.get(ItemCopyFeature.class);
        // A missing or disabled copy feature leaves the key to the original handling instead of
        // consuming it.
        if (f == null || !f.isEnabled()) return;

        if (field_2787 == null || !field_2787.method_7681()) return;
        List<class_2561> lines = method_51454(field_2787.method_7677());
        // An empty tooltip copies nothing and does not consume the key, so no toast or flash
        // appears.
        if (lines.isEmpty()) return;

        if (isTextCopy) {
            // Each line is flattened with getString and joined with newlines, with no trailing
            // one; for example, the lines "Sword" and "Sharpness V" become "Sword\nSharpness V".
            String result = lines.stream()
                    .map(class_2561::getString)
                    .collect(Collectors.joining("\n"));
            // Hands the joined text to method_1455 on field_1774 of the client instance.
            class_310.method_1551().field_1774.method_1455(result);
            CopyToast.trigger();
            ItemFlash.trigger(field_2787);
        } else {
            // The capture request receives neither lines nor stack; in this path the built lines
            // serve only as the non-empty check.
            TooltipImageCapture.requestCapture();
            CopyToast.trigger();
            ItemFlash.trigger(field_2787);
        }
        // Reached only after one of the copy paths ran, so the key is consumed in both.
        cir.setReturnValue(true);
    }
}
