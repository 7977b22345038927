package mc.fabric.sixkuaqol.client.feature.fullgamma;

import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Full Gamma：由 LightmapFullGammaMixin 把光照视作夜视状态。
 *
 * <p>{@link #isActive()} 即已注册的本功能是否开启（设置 {@code full_gamma}，默认关）。
 */
@Environment(EnvType.CLIENT)
public class FullGammaFeature implements Feature {

    /**
     * Starts on. isActive reports this field, so the state left by applySavedToggles is what the
     * mixin sees.
     */
    private boolean enabled = true;

    @Override public String getId() { return "full_gamma"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** 供 mixin 查询是否强制满亮。 */
    public static boolean isActive() {
        // Asks the registered instance, so the panel toggle and the saved setting both count.
        FullGammaFeature f = FeatureManager.get(FullGammaFeature.class);
        // False when no instance was registered.
        return f != null && f.isEnabled();
    }
}
