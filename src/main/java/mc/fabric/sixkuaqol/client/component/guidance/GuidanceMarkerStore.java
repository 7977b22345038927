package mc.fabric.sixkuaqol.client.component.guidance;

import mc.fabric.sixkuaqol.client.component.Component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 指引标记仓库：任务追踪、怪物追踪把世界坐标标记放进来，由 GuidanceFeature 绘制。
 *
 * <p>目前只有接口，存放与读取留待之后补上。
 */
@Environment(EnvType.CLIENT)
public final class GuidanceMarkerStore implements Component {

    /** 一个标记：方块坐标、方框与光柱颜色（ARGB）、名称。 */
    @Environment(EnvType.CLIENT)
    public record Marker(double x, double y, double z, int boxColor, int beamColor, String name) {}

    @Override public String id() { return "guidance_marker_store"; }

    @Override public void init() {}

    public static void show(Marker marker) {}

    public static void remove(Marker marker) {}
}
