package mc.fabric.sixkuaqol.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * HUD 編輯介面：蓋在設定面板上，完成或 Esc 回到面板。
 *
 * <p>目前只有入口，編輯內容留待之後補上。
 */
@Environment(EnvType.CLIENT)
public final class ModernHudEditScreen extends class_437 {
    private final class_437 parent;

    public ModernHudEditScreen(class_437 parent) {
        super(class_2561.method_43470("HUD 編輯"));
        this.parent = parent;
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }
}
