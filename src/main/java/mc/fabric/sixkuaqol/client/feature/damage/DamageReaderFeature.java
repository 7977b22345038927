/*
 * Holds only an on/off flag under the settings id damage_reader; it starts enabled until
 * FeatureManager.applySavedToggles sets it from settings.
 */
package mc.fabric.sixkuaqol.client.feature.damage;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 攻击伤害读取（目前只有开关）。
 */
@Environment(EnvType.CLIENT)
public class DamageReaderFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "damage_reader"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
