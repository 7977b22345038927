/*
 * Provides a component with id modelvfx_tracker; init is empty and onTick stays the interface
 * default, so it does no work.
 */
package mc.fabric.sixkuaqol.client.component.modelvfx;

import mc.fabric.sixkuaqol.client.component.Component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 模型特效追踪组件（目前只有注册，尚无内容）。
 */
@Environment(EnvType.CLIENT)
public final class ModelVFXTracker implements Component {

    @Override public String id() { return "modelvfx_tracker"; }

    @Override public void init() {}
}
