/*
 * Provides a component with id gif_loader whose init does nothing and whose onTick is left at the
 * empty interface default.
 */
package mc.fabric.sixkuaqol.client.component.gif;

import mc.fabric.sixkuaqol.client.component.Component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * GIF 加载组件（目前只有注册，尚无内容）。
 */
@Environment(EnvType.CLIENT)
public final class GifLoader implements Component {

    @Override public String id() { return "gif_loader"; }

    @Override public void init() {}
}
