/*
 * Wires the client mod into Fabric events at startup. It fills the component and feature
 * registries, restores saved feature toggles, then attaches listeners that forward chat,
 * chest-screen, screen-render, world-render and tick events to the registered features and
 * components. Features are fetched by class through FeatureManager.get and skipped wherever that
 * returns null. Chat text passes through observing features first and is then rewritten by
 * ChatUrlCompressFeature, while chest screens get per-screen render and click hooks that chain
 * four features.
 */
package mc.fabric.sixkuaqol.client;

import mc.fabric.sixkuaqol.client.component.ComponentManager;
import mc.fabric.sixkuaqol.client.component.ComponentRegistry;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.feature.FeatureRegistry;
import mc.fabric.sixkuaqol.client.feature.backpack.BackpackSortFeature;
import mc.fabric.sixkuaqol.client.feature.chat.ChatUrlCompressFeature;
import mc.fabric.sixkuaqol.client.feature.chat.PrivateMessageSoundFeature;
import mc.fabric.sixkuaqol.client.feature.debug.ChestScanFeature;
import mc.fabric.sixkuaqol.client.feature.debug.TellrawDebugFeature;
import mc.fabric.sixkuaqol.client.feature.equip.EquipExportFeature;
import mc.fabric.sixkuaqol.client.feature.guidance.MonsterSpawnTrackingFeature;
import mc.fabric.sixkuaqol.client.feature.guidance.QuestTrackingFeature;
import mc.fabric.sixkuaqol.client.feature.interactions.InteractionOptionFeature;
import mc.fabric.sixkuaqol.client.feature.skill.SkillBuildExportFeature;
import mc.fabric.sixkuaqol.client.render.CopyToast;
import mc.fabric.sixkuaqol.client.render.RenderDispatcher;
import mc.fabric.sixkuaqol.client.render.WorldRenderContext;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_476;

/**
 * 6kuaQoL 客户端入口。
 *
 * 新增 Component：在 ComponentRegistry 中 register
 * 新增 Feature  ：在 FeatureRegistry 中 register
 */
