/*
 * Builds one instance of every feature class and hands each to FeatureManager.register, one call
 * per feature in the listed order. The settings feature goes first and the full gamma feature
 * last, so any order FeatureManager keeps comes from this sequence. Each call to registerAll
 * constructs a fresh set of instances, so calling it again would pass a second set of new objects
 * to FeatureManager.
 */
package mc.fabric.sixkuaqol.client.feature;

import mc.fabric.sixkuaqol.client.feature.backpack.BackpackSortFeature;
import mc.fabric.sixkuaqol.client.feature.buff.BuffPreviewFeature;
import mc.fabric.sixkuaqol.client.feature.chat.ChatCopyFeature;
import mc.fabric.sixkuaqol.client.feature.chat.ChatImagePreviewFeature;
import mc.fabric.sixkuaqol.client.feature.chat.ChatUrlCompressFeature;
import mc.fabric.sixkuaqol.client.feature.chat.PrivateMessageSoundFeature;
import mc.fabric.sixkuaqol.client.feature.command.CustomCommandFeature;
import mc.fabric.sixkuaqol.client.feature.damage.DamageReaderFeature;
import mc.fabric.sixkuaqol.client.feature.damage.DpsHudFeature;
import mc.fabric.sixkuaqol.client.feature.debug.BossBarProbeFeature;
import mc.fabric.sixkuaqol.client.feature.debug.ChestScanFeature;
import mc.fabric.sixkuaqol.client.feature.debug.EntityProbeFeature;
import mc.fabric.sixkuaqol.client.feature.debug.ItemAnalyzeProbeFeature;
import mc.fabric.sixkuaqol.client.feature.debug.ItemProbeFeature;
import mc.fabric.sixkuaqol.client.feature.debug.TellrawDebugFeature;
import mc.fabric.sixkuaqol.client.feature.equip.EquipExportFeature;
import mc.fabric.sixkuaqol.client.feature.equip.EquipMarkFeature;
import mc.fabric.sixkuaqol.client.feature.equip.ItemExportFeature;
import mc.fabric.sixkuaqol.client.feature.fullgamma.FullGammaFeature;
import mc.fabric.sixkuaqol.client.feature.guidance.GuidanceFeature;
import mc.fabric.sixkuaqol.client.feature.guidance.MonsterSpawnTrackingFeature;
import mc.fabric.sixkuaqol.client.feature.guidance.QuestTrackingFeature;
import mc.fabric.sixkuaqol.client.feature.hud.GifHudFeature;
import mc.fabric.sixkuaqol.client.feature.hud.SkillHudFeature;
import mc.fabric.sixkuaqol.client.feature.interactions.InteractionOptionFeature;
import mc.fabric.sixkuaqol.client.feature.inventory.InventorySearchFeature;
import mc.fabric.sixkuaqol.client.feature.inventory.ItemCopyFeature;
import mc.fabric.sixkuaqol.client.feature.modelvfx.ModelVFXProbeFeature;
import mc.fabric.sixkuaqol.client.feature.modelvfx.ModelVFXTransparencyFeature;
import mc.fabric.sixkuaqol.client.feature.settings.SettingsFeature;
import mc.fabric.sixkuaqol.client.feature.shop.ShopEnhanceFeature;
import mc.fabric.sixkuaqol.client.feature.skill.SkillBuildExportFeature;
import mc.fabric.sixkuaqol.client.feature.tooltip.TooltipScrollFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 功能注册中心
 * 在这里统一注册所有功能
 */
@Environment(EnvType.CLIENT)
public class FeatureRegistry {

    /**
     * 注册所有功能
     * 调用该方法后，所有功能将被 FeatureManager 管理
     */
    public static void registerAll() {
        // Nothing in this method reads SettingsConfig, so every feature below is constructed and
        // registered regardless of its enable flag or whether its default is on or off.
        FeatureManager.register(new SettingsFeature());
        // These six come from the debug package and are registered unconditionally, the same as
        // the gameplay features after them.
        FeatureManager.register(new ChestScanFeature());
        FeatureManager.register(new TellrawDebugFeature());
        FeatureManager.register(new EntityProbeFeature());
        FeatureManager.register(new ItemProbeFeature());
        FeatureManager.register(new ItemAnalyzeProbeFeature());
        FeatureManager.register(new BossBarProbeFeature());
        FeatureManager.register(new DamageReaderFeature());
        FeatureManager.register(new DpsHudFeature());
        FeatureManager.register(new InteractionOptionFeature());
        FeatureManager.register(new CustomCommandFeature());
        FeatureManager.register(new InventorySearchFeature());
        FeatureManager.register(new ModelVFXTransparencyFeature());
        FeatureManager.register(new ModelVFXProbeFeature());
        FeatureManager.register(new EquipExportFeature());
        FeatureManager.register(new ItemExportFeature());
        FeatureManager.register(new EquipMarkFeature());
        FeatureManager.register(new SkillBuildExportFeature());
        FeatureManager.register(new ChatImagePreviewFeature());
        FeatureManager.register(new TooltipScrollFeature());
        FeatureManager.register(new ChatCopyFeature());
        FeatureManager.register(new ItemCopyFeature());
        FeatureManager.register(new ChatUrlCompressFeature());
        FeatureManager.register(new PrivateMessageSoundFeature());
        FeatureManager.register(new QuestTrackingFeature());
        FeatureManager.register(new MonsterSpawnTrackingFeature());
        FeatureManager.register(new SkillHudFeature());
        FeatureManager.register(new GifHudFeature());
        FeatureManager.register(new BackpackSortFeature());
        FeatureManager.register(new ShopEnhanceFeature());
        FeatureManager.register(new BuffPreviewFeature());
        FeatureManager.register(new GuidanceFeature());
        // A feature class left out of this list is never passed to FeatureManager by this method,
        // so a new feature needs its own line here.
        FeatureManager.register(new FullGammaFeature());
    }
}
