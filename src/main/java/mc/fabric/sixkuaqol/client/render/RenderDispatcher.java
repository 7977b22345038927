package mc.fabric.sixkuaqol.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 世界渲染分发：把每帧的 WorldRenderContext 交给已登记的渲染器。
 *
 * <p>目前只有入口，登记与分发留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class RenderDispatcher {

    private RenderDispatcher() {}

    public static void dispatchWorld(WorldRenderContext context) {}
}