@Environment(EnvType.CLIENT)
public class SixkuaqolClient implements ClientModInitializer {
    /**
     * Steps run in a fixed order. The AWT headless property is cleared before any AWT use, because
     * AWT reads it once when it first initialises. Registries are filled before saved toggles are
     * applied and before feature events are initialised, and only then are the listeners attached.
     */
    @Override
    public void onInitializeClient() {
        // 关闭 headless 模式，以便使用 AWT
        System.setProperty("java.awt.headless", "false");

        // 1. 注册所有 Component
        ComponentRegistry.registerAll();

        // 2. 注册所有 Feature
        FeatureRegistry.registerAll();

        // 3. 应用已保存的开关并初始化事件
        FeatureManager.applySavedToggles();
        FeatureManager.initEvents();

        // 4. 注册事件监听
        registerChatEvents();
        registerChestScreenEvents();
        registerRenderEvents();

        // 4.1 每 tick 驱动 Component 与 Feature
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Components tick before features at the end of every client tick, so swapping these
            // two calls changes which side sees the other's state from the current tick.
            ComponentManager.onTick();
            FeatureManager.onTick();
        });
    }

    // ── 聊天事件 ──

    private static void registerChatEvents() {
        // 游戏消息修改：依次分发给各功能，再压缩链接
        ClientReceiveMessageEvents.MODIFY_GAME.register(((message, overlay) -> {
            // Each observer below receives the original message, and none of their return values
            // feed into the result, so their order only matters for their side effects.
            TellrawDebugFeature debug = FeatureManager.get(TellrawDebugFeature.class);
            if (debug != null) debug.inspectGameMessage(message, overlay);
            InteractionOptionFeature io = FeatureManager.get(InteractionOptionFeature.class);
            if (io != null) io.onGameMessage(message, overlay);
            QuestTrackingFeature qt = FeatureManager.get(QuestTrackingFeature.class);
            if (qt != null) qt.onMessage(message);
            MonsterSpawnTrackingFeature mst = FeatureManager.get(MonsterSpawnTrackingFeature.class);
            if (mst != null) mst.onMessage(message);
            PrivateMessageSoundFeature pms = FeatureManager.get(PrivateMessageSoundFeature.class);
            if (pms != null) pms.onMessage(message);
            // Only this return value replaces the game message.
            return ChatUrlCompressFeature.transformText(message);
        }));

        // 聊天消息接收：若链接被压缩，则取消原消息并改为显示压缩后的版本
        ClientReceiveMessageEvents.ALLOW_CHAT.register(((message, signedMessage, sender, params, receptionTimestamp) -> {
            TellrawDebugFeature debug = FeatureManager.get(TellrawDebugFeature.class);
            if (debug != null) debug.inspectChatMessage(message);
            InteractionOptionFeature io = FeatureManager.get(InteractionOptionFeature.class);
            if (io != null) io.onChatMessage(message);

            // transformText must return the very same object when nothing is compressed, because
            // the identity check below relies on it; otherwise every chat message would be
            // cancelled and re-added.
            class_2561 modified = ChatUrlCompressFeature.transformText(message);
            if (modified == message) return true;

            class_310 mc = class_310.method_1551();
            // The compressed copy is queued through execute while returning false cancels the
            // original, so the chat ends up holding only the compressed version.
            mc.execute(() -> mc.field_1705.method_1743().method_1812(modified));
            return false;
        }));
    }

    // ── 箱子界面事件 ──

    private static void registerChestScreenEvents() {
        ScreenEvents.AFTER_INIT.register(((client, screen, scaledWidth, scaledHeight) -> {
            // Only class_476 screens get these hooks; every other screen returns here.
            if (!(screen instanceof class_476)) return;

            // Features are looked up once per screen initialisation and captured by the lambdas
            // below, so the set used stays fixed until the screen is initialised again.
            ChestScanFeature cs = FeatureManager.get(ChestScanFeature.class);
            EquipExportFeature ee = FeatureManager.get(EquipExportFeature.class);
            SkillBuildExportFeature sbe = FeatureManager.get(SkillBuildExportFeature.class);
            BackpackSortFeature bs = FeatureManager.get(BackpackSortFeature.class);

            ScreenEvents.afterRender(screen).register(((s, ctx, mx, my, td) -> {
                if (cs != null) cs.renderOnScreen(s, ctx, mx, my);
                if (ee != null) ee.renderOnScreen(s, ctx, mx, my);
                if (sbe != null) sbe.renderOnScreen(s, ctx, mx, my);
                if (bs != null) bs.renderOnScreen(s, ctx, mx, my);
            }));

            ScreenMouseEvents.allowMouseClick(screen).register(((s, click) -> {
                // Click checks chain in the order cs, ee, sbe, bs, and each runs only while allow
                // is still true. If ee returns false, sbe and bs are never asked and the click is
                // blocked. An absent feature counts as allowing.
                boolean allow = cs == null || cs.onMouseClick(s, click);
                if (allow && ee != null) allow = ee.onMouseClick(s, click);
                if (allow && sbe != null) allow = sbe.onMouseClick(s, click);
                if (allow && bs != null) allow = bs.onMouseClick(s, click);
                return allow;
            }));
        }));
    }

    // ── 通用渲染 ──

    private static void registerRenderEvents() {
        // 复制 Toast：覆盖所有 Screen
        ScreenEvents.AFTER_INIT.register(((client, screen, scaledWidth, scaledHeight) -> {
            // Registered for every screen on each initialisation, so the copy toast draws over
            // whatever screen is open.
            ScreenEvents.afterRender(screen).register(((s, ctx, mx, my, td) ->
                CopyToast.render(ctx, mx, my)));
        }));

        // 世界渲染：转发给 RenderDispatcher
        WorldRenderEvents.AFTER_ENTITIES.register(fabricCtx -> {
            // The position read here is packed with the matrices and consumers into the mod's own
            // WorldRenderContext before dispatch.
            class_243 camPos = fabricCtx.worldState().field_63082.field_63078;
            RenderDispatcher.dispatchWorld(new WorldRenderContext(
                fabricCtx.matrices(), fabricCtx.consumers(), camPos));
        });
    }
}
