package mc.fabric.sixkuaqol.client.feature.guidance;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mc.fabric.sixkuaqol.client.component.guidance.GuidanceMarkerStore;
import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * 任务追踪：任务指引消息带坐标时，经 GuidanceMarkerStore 标出位置。
 *
 * <p>Accepts `[任務指引] <TARGET> (X, Y, Z)`: any prefix before the tag, flexible spacing, any text
 * (the target, may be empty) between the tag and the whole-number coordinates, e.g.
 * {@code [任務指引] 前往 村長家 (120, 70, -35)}. Only one quest marker is shown: a new guidance line
 * replaces the old marker; it stays until then.
 */
@Environment(EnvType.CLIENT)
public class QuestTrackingFeature implements Feature {

    /**
     * The lazy target group with \s* on both sides trims the target's spaces. find() lets any text
     * come before or after the match. Coordinates must be whole numbers, so a line with only
     * decimal coordinates does not match.
     */
    private static final Pattern PATTERN = Pattern.compile(
            "\\[任務指引\\]\\s*(.*?)\\s*\\(\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*\\)");

    // ARGB: a gold box, a fainter beam of the same gold.
    private static final int BOX_COLOR = 0x78FFCC00;
    private static final int BEAM_COLOR = 0x50FFCC00;

    private GuidanceMarkerStore.Marker current;
    private boolean enabled = true;

    @Override public String getId() { return "quest_tracking"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    public void onMessage(class_2561 message) {
        if (!enabled) return;
        Matcher m = PATTERN.matcher(message.getString());
        if (!m.find()) return;
        // The old marker is removed before the new one is built, so the store holds at most one
        // quest marker. Lines that do not match leave it in place.
        if (current != null) GuidanceMarkerStore.remove(current);
        // Parsing cannot fail because the groups hold only an optional minus sign and digits.
        current = new GuidanceMarkerStore.Marker(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)),
                Double.parseDouble(m.group(4)), BOX_COLOR, BEAM_COLOR, m.group(1));
        GuidanceMarkerStore.show(current);
    }
}
