/*
 * Tests the panel's model-effect opacity slider end to end. The test opens the panel, picks the 顯示
 * category, searches for the slider and drags it, then checks the settings value. It re-reads the
 * config from disk to see the feature take the saved value, and rewrites the file with
 * out-of-range numbers that must fall back to 1.0. tearDown closes the screen and puts the alpha
 * back to 1.0 for other tests.
 */
package mc.fabric.sixkuaqol.client.feature.modelvfx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.SettingsConfig;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import mc.fabric.sixkuaqol.client.screen.ModernPanelScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The panel's opacity slider: kept in settings.modelVfx, saved, read back on reload; bad file values fall back. */
class ModelVfxOpacityTest {
    private ModelVFXTransparencyFeature vfx;

    @AfterEach
    void tearDown() {
        Game.MC.method_1507(null);
        vfx.setSkillItemDisplayAlpha(1.0F);
    }

    @Test
    void sliderValueIsSavedAndReadBackAndBadValuesFallBack() throws Exception {
        Game.start();
        vfx = FeatureManager.get(ModelVFXTransparencyFeature.class);
        vfx.setSkillItemDisplayAlpha(1.0F);
        Game.MC.method_1507(new ModernPanelScreen());
        Game.click(70, 101, 0, 0, false);   // 顯示
        Game.click(290, 36, 0, 0, false);   // search box
        Game.type("不透明度");
        // Dropping at x 342 on a track from 302 to 402 gives (342 - 302) / 100 = 0.4.
        Game.drag(400, 72, 342, 72);         // the track runs from x 302 (0 %) to 402 (100 %)
        assertEquals(0.4F, ConfigManager.INSTANCE.settings.modelVfx.skillItemDisplayAlpha, 1e-6);

        Path file = SettingsConfig.getConfigPath();
        // Re-reading the unchanged file must hand 0.4 back to the feature.
        ConfigManager.INSTANCE.init();
        assertEquals(0.4F, vfx.getSkillItemDisplayAlpha(), 1e-6);

        for (String bad : new String[] {"1.5", "-0.2"}) {
            // The regex keeps the key and its spacing through $1 and swaps only the number, so 1.5
            // and then -0.2 are each above 1 or below 0.
            Files.writeString(file, Files.readString(file).replaceAll("(\"skillItemDisplayAlpha\": )[-0-9.]+", "$1" + bad));
            ConfigManager.INSTANCE.init();
            assertEquals(1.0F, vfx.getSkillItemDisplayAlpha(), bad);
        }
    }
}
