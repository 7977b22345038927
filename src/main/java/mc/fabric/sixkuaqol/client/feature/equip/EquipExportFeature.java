package mc.fabric.sixkuaqol.client.feature.equip;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds a "複製衣櫥碼" button to the chest screen whose title contains {@code 裝備欄}.
 * Clicking it reads the equipment slots of the chest and copies a
 * {@code "WD:" + base64(raw deflate(json))} code to the clipboard.
 *
 * <p>The JSON holds {@code equipped} (slot → {@code QPItem.id}, empty slots omitted),
 * {@code quality} (per-stat percentages from the lore), {@code enhancedLevels}
 * ({@code recast.count}) and {@code attrPoints} (always 0).
 */
@Environment(EnvType.CLIENT)
public class EquipExportFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/EquipExport");
    public static final String TRIGGER_KEYWORD = "裝備欄";

    private static final int BTN_W = 50, BTN_H = 20;

    /** Chest slot → equipment key. */
    private static final Map<Integer, String> SLOT_MAP = new LinkedHashMap<>();
    static {
        // These keys are slot indices inside the chest part of the screen only; the range check in
        // exportEquip skips any index at or past rows*9.
        SLOT_MAP.put( 2, "MAIN_WEAPON");
        SLOT_MAP.put(29, "OFF_WEAPON");
        SLOT_MAP.put( 4, "HELMET");
        SLOT_MAP.put(13, "CHESTPLATE");
        SLOT_MAP.put(22, "LEGGINGS");
        SLOT_MAP.put(31, "BOOTS");
        SLOT_MAP.put(12, "SHOULDER");
        SLOT_MAP.put(21, "BELT");
        SLOT_MAP.put(14, "CAPE"    );
        SLOT_MAP.put(23, "GLOVES"  );
        SLOT_MAP.put( 6, "EARRING" );
        SLOT_MAP.put(15, "NECKLACE");
        SLOT_MAP.put(24, "RING"    );
        SLOT_MAP.put(33, "TALISMAN");
    }

    private static final Gson GSON = new Gson();
    private static final Pattern PERCENT_PATTERN = Pattern.compile("\\(([\\d.]+)%\\)");
    private static final String MAX_MARKER = "[MAX]";

    /**
     * The button's own press action does nothing; clicks are detected by hand in onMouseClick,
     * which calls exportEquip.
     */
    private final class_4185 button = class_4185.method_46430(class_2561.method_43470("複製衣櫥碼"), b -> {}).method_46437(BTN_W, BTN_H).method_46431();

    private boolean enabled = true;

    @Override public String getId() { return "equip_export"; }
    @Override public void onEnable()  { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    // ── Render the "複製衣櫥碼" button on the chest screen ───────────────────

    public void renderOnScreen(class_437 screen, class_332 context, int mouseX, int mouseY) {
        if (!enabled) return;
        if (!(screen instanceof class_476 chestScreen)) return;
        String title = chestScreen.method_25440().getString();
        if (!title.contains(TRIGGER_KEYWORD)) return;
        int[] pos = buttonPos(chestScreen);
        button.method_46421(pos[0]);
        button.method_46419(pos[1]);
        button.method_25394(context, mouseX, mouseY, 0);
    }

    /** Returns false when the click hit the button and was consumed. */
    public boolean onMouseClick(class_437 screen, class_11909 click) {
        // The return value is inverted: true means "not handled, keep passing the click on".
        if (!enabled) return true;
        if (!(screen instanceof class_476 chestScreen)) return true;
        String title = chestScreen.method_25440().getString();
        if (!title.contains(TRIGGER_KEYWORD)) return true;
        // Only button 0 triggers the export; other buttons pass through.
        if (click.method_74245() != 0) return true;

        int[] pos = buttonPos(chestScreen);
        int bx = pos[0], by = pos[1];
        // The hit box is half-open, so x runs from bx up to bx+BTN_W-1 and y from by up to
        // by+BTN_H-1, matching the area drawn in renderOnScreen.
        if (click.comp_4798() >= bx && click.comp_4798() < bx + BTN_W && click.comp_4799() >= by && click.comp_4799() < by + BTN_H) {
            exportEquip(chestScreen);
            return false;
        }
        return true;
    }

    // ── Export ("WD:" + base64(raw deflate(json))) → clipboard ──────────────

    private void exportEquip(class_476 chestScreen) {
        // The press sound is played by hand, because the button's own press action is never used.
        button.method_25354(class_310.method_1551().method_1483());

        class_1707 handler = chestScreen.method_17577();
        // Only the chest's own slots (rows * 9) are looked at
        int totalSlots = handler.method_17388() * 9;

        Map<String, String> equipped = new LinkedHashMap<>();
        // Every key is pre-filled with "" to fix the JSON key order; slots left empty are removed
        // after the loop.
        for (String key : new String[]{"HELMET","CHESTPLATE","LEGGINGS","BOOTS",
                                        "SHOULDER","BELT","CAPE","GLOVES","EARRING",
                                        "NECKLACE","RING","TALISMAN","MAIN_WEAPON","OFF_WEAPON"}) {
            equipped.put(key, "");
        }

        Map<String, Map<String, Float>> quality = new LinkedHashMap<>();
        Map<String, Integer> enhancedLevels = new LinkedHashMap<>();
        Map<String, Integer> attrPoints = new LinkedHashMap<>();
        // Attribute points are always exported as 0 because this screen does not read them.
        attrPoints.put("STR", 0); attrPoints.put("DEX", 0);
        attrPoints.put("INT", 0); attrPoints.put("SPI", 0);

        for (var entry : SLOT_MAP.entrySet()) {
            int slotIdx = entry.getKey();
            String key = entry.getValue();
            // A smaller chest than expected makes high slot indices invalid, so they are skipped
            // instead of read.
            if (slotIdx >= totalSlots) continue;
            class_1799 stack = handler.method_7611(slotIdx).method_7677();
            if (stack.method_7960()) continue;

            SlotData data = extractSlotData(stack);
            // An item without custom data or without QPItem is treated as if the slot were empty.
            if (data == null) continue;

            equipped.put(key, data.id());
            if (data.enhancedLevel() != null) enhancedLevels.put(key, data.enhancedLevel());
            if (data.quality() != null) quality.put(key, data.quality());
        }
        // An empty id is dropped here, so an item whose QPItem has no id is left out of equipped,
        // although its quality and level may still be written.
        equipped.entrySet().removeIf(e -> e.getValue().isEmpty());

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("v", 1);
        payload.put("equipped", equipped);
        payload.put("quality", quality);
        payload.put("enhancedLevels", enhancedLevels);
        payload.put("attrPoints", attrPoints);

        String json = GSON.toJson(payload);
        try {
            byte[] compressed = deflate(json.getBytes(StandardCharsets.UTF_8));
            String b64 = Base64.getEncoder().encodeToString(compressed);
            String wdCode = "WD:" + b64;
            class_310.method_1551().field_1774.method_1455(wdCode);
        } catch (Exception e) {
            LOGGER.error("[EquipExport] encode failed: {}", e.getMessage());
        }
    }

    @Environment(EnvType.CLIENT)
    public record SlotData(String id, Map<String, Float> quality, Integer enhancedLevel) {}

    /** Extract id/quality/enhancedLevel from a single equipment ItemStack. */
    public static SlotData extractSlotData(class_1799 stack) {
        class_9279 customDataComp = stack.method_58694(class_9334.field_49628);
        // A null result means the item has no custom data and is not exported.
        if (customDataComp == null) return null;

        class_2487 root = customDataComp.method_57461();
        class_2487 qpItem = root.method_10562("QPItem")
                .orElse(null);
        if (qpItem == null) return null;

        String id = qpItem.method_10558("id").orElse("");
        class_2487 options = qpItem.method_10562("equipment_options")
                .orElse(null);
        // Without equipment_options, only the id is exported; quality and level stay null and are
        // left out of the output.
        if (options == null) return new SlotData(id, null, null);

        Integer enhancedLevel = options.method_10562("recast")
                .flatMap(recast -> recast.method_10550("count")).orElse(null);

        // The stats list gives the number of entries; the percentages come from the lore.
        Map<String, Float> qualityMap = null;
        class_2499 stats = options.method_10554("stats")
                .orElse(null);
        // Quality is keyed by stat position, "0", "1", and so on, in the order the stats are
        // listed.
        if (stats != null && !stats.isEmpty()) {
            List<Float> lorePercentages = new ArrayList<>();
            // Collect the grade percentages from the lore in the order they appear.
            class_9290 loreComp = stack.method_58694(class_9334.field_49632);
            if (loreComp != null) {
                for (class_2561 line : loreComp.comp_2400()) {
                    Float q = parseLoreQuality(line.getString());
                    if (q != null) lorePercentages.add(q);
                }
            }
            // Pair the i-th stat with the i-th lore percentage; missing ones default to 0.
            qualityMap = new LinkedHashMap<>();
            for (int i = 0; i < stats.size(); i++) {
                // With 3 stats and only 2 lore percentages found, key "2" gets 0.
                qualityMap.put(String.valueOf(i), i < lorePercentages.size() ? lorePercentages.get(i) : 0f);
            }
        }

        return new SlotData(id, qualityMap, enhancedLevel);
    }

    /** Chest GUI: bg is 176 wide, (rows*18 + 114) tall. Button sits just right of the BG top-right corner. */
    private int[] buttonPos(class_476 screen) {
        int rows = screen.method_17577().method_17388();
        int bgWidth = 176;
        // For example, with 3 rows the height is 3*18+114 = 168, and the background is centred in
        // the screen.
        int bgHeight = rows * 18 + 114;
        int bgX = (screen.field_22789 - bgWidth) / 2;
        int bgY = (screen.field_22790 - bgHeight) / 2;
        // The button sits 4 px right of the background and 3 px below its top edge.
        return new int[]{ bgX + bgWidth + 4, bgY + 3 };
    }

    /**
     * Parse the grade percentage from a QPItem lore line. Accepts two formats:
     * <ul>
     *   <li>{@code ...(85.30%)...} → 85.30</li>
     *   <li>{@code ...[MAX]...}    → 100.0</li>
     * </ul>
     * Returns null for lore lines without either marker or with an unparsable number.
     */
    private static Float parseLoreQuality(String loreLine) {
        Matcher m = PERCENT_PATTERN.matcher(loreLine);
        // A percentage takes priority over [MAX] when a line has both.
        if (m.find()) {
            try { return Float.parseFloat(m.group(1)); } catch (NumberFormatException e) { return null; }
        }
        if (loreLine.contains(MAX_MARKER)) return 100f;
        return null;
    }

    // ── raw deflate (no zlib header) ─────────────────────────────────────────

    private static byte[] deflate(byte[] input) {
        // Passing true to the Deflater gives raw deflate with no zlib header or checksum, which is
        // the format the WD: code expects.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length);
        byte[] buf = new byte[1024];
        // The output is drained in chunks until finished, so input larger than the 1024-byte
        // buffer is handled.
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            baos.write(buf, 0, n);
        }
        // end() releases the Deflater's native memory; without it that memory is held until
        // finalization.
        deflater.end();
        return baos.toByteArray();
    }
}
