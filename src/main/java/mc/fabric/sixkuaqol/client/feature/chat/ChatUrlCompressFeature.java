package mc.fabric.sixkuaqol.client.feature.chat;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * 聊天链接压缩：把图片链接显示成 [圖片] / [GIF] 标签。
 *
 * <p>目前 {@link #transformText(class_2561)} 原样返回，压缩留待之后补上。
 */
@Environment(EnvType.CLIENT)
public class ChatUrlCompressFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "chat_url_compress"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** Returns the very same instance when nothing changed; callers compare by identity. */
    public static class_2561 transformText(class_2561 text) {
        return text;
    }
}
