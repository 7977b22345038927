package mc.fabric.sixkuaqol.client.feature.interactions;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * 快捷对话：收集 NPC 对话选项，按数字键 1-9 选取。
 *
 * <p>目前只有接口，收集与按键留待之后补上。
 */
@Environment(EnvType.CLIENT)
public class InteractionOptionFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "interaction_option"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    public void onGameMessage(class_2561 message, boolean overlay) {}

    public void onChatMessage(class_2561 message) {}
}
