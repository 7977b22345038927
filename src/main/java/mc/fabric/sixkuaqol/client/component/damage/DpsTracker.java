/*
 * Provides a component with id dps_tracker; init is empty and onTick keeps the interface default,
 * so it does no work.
 */
package mc.fabric.sixkuaqol.client.component.damage;

import mc.fabric.sixkuaqol.client.component.Component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * DPS 统计组件（目前只有注册，尚无内容）。
 */
@Environment(EnvType.CLIENT)
public final class DpsTracker implements Component {

    @Override public String id() { return "dps_tracker"; }

    @Override public void init() {}
}
