/*
 * Adds an export button beside chest screens whose title contains the trigger keyword, and turns
 * the chest's skill items into a clipboard code. renderOnScreen places and draws the single shared
 * button each frame. onMouseClick repeats the same position math to hit-test left clicks, so the
 * drawn button and its clickable area stay in step. A hit runs exportBuild, which reads each chest
 * slot's custom data into ordered JSON, compresses and encodes it, and then copies it and shows
 * the copy toast. When no slot carries an id, nothing is copied and a notice appears instead.
 */
package mc.fabric.sixkuaqol.client.feature.skill;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.render.CopyToast;
import mc.fabric.sixkuaqol.mixin.client.accessor.HandledScreenAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1707;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 流派匯出：标题含 {@code 技能設置} 的箱子界面右侧加「匯出流派碼」按钮。
 * 点击后把箱子里技能物品的 {@code QPItem.id} 编成
 * {@code "SK:" + base64(raw deflate(json))} 放进剪贴簿，编码方式与衣櫥碼（{@code WD:}）相同。
 *
 * <p>JSON：{@code {"v":1,"skills":{"<箱子格位>":"<QPItem.id>",...}}}，按格位顺序，没有 id 的格子略过。
 */
@Environment(EnvType.CLIENT)
public class SkillBuildExportFeature implements Feature {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/SkillBuildExport");
    public static final String TRIGGER_KEYWORD = "技能設置";
    private static final String CODE_PREFIX = "SK:";

    /**
     * BTN_W and BTN_H size both the drawn button and the hit box in onMouseClick, so changing them
     * keeps the two matched.
     */
    private static final int BTN_W = 60, BTN_H = 20, BTN_GAP = 4;
    private static final Gson GSON = new Gson();

    /**
     * The click action does nothing: clicks are caught by onMouseClick. This widget is only drawn
     * and used for its press sound.
     */
    private final class_4185 button = class_4185.method_46430(class_2561.method_43470("匯出流派碼"), b -> {}).method_46437(BTN_W, BTN_H).method_46431();

    private boolean enabled = true;

    @Override public String getId() { return "skill_build_export"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /**
     * Only a class_476 screen whose title text contains the keyword counts; any other screen type
     * is rejected, even with a matching title.
     */
    private boolean active(class_437 screen) {
        return enabled && screen instanceof class_476 cs && cs.method_25440().getString().contains(TRIGGER_KEYWORD);
    }

    public void renderOnScreen(class_437 screen, class_332 context, int mouseX, int mouseY) {
        if (!active(screen)) return;
        // The position is recomputed every frame from the panel's current corner and width, so the
        // button follows the panel if it moves.
        int[] pos = buttonPos(screen);
        button.method_46421(pos[0]);
        button.method_46419(pos[1]);
        button.method_25394(context, mouseX, mouseY, 0);
    }

    /** true = 未处理，点击继续往下传。 */
    public boolean onMouseClick(class_437 screen, class_11909 click) {
        // Inactive screens and every button other than 0 pass the click on untouched.
        if (!active(screen) || click.method_74245() != 0) return true;
        int[] pos = buttonPos(screen);
        double mx = click.comp_4798(), my = click.comp_4799();
        // The hit box is half-open. With the button at (280, 43), x 280..339 and y 43..62 hit,
        // while x 340 misses.
        if (mx >= pos[0] && mx < pos[0] + BTN_W && my >= pos[1] && my < pos[1] + BTN_H) {
            exportBuild((class_476) screen);
            // Returning false consumes the click, so the screen does not also handle it.
            return false;
        }
        return true;
    }

    private void exportBuild(class_476 screen) {
        class_310 client = class_310.method_1551();
        // Plays the widget's press sound through the client's sound manager, since the button's
        // own click path is never used.
        button.method_25354(client.method_1483());
        class_1707 handler = screen.method_17577();
        Map<String, String> skills = new LinkedHashMap<>();
        // Only the chest's own slots; decorations without QPItem (panes, arrows) are skipped.
        for (int i = 0; i < handler.method_17388() * 9; i++) {
            // Items without this component give null and are skipped.
            class_9279 data = handler.method_7611(i).method_7677().method_58694(class_9334.field_49628);
            if (data == null) continue;
            // A missing QPItem compound and a missing id both become an empty string, so either
            // case skips the slot.
            String id = data.method_57461().method_10562("QPItem")
                    .map(qp -> qp.method_68564("id", "")).orElse("");
            // The key is the slot index as text, and LinkedHashMap keeps ascending slot order.
            // Slot 10 holding id A adds "10":"A".
            if (!id.isEmpty()) skills.put(String.valueOf(i), id);
        }
        if (skills.isEmpty()) {
            if (client.field_1724 != null) {
                // Sent with overlay true, so the notice shows above the hotbar rather than in
                // chat, and only when a player exists.
                client.field_1724.method_7353(class_2561.method_43470("[6kua] 匯出流派碼: 找不到技能物品"), true);
            }
            return;
        }
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("v", 1);
        payload.put("skills", skills);
        String json = GSON.toJson(payload);
        // Raw deflate (nowrap, no zlib header), like the WD: code.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Passing true selects nowrap, which leaves out the zlib header and checksum, so a decoder
        // must inflate with nowrap as well.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        // Closing the stream at the end of the try block finishes the compressed data before out
        // is read below; reading out earlier would give truncated bytes.
        try (DeflaterOutputStream z = new DeflaterOutputStream(out, deflater)) {
            z.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // On failure nothing is copied and no toast appears; the error is only logged.
            LOGGER.error("[SkillBuildExport] encode failed: {}", e.getMessage());
            return;
        } finally {
            // end() frees the Deflater's native memory. DeflaterOutputStream does not end a
            // Deflater that was passed in to it, so this call is needed.
            deflater.end();
        }
        // Copies the prefix followed by the Base64 text of the compressed bytes.
        client.field_1774.method_1455(CODE_PREFIX + Base64.getEncoder().encodeToString(out.toByteArray()));
        CopyToast.trigger();
        // Logs the slot count and the uncompressed JSON, which is the readable form of the code
        // just copied.
        LOGGER.info("[SkillBuildExport] {} skills → {}", skills.size(), json);
    }

    /** 背景右上角右侧 4 px、顶边下 3 px，与衣櫥碼按钮同位置。 */
    private static int[] buttonPos(class_437 screen) {
        // Both callers reach this only after active() has passed, so the screen is a class_476
        // cast to the accessor interface.
        HandledScreenAccessor acc = (HandledScreenAccessor) screen;
        // For example, a panel at x 100 with width 176 and top 40 puts the button at (280, 43).
        return new int[]{ acc.sixkuaqol_getX() + acc.sixkuaqol_getBackgroundWidth() + BTN_GAP, acc.sixkuaqol_getY() + 3 };
    }
}
