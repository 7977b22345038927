package mc.fabric.sixkuaqol.client.feature.equip;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Deflater;

import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.ModKeyBindings;
import mc.fabric.sixkuaqol.client.render.CopyToast;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_11908;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 6kua item-export: copies a single item to an equipment export string (`WD:<base64>`)
 * holding its id, quality and, where present, enhancement level. One equipped slot is
 * emitted; the slot is derived from the item's equipment type (WEAPON→MAIN_WEAPON, else
 * the type literally).
 */
@Environment(EnvType.CLIENT)
public class ItemExportFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/ItemExport");
    private static final Gson GSON = new Gson();

    private boolean enabled = true;
    private class_304 exportKey;

    @Override
    public String getId() {
        return "item_export";
    }

    @Override
    public void onEnable() {
        enabled = true;
    }

    @Override
    public void onDisable() {
        enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void registerEvents() {
        exportKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.sixkuaqol.item_export",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                ModKeyBindings.CATEGORY));
    }

    /** Whether the given key input matches the item-export key. */
    public boolean matchesKey(class_11908 input) {
        return exportKey != null && exportKey.method_1417(input);
    }

    /** The item-export key's current binding name. */
    public String getBoundKeyDisplay() {
        return exportKey == null ? "Y" : exportKey.method_16007().getString();
    }

    /**
     * Exports the given stack to the equip export string and copies it to the clipboard.
     * Returns false when the feature is disabled or the stack is empty; otherwise true,
     * even when the item can't be exported.
     */
    public boolean onExportKey(class_1799 stack) {
        // A disabled feature or empty stack returns false so the key press is not consumed; every
        // other path returns true, including the not-equippable and encode-failure cases.
        if (!enabled) return false;
        if (stack == null || stack.method_7960()) return false;

        class_310 client = class_310.method_1551();
        EquipExportFeature.SlotData data = EquipExportFeature.extractSlotData(stack);
        String slotKey = deriveSlotKey(stack);
        // An item without an id or without a resolvable equipment type is reported on the action
        // bar, not exported, and the key is still consumed.
        if (data == null || data.id().isEmpty() || slotKey == null) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43470("[6kua] item-export: 無法匯出(非可裝備物品)"), true);
            }
            return true;
        }

        // Single-slot payload.
        Map<String, String> equipped = new LinkedHashMap<>();
        equipped.put(slotKey, data.id());
        Map<String, Map<String, Float>> quality = new LinkedHashMap<>();
        // Slots with no quality or enhancement data are left out of those maps rather than written
        // as null, so both maps may be empty objects.
        if (data.quality() != null) {
            quality.put(slotKey, data.quality());
        }
        Map<String, Integer> enhancedLevels = new LinkedHashMap<>();
        if (data.enhancedLevel() != null) {
            enhancedLevels.put(slotKey, data.enhancedLevel());
        }
        // Attribute points, always present with all four keys at zero.
        Map<String, Integer> attrPoints = new LinkedHashMap<>();
        attrPoints.put("STR", 0);
        attrPoints.put("DEX", 0);
        attrPoints.put("INT", 0);
        attrPoints.put("SPI", 0);

        Map<String, Object> payload = new LinkedHashMap<>();
        // The payload format version; a consumer of the export string reads this field before the
        // others.
        payload.put("v", 1);
        payload.put("equipped", equipped);
        payload.put("quality", quality);
        payload.put("enhancedLevels", enhancedLevels);
        payload.put("attrPoints", attrPoints);
        String json = GSON.toJson(payload);

        try {
            // Raw DEFLATE of the UTF-8 JSON, then standard Base64 behind the "WD:" prefix.
            // Decoding must inflate with nowrap (no zlib header) to read it back.
            byte[] compressed = deflate(json.getBytes(StandardCharsets.UTF_8));
            String code = "WD:" + Base64.getEncoder().encodeToString(compressed);
            client.field_1774.method_1455(code);
            CopyToast.trigger();
            LOGGER.info("[ItemExport] {} [{}] → {}", data.id(), slotKey, json);
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43470("[6kua] item-export: " + stack.method_7964().getString() + " 已複製"),
                        true);
            }
        } catch (Exception e) {
            // Any failure in compression or clipboard access lands here; only the message is
            // logged, not the stack trace.
            LOGGER.error("[ItemExport] encode failed: {}", e.getMessage());
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43470("[6kua] item-export: 編碼失敗"), true);
            }
        }
        return true;
    }

    /** Resolves the slot key from the item's equipment type (QPItem option or top-level). */
    private static String deriveSlotKey(class_1799 stack) {
        class_9279 nbt = stack.method_58694(class_9334.field_49628);
        if (nbt == null) return null;
        class_2487 root = nbt.method_57461();
        String type = "";
        // The equipment_options type inside QPItem wins; the top-level equipment_type is only a
        // fallback when that is absent or empty.
        class_2487 qpItem = root.method_10562("QPItem").orElse(null);
        if (qpItem != null) {
            class_2487 opts = qpItem.method_10562("equipment_options").orElse(null);
            if (opts != null) {
                type = opts.method_68564("type", "");
            }
        }
        if (type.isEmpty()) {
            type = root.method_68564("equipment_type", "");
        }
        if (type.isEmpty()) return null;
        // Any type starting with WEAPON, e.g. "WEAPON_SWORD", maps to MAIN_WEAPON; every other
        // non-empty type is used verbatim as the slot key.
        return type.startsWith("WEAPON") ? "MAIN_WEAPON" : type;
    }

    /** Raw-DEFLATE compression of {@code input}. */
    private static byte[] deflate(byte[] input) {
        // nowrap=true produces raw DEFLATE data without the zlib header and checksum.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true); // nowrap = raw
        deflater.setInput(input);
        deflater.finish();
        // Sized to the input length as a starting capacity; the stream still grows if the output
        // is larger.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length);
        byte[] buf = new byte[1024];
        // Loop until finished() because one deflate() call fills at most the 1024-byte buffer.
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            baos.write(buf, 0, n);
        }
        // Frees the native zlib memory; without it each export holds native memory until
        // finalisation.
        deflater.end();
        return baos.toByteArray();
    }
}
