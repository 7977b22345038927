package mc.fabric.sixkuaqol.client.component.guidance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mc.fabric.sixkuaqol.client.component.Component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 指引标记仓库：任务追踪、怪物追踪把世界坐标标记放进来，由 GuidanceFeature 绘制。
 *
 * <p>只在客户端线程（聊天事件、tick、世界渲染）读写。
 */
@Environment(EnvType.CLIENT)
public final class GuidanceMarkerStore implements Component {

    /** 一个标记：方块坐标、方框与光柱颜色（ARGB）、名称。 */
    @Environment(EnvType.CLIENT)
    public record Marker(double x, double y, double z, int boxColor, int beamColor, String name) {}

    /**
     * A plain ArrayList with no locking. Insertion order is draw order, and duplicate markers are
     * allowed.
     */
    private static final List<Marker> MARKERS = new ArrayList<>();

    @Override public String id() { return "guidance_marker_store"; }

    @Override public void init() {}

    public static void show(Marker marker) {
        MARKERS.add(marker);
    }

    /**
     * Removes one equal marker: markers are records, so two spawns at the same place with the same
     * name are interchangeable and each removal takes one of them.
     */
    public static void remove(Marker marker) {
        MARKERS.remove(marker);
    }

    /** 当前所有标记，按加入顺序（只读视图）。 */
    public static List<Marker> markers() {
        // This is a view, not a copy, so later show or remove calls show through it. Changing the
        // store while iterating the view throws ConcurrentModificationException.
        return Collections.unmodifiableList(MARKERS);
    }
}
