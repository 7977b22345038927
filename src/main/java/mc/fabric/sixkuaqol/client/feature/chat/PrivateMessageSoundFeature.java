/*
 * Checks each incoming chat message for a private-message marker and triggers a notification sound
 * when it is found. The check only runs while the enabled flag is set, and that flag starts true.
 * onEnable and onDisable do nothing but flip that flag.
 */
package mc.fabric.sixkuaqol.client.feature.chat;

import java.util.regex.Pattern;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * 收到私聊消息时播放提示音。
 *
 * <p>默认启用
 */
@Environment(EnvType.CLIENT)
public class PrivateMessageSoundFeature implements Feature {

    /** 匹配形如 {@code <某人 -> 您>} 的私聊消息。 */
    private static final Pattern WHISPER = Pattern.compile("<[^<>]+->\\s*您\\s*>");

    private boolean enabled = true;

    @Override
    public String getId() {
        return "private_message_sound";
    }

    @Override
    public void onEnable() {
        this.enabled = true;
    }

    @Override
    public void onDisable() {
        this.enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The pattern is tested against the message's plain string, so formatting is ignored, and
     * find() lets the marker sit anywhere in it. For example, '<Steve -> 您> hi' matches because
     * [^<>]+ takes 'Steve ' and spaces are allowed around 您.
     */
    public void onMessage(class_2561 message) {
        if (!enabled) return;
        if (!WHISPER.matcher(message.getString()).find()) return;
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(class_3417.field_14793, 1.0F));
    }
}
