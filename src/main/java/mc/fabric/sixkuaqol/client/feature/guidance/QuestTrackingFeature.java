package mc.fabric.sixkuaqol.client.feature.guidance;

import mc.fabric.sixkuaqol.client.feature.Feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * 任务追踪：任务指引消息带坐标时，经 GuidanceMarkerStore 标出位置。
 *
 * <p>目前只有接口，消息解析留待之后补上。
 */
@Environment(EnvType.CLIENT)
public class QuestTrackingFeature implements Feature {

    private boolean enabled = true;

    @Override public String getId() { return "quest_tracking"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; }
    @Override public boolean isEnabled() { return enabled; }

    public void onMessage(class_2561 message) {}
}
