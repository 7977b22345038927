/*
 * Holds only an on/off flag under the id modelvfx_probe. It starts true and changes only through
 * onEnable and onDisable; nothing else in the class uses it.
 */
package mc.fabric.sixkuaqol.client.feature.modelvfx;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 模型特效 Probe（开发者 debug，目前只有开关）。
 */
@Environment(EnvType.CLIENT)
public class ModelVFXProbeFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "modelvfx_probe"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }
}
