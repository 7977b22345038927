package mc.fabric.sixkuaqol.client.screen;

import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * 選色器：選好顏色後以 0xRRGGBB 交給 {@code onPick}，返回上一層介面。
 *
 * <p>目前只有入口，選色介面留待之後補上；Esc 回到上一層。
 */
@Environment(EnvType.CLIENT)
public final class ColorPickerScreen extends class_437 {
    private final class_437 parent;
    private final int current;
    private final int defaultColor;
    private final IntConsumer onPick;

    public ColorPickerScreen(class_437 parent, int current, int defaultColor, IntConsumer onPick) {
        super(class_2561.method_43470("選擇顏色"));
        this.parent = parent;
        this.current = current;
        this.defaultColor = defaultColor;
        this.onPick = onPick;
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }
}
