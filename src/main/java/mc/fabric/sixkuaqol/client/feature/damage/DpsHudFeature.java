/*
 * Holds only an on/off flag under the settings id dps_hud; it starts enabled until FeatureManager
 * applies the saved toggles.
 */
package mc.fabric.sixkuaqol.client.feature.damage;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * DPS HUD（目前只有开关）。
 */
@Environment(EnvType.CLIENT)
public class DpsHudFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "dps_hud"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
