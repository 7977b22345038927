/*
 * Keeps an ordered list of world renderers and hands each frame's context to all of them in
 * registration order. Registering the same renderer twice runs it twice per frame.
 */
package mc.fabric.sixkuaqol.client.render;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 世界渲染分发：把每帧的 WorldRenderContext 交给已登记的渲染器（按登记顺序）。
 */
@Environment(EnvType.CLIENT)
public final class RenderDispatcher {

    private static final List<Consumer<WorldRenderContext>> WORLD = new ArrayList<>();

    private RenderDispatcher() {}

    /** 登记一个世界渲染器；功能在 registerEvents 中调用一次。 */
    public static void registerWorld(Consumer<WorldRenderContext> renderer) {
        // The list only grows, so a registered renderer keeps receiving every frame from then on.
        WORLD.add(renderer);
    }

    public static void dispatchWorld(WorldRenderContext context) {
        for (Consumer<WorldRenderContext> r : WORLD) r.accept(context);
    }
}
