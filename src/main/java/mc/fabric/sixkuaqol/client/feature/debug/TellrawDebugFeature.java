package mc.fabric.sixkuaqol.client.feature.debug;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * 聊天消息拆解（开发者 debug）：DebugMode 的 {@code tellraw} 开着时把消息结构写进 log。
 *
 * <p>目前只有接口，拆解留待之后补上。
 */
@Environment(EnvType.CLIENT)
public class TellrawDebugFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "tellraw_debug"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    public void inspectGameMessage(class_2561 message, boolean overlay) {}

    public void inspectChatMessage(class_2561 message) {}
}
