/*
 * Holds only an on/off flag under the settings id chat_image_preview; it starts enabled until
 * FeatureManager.applySavedToggles sets it from settings.
 */
package mc.fabric.sixkuaqol.client.feature.chat;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 聊天图片预览：悬停图片或 GIF 链接时显示预览（目前只有开关）。
 */
@Environment(EnvType.CLIENT)
public class ChatImagePreviewFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "chat_image_preview"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
