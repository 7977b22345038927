/*
 * Checks that with FullGammaFeature on, a lightmap update reports full night vision even without
 * the effect, and that with it off the value follows the player's own effect.
 */
package mc.fabric.sixkuaqol.client.feature.fullgamma;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Game;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import net.minecraft.class_1294;
import net.minecraft.class_765;
import org.junit.jupiter.api.Test;

/** The lightmap update through LightmapFullGammaMixin, with the registered feature switched as the panel does. */
class FullGammaTest {
    /**
     * Sets the feature and the effect, builds a fresh class_765 and runs method_3313(1.0F) once;
     * the result is its nightVision field.
     */
    private static float lightmap(boolean fullGamma, boolean nightVision) {
        FullGammaFeature f = FeatureManager.get(FullGammaFeature.class);
        if (fullGamma) f.onEnable(); else f.onDisable();
        Game.effect(class_1294.field_5925, nightVision);
        class_765 lightmap = new class_765();
        lightmap.method_3313(1.0F);
        return lightmap.nightVision;
    }

    @Test
    void onForcesFullNightVisionOffLeavesThePlayersEffect() throws Exception {
        Game.start();
        try {
            assertEquals(1.0F, lightmap(true, false));
            assertEquals(0.0F, lightmap(false, false));
            assertEquals(1.0F, lightmap(false, true));
        } finally {
            // finally turns the feature and the effect off even when an assert fails.
            lightmap(false, false);
        }
    }
}
