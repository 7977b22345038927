/*
 * Holds only an on/off flag under the settings id chat_copy; it starts enabled until
 * FeatureManager.applySavedToggles sets it from settings.
 */
package mc.fabric.sixkuaqol.client.feature.chat;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 聊天复制：右键聊天消息复制整条文字（目前只有开关）。
 */
@Environment(EnvType.CLIENT)
public class ChatCopyFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "chat_copy"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
