package mc.fabric.sixkuaqol.client.feature.fullgamma;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Full Gamma：由 LightmapFullGammaMixin 把光照视作夜视状态。
 *
 * <p>目前 {@link #isActive()} 恒为 false，接上已注册功能的开关留待之后。
 */
@Environment(EnvType.CLIENT)
public class FullGammaFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "full_gamma"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    /** 供 mixin 查询是否强制满亮。 */
    public static boolean isActive() {
        return false;
    }
}
