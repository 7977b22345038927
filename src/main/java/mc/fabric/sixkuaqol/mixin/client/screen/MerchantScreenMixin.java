package mc.fabric.sixkuaqol.mixin.client.screen;

import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.shop.MerchantShopView;
import mc.fabric.sixkuaqol.client.feature.shop.ShopEnhanceFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1728;
import net.minecraft.class_1916;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_492;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 商人界面：向 ShopEnhanceFeature 开放 {@link MerchantShopView}；功能生效时以两列网格取代原版交易列表
 * （绘制、点击、滚轮都交给功能，未命中网格的点击仍照常交给容器处理）。
 */
@Environment(EnvType.CLIENT)
@Mixin(class_492.class)
public abstract class MerchantScreenMixin extends class_465<class_1728> implements MerchantShopView {

    /** 原版：选中的交易、列表首行的交易（网格下当作首行的行号）。 */
    @Shadow private int field_19161;
    /**
     * The grid uses this as its own first-row index, so scrolling survives in the vanilla field.
     */
    @Shadow private int field_19163;

    /** 原版：把选中的交易发给服务器并切换过去。 */
    @Shadow protected abstract void method_2496();

    /**
     * Only satisfies the superclass constructor; a mixin class is never built through it.
     */
    private MerchantScreenMixin(class_1728 handler, class_2561 title) {
        super(handler, title);
    }

    @Override public class_1916 sixkua$recipes() { return method_17577().method_17438(); }
    @Override public int sixkua$scrollRow() { return field_19163; }
    @Override public void sixkua$setScrollRow(int row) { field_19163 = row; }
    @Override public int sixkua$guiX() { return field_2776; }
    @Override public int sixkua$guiY() { return field_2800; }
    @Override public int sixkua$selectedIndex() { return field_19161; }

    /** Selects as the vanilla list does, so the server hears of it the same way. */
    @Override
    public void sixkua$select(int index) {
        field_19161 = index;
        // The index must be stored first, because this call sends the currently selected offer.
        method_2496();
    }

    /** Null while the feature is off or the merchant has no offers: the vanilla screen runs unchanged. */
    private ShopEnhanceFeature sixkuaqol$activeShop() {
        ShopEnhanceFeature f = FeatureManager.get(ShopEnhanceFeature.class);
        // When this returns null, every injector below returns without cancelling and the vanilla
        // code runs.
        return f != null && f.isActive(this) ? f : null;
    }

    /**
     * The container part (background, slots, tooltip) is still drawn by the parent; only the vanilla
     * offer list is replaced by the grid.
     */
    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void sixkuaqol$render(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ShopEnhanceFeature f = sixkuaqol$activeShop();
        if (f == null) return;
        // Calls the handled-screen render, which skips this class's own render body, so the
        // vanilla offer list is never drawn.
        super.method_25394(ctx, mouseX, mouseY, delta);
        f.render(this, ctx, mouseX, mouseY);
        // Cancels only after the grid is drawn, so the vanilla body does not run a second time.
        ci.cancel();
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void sixkuaqol$click(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        ShopEnhanceFeature f = sixkuaqol$activeShop();
        // A click that misses every cell skips the hidden vanilla list and goes to the slots.
        if (f != null) cir.setReturnValue(f.mouseClicked(this, click, doubled) || super.method_25402(click, doubled));
    }

    @Inject(method = "method_25401", at = @At("HEAD"), cancellable = true)
    private void sixkuaqol$scroll(double mouseX, double mouseY, double horizontal, double vertical,
                                  CallbackInfoReturnable<Boolean> cir) {
        ShopEnhanceFeature f = sixkuaqol$activeShop();
        // Scroll the grid does not use goes to the handled screen, skipping the vanilla list
        // scrolling.
        if (f != null) cir.setReturnValue(f.mouseScrolled(this, mouseX, mouseY, vertical)
                || super.method_25401(mouseX, mouseY, horizontal, vertical));
    }
}
