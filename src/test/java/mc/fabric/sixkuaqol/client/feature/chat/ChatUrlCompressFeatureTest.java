/*
 * Checks that ChatUrlCompressFeature turns an http or https link whose path ends in an image
 * extension into a short label, [GIF] for .gif and [圖片] otherwise, both in system and player chat
 * and through the static transformText. The label keeps a click that opens the full URL and a
 * hover that shows it. Text with no such link, or any text while the feature is off, comes back as
 * the very same object. A link inside a styled part keeps that style on its label, and the parts
 * around it keep their order.
 */
package mc.fabric.sixkuaqol.client.feature.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.GameData;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ChatUrlCompressFeatureTest {
    /**
     * on() enables it before each test, so a test that switches it off need not restore it.
     */
    private ChatUrlCompressFeature feature;

    @BeforeEach
    void on() throws Exception {
        Game.start();
        feature = FeatureManager.get(ChatUrlCompressFeature.class);
        feature.onEnable();
    }

    @Test
    void imageLinksShowOnceAsLabelsThatStillOpenAndShowTheUrl() throws Exception {
        // Two links in one line give two labels; the printed line lists the click targets after
        // the text in the order the links appeared.
        String out = Printed.during(() -> Game.system("看 https://i.imgur.com/a.png 和 https://x.com/d.gif 喔", false));
        assertEquals(List.of("[chat] 看 [圖片] 和 [GIF] 喔 <click open_url https://i.imgur.com/a.png> <click open_url https://x.com/d.gif>"), out.lines().toList());
        assertEquals(Map.of("[圖片]", "https://i.imgur.com/a.png", "[GIF]", "https://x.com/d.gif"), links(last()));

        // Player chat goes through the same rewrite as system text.
        out = Printed.during(() -> Game.chat("<Bob> https://i.imgur.com/b.webp"));
        assertEquals(List.of("[chat] <Bob> [圖片] <click open_url https://i.imgur.com/b.webp>"), out.lines().toList());
        assertEquals(Map.of("[圖片]", "https://i.imgur.com/b.webp"), links(last()));
    }

    @Test
    void unchangedTextIsTheSameInstanceAndOffChangesNothing() {
        class_2561 plain = GameData.text("沒有圖 https://example.com/page.html");
        // assertSame: a line with only a non-image link is returned as is, not rebuilt.
        assertSame(plain, ChatUrlCompressFeature.transformText(plain));
        class_2561 link = GameData.text("https://i.imgur.com/a.png");
        // Even an image link passes through untouched while off; turned back on, a new text is
        // built for it.
        feature.onDisable();
        assertSame(link, ChatUrlCompressFeature.transformText(link));
        feature.onEnable();
        assertNotSame(link, ChatUrlCompressFeature.transformText(link));
    }

    /**
     * Cases: the extension ignores case; a query string stays part of the link and the full-width
     * stop after it is kept as text; several links in one line each get a label; an extension must
     * end the path, so .png.html and .pngx stay; ftp is not matched; a URL containing % stays as
     * typed while the next link on the line is still replaced.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "https://a.b/c.PNG | [圖片]",
        "見 http://a.b/c.jpeg?w=1&h=2。 | 見 [圖片]。",
        "https://a.b/c.webp https://a.b/d.GIF https://a.b/e.jpg | [圖片] [GIF] [圖片]",
        "https://a.b/c.png.html | https://a.b/c.png.html",
        "https://a.b/c.pngx | https://a.b/c.pngx",
        "ftp://a.b/c.png | ftp://a.b/c.png",
        "https://a.b/100%.png https://a.b/ok.png | https://a.b/100%.png [圖片]"})
    void findsImageLinks(String line, String shown) {
        assertEquals(shown, ChatUrlCompressFeature.transformText(GameData.text(line)).getString());
    }

    @Test
    void aLinkInsideAStyledPartKeepsThatStyleAndTheOrderOfTheRest() {
        // A plain root "A " with two children: a red bold part holding the link, and a plain " B".
        class_2561 in = GameData.text("{\"text\":\"A \",\"extra\":[{\"text\":\"see https://a.b/c.gif now\",\"color\":\"red\","
                + "\"bold\":true},{\"text\":\" B\"}]}");
        class_2561 out = ChatUrlCompressFeature.transformText(in);
        // The red part is split around the label, so "see " and " now" keep their place.
        assertEquals("A see [GIF] now B", out.getString());
        class_2561 label = part(out, "[GIF]");
        // The label inherits the part's red colour and its bold flag.
        assertEquals(0xFF5555, label.method_10866().method_10973().method_27716());
        assertTrue(label.method_10866().method_10984());
        // The untouched " B" child is the same object as the output's last child, so parts after
        // the link are reused rather than rebuilt.
        assertSame(in.method_10855().get(1), out.method_10855().get(out.method_10855().size() - 1));
    }

    private static class_2561 last() {
        return Game.MC.field_1705.method_1743().last;
    }

    /** Each label with a link: label → URL, checking that hovering shows the same URL. */
    private static Map<String, String> links(class_2561 t) {
        // Insertion order follows the depth-first walk; a label that appears twice keeps only the
        // URL of its last occurrence, since putAll overwrites.
        Map<String, String> links = new LinkedHashMap<>();
        // Only a part whose click is a class_2558.class_10608 counts; its hover must then be a
        // class_2568.class_10613 whose text equals the URL, or the cast or assert fails.
        if (t.method_10866().method_10970() instanceof class_2558.class_10608 open) {
            String url = open.uri().toString();
            assertEquals(url, ((class_2568.class_10613) t.method_10866().method_10969()).value().getString());
            links.put(t.method_27662().getString(), url);
        }
        for (class_2561 c : t.method_10855()) links.putAll(links(c));
        return links;
    }

    /**
     * Depth-first search for the first part whose own text equals text; null when no part matches.
     */
    private static class_2561 part(class_2561 t, String text) {
        if (t.method_27662().getString().equals(text)) return t;
        for (class_2561 c : t.method_10855()) {
            class_2561 p = part(c, text);
            if (p != null) return p;
        }
        return null;
    }
}
