/*
 * Declares what ShopEnhanceFeature reads and sets on a merchant screen: the offer list, the scroll
 * row, the selected offer index, and the screen's top-left position.
 */
package mc.fabric.sixkuaqol.client.feature.shop;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1916;

/**
 * 商人界面对 ShopEnhanceFeature 开放的视图（由商人界面的 mixin 实现）。
 */
@Environment(EnvType.CLIENT)
public interface MerchantShopView {
    class_1916 sixkua$recipes();

    int sixkua$scrollRow();

    void sixkua$setScrollRow(int row);

    int sixkua$guiX();

    int sixkua$guiY();

    int sixkua$selectedIndex();

    void sixkua$select(int index);
}
