package mc.fabric.sixkuaqol.client.feature.chat;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/**
 * 聊天链接压缩：把图片链接显示成 [圖片] / [GIF] 标签，点击仍打开、悬停仍显示原链接。
 */
@Environment(EnvType.CLIENT)
public class ChatUrlCompressFeature implements Feature {

    // http(s) link ending in an image extension, optionally followed by a ?query; the link ends
    // where a character that could continue it is absent, so `a.png。` matches and `a.png.html`
    // does not. Spaces, quotes and brackets end the link too.
    private static final String URL_TAIL = "[\\w.%/=&~+#-]";
    private static final Pattern IMAGE_URL = Pattern.compile("(?i)https?://[^\\s<>\"|{}^`\\\\\\[\\]]+?\\.(png|jpe?g|webp|gif)"
            + "(\\?" + URL_TAIL + "*)?(?!" + URL_TAIL + ")");

    private boolean enabled = true;

    @Override public String getId() { return "chat_url_compress"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** Returns the very same instance when nothing changed; callers compare by identity. */
    public static class_2561 transformText(class_2561 text) {
        ChatUrlCompressFeature self = FeatureManager.get(ChatUrlCompressFeature.class);
        if (self == null || !self.enabled) return text;
        return compress(text);
    }

    /**
     * 逐个部分处理：部分自己的文字按链接切开，链接换成标签，其余文字与子部分照原顺序接在后面。
     * 该部分与子部分都没有链接时返回原实例。
     */
    private static class_2561 compress(class_2561 part) {
        List<class_2561> children = new ArrayList<>();
        boolean changed = false;
        // Children are compressed first. Any child that comes back as a new instance marks this
        // part changed.
        for (class_2561 child : part.method_10855()) {
            class_2561 c = compress(child);
            changed |= c != child;
            children.add(c);
        }
        String own = part.method_27662().getString();
        class_2583 style = part.method_10866();
        // An empty root carrying the part's style, so the rebuilt text keeps the original's style
        // at the top.
        class_5250 out = class_2561.method_43470("").method_27694(s -> style);
        int from = 0;
        for (Matcher m = IMAGE_URL.matcher(own); m.find(); ) {
            URI uri;
            try {
                uri = new URI(m.group());
            } catch (URISyntaxException e) {
                continue; // e.g. a stray '%': not a link the game could open, so it stays text
            }
            // Text between links keeps the same style. An empty gap adds nothing.
            if (m.start() > from) out.method_10852(literal(own.substring(from, m.start()), style));
            // The label keeps the part's own style and adds the link's click and hover.
            out.method_10852(literal(m.group(1).equalsIgnoreCase("gif") ? "[GIF]" : "[圖片]", style
                    .method_10958(new class_2558.class_10608(uri))
                    .method_10949(new class_2568.class_10613(class_2561.method_43470(m.group())))));
            // from only moves past links that became labels, so a skipped link stays inside the
            // following text.
            from = m.end();
        }
        // from stays 0 only when no label went in.
        if (from == 0 && !changed) return part;
        // The tail after the last label; the children come after it, in their original order.
        if (from < own.length()) out.method_10852(literal(own.substring(from), style));
        children.forEach(out::method_10852);
        return out;
    }

    private static class_5250 literal(String text, class_2583 style) {
        // The lambda ignores the incoming style and applies the given one whole.
        return class_2561.method_43470(text).method_27694(s -> style);
    }
}
