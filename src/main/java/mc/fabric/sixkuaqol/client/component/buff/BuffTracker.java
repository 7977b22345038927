/*
 * Provides a component with id buff_tracker whose init does nothing and whose onTick keeps the
 * empty interface default.
 */
package mc.fabric.sixkuaqol.client.component.buff;

import mc.fabric.sixkuaqol.client.component.Component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Buff 追踪组件（目前只有注册，尚无内容）。
 */
@Environment(EnvType.CLIENT)
public final class BuffTracker implements Component {

    @Override public String id() { return "buff_tracker"; }

    @Override public void init() {}
}
