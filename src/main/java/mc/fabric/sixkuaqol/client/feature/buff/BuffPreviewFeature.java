/*
 * Holds only an on/off flag under the settings id buff_preview; it starts enabled until
 * FeatureManager applies the saved toggles.
 */
package mc.fabric.sixkuaqol.client.feature.buff;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Buff 预览（目前只有开关）。
 */
@Environment(EnvType.CLIENT)
public class BuffPreviewFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "buff_preview"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
