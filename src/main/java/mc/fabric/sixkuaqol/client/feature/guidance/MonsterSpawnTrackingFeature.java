package mc.fabric.sixkuaqol.client.feature.guidance;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.component.guidance.GuidanceMarkerStore;
import mc.fabric.sixkuaqol.client.config.SettingsConfig;
import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

/**
 * 6kua monster-spawn-tracking. Scans system chat for
 * `[系統] <NAME> 出現了(X, Y, Z)` and shows a red marker at those coordinates
 * for 30 seconds.
 */
@Environment(EnvType.CLIENT)
public class MonsterSpawnTrackingFeature implements Feature {

    // `[系統] <name> 出現了 ... (x, y, z)` with flexible spacing around the name and
    // arbitrary text between 出現了 and the coordinates.
    private static final Pattern PATTERN = Pattern.compile(
            "\\[系統\\]\\s*(.+?)\\s*出現了.*?\\(\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*\\)");

    // Spawn warning line → play the warn sound. Checked before PATTERN.
    private static final Pattern WARNING_PATTERN = Pattern.compile("\\[系統\\].*魔物氣息愈發強烈");

    // ARGB #78FF2222 (47% alpha red) for both the beam and the cube.
    private static final int BOX_COLOR = 0x78FF2222;
    /**
     * Kept separate from BOX_COLOR so the beam and box can be recoloured independently; both are
     * currently the same.
     */
    private static final int BEAM_COLOR = 0x78FF2222;
    private static final long LIFETIME_MS = 30_000L;

    @Environment(EnvType.CLIENT)
    private record Scheduled(GuidanceMarkerStore.Marker marker, long expiryMs) {}

    /**
     * Markers pending removal with their expiry time. Touched only from onMessage and onTick.
     */
    private final List<Scheduled> scheduled = new ArrayList<>();
    private boolean enabled = true;

    @Override public String getId() { return "monster_spawn_tracking"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    // ── Configurable spawn-warning sound ─────────────────────────────────────
    // 音量 ranges from 0 (off) to 4: each whole unit plays one full-volume copy of the
    // same sound simultaneously, the remainder plays one more copy at that volume.
    // 音效 selects among 3 sounds.

    /** Whether the spawn warning plays a sound. */
    public boolean isWarnSoundEnabled() {
        return ConfigManager.INSTANCE.settings.monsterWarnSoundEnabled;
    }

    public void setWarnSoundEnabled(boolean on) {
        ConfigManager.INSTANCE.settings.monsterWarnSoundEnabled = on;
        ConfigManager.INSTANCE.settings.save();
    }

    /** 0-4, clamped on set. */
    public float getWarnVolume() {
        return ConfigManager.INSTANCE.settings.monsterWarnVolume;
    }

    public void setWarnVolume(float value) {
        // Clamped to [0, 4]: values outside are saved as the nearest bound, e.g. 5.3 becomes 4.
        ConfigManager.INSTANCE.settings.monsterWarnVolume = Math.max(0f, Math.min(4f, value));
        ConfigManager.INSTANCE.settings.save();
    }

    /** 0-2 → one of 3 sounds. */
    public int getWarnSound() {
        return ConfigManager.INSTANCE.settings.monsterWarnSound;
    }

    public void setWarnSound(int selection) {
        // Clamped to [0, 2] so resolveSound always gets a defined selection.
        ConfigManager.INSTANCE.settings.monsterWarnSound = Math.max(0, Math.min(2, selection));
        ConfigManager.INSTANCE.settings.save();
    }

    private static class_3414 resolveSound(int selection) {
        return switch (selection) {
            case 0 -> class_3417.field_17265;
            case 2 -> class_3417.field_14865;
            // Selection 1 and any out-of-range value fall through to this sound.
            default -> class_3417.field_14931;
        };
    }

    /** Plays the configured warning sound at the configured volume; 0 = silent. */
    public void previewSound() {
        playAll(ConfigManager.INSTANCE.settings.monsterWarnVolume);
    }

    /**
     * Plays the warning sound once per whole unit of {@code volume} at full volume, all
     * at once, plus one more copy at the fractional remainder.
     */
    private void playAll(float volume) {
        if (volume <= 0f) return;
        class_3414 event = resolveSound(ConfigManager.INSTANCE.settings.monsterWarnSound);
        class_1144 sm = class_310.method_1551().method_1483();
        // Example: volume 2.4 plays two copies at full volume and one at 0.4.
        int whole = (int) volume;
        float frac = volume - whole;
        for (int i = 0; i < whole; i++) {
            sm.method_4873(class_1109.method_4757(event, 1.0F, 1.0f));
        }
        // A remainder of 0.01 or less is treated as zero, so float error such as 2.0000001 does
        // not add a near-silent copy.
        if (frac > 0.01f) {
            sm.method_4873(class_1109.method_4757(event, 1.0F, frac));
        }
    }

    /** Handles an incoming chat message. */
    public void onMessage(class_2561 message) {
        if (!enabled) return;
        String plain = message.getString();

        // Spawn warning → play the configured warning sound, then stop.
        if (WARNING_PATTERN.matcher(plain).find()) {
            SettingsConfig s = ConfigManager.INSTANCE.settings;
            // Both the on/off flag and a positive volume are required; previewSound ignores the
            // flag.
            if (s.monsterWarnSoundEnabled && s.monsterWarnVolume > 0f) {
                playAll(s.monsterWarnVolume);
            }
            return;
        }

        Matcher m = PATTERN.matcher(plain);
        // find() lets the line carry any prefix before [系統], such as a channel tag.
        if (!m.find()) return;

        String name = m.group(1);
        // The groups only match optionally signed digit runs, so parsing cannot fail, though
        // values too large for int become inexact doubles.
        double x = Double.parseDouble(m.group(2));
        double y = Double.parseDouble(m.group(3));
        double z = Double.parseDouble(m.group(4));

        GuidanceMarkerStore.Marker marker = new GuidanceMarkerStore.Marker(x, y, z, BOX_COLOR, BEAM_COLOR, name);
        GuidanceMarkerStore.show(marker);
        // Each matching message adds its own marker; a repeated spawn message shows a second
        // marker rather than refreshing the first.
        scheduled.add(new Scheduled(marker, System.currentTimeMillis() + LIFETIME_MS));
    }

    @Override
    public void onTick() {
        if (scheduled.isEmpty()) return;
        long now = System.currentTimeMillis();
        // Expired markers are taken out of the store and the schedule together, so the store never
        // keeps a marker this feature no longer tracks.
        scheduled.removeIf(s -> {
            if (now >= s.expiryMs()) {
                GuidanceMarkerStore.remove(s.marker());
                return true;
            }
            return false;
        });
    }
}
