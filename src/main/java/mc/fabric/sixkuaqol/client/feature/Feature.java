package mc.fabric.sixkuaqol.client.feature;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

/**
 * 功能：可在设置面板开关的单元，以 getId() 对应设置中的键。
 */
@Environment(EnvType.CLIENT)
public interface Feature {
    /**
     * This is also the settings key, so two features with the same id are switched together.
     */
    String getId();

    void onEnable();

    void onDisable();

    /**
     * applySavedToggles calls onEnable or onDisable whatever the current state, so both must
     * accept repeated calls.
     */
    boolean isEnabled();

    /** 注册事件、按键与指令；在开关套用之后调用一次。 */
    default void registerEvents() {}

    /**
     * Called every client tick whether the feature is on or not; each feature checks its own
     * state.
     */
    default void onTick() {}

    /** 往 {@code /6kua dev} 节点追加本功能的调试子指令；默认不追加。 */
    default void registerDevCommands(LiteralArgumentBuilder<FabricClientCommandSource> dev) {}
}
