package mc.fabric.sixkuaqol.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * 一帧世界渲染交给各渲染器的上下文：矩阵栈、顶点缓冲与相机位置。
 */
@Environment(EnvType.CLIENT)
public record WorldRenderContext(class_4587 matrices, class_4597 consumers, class_243 camPos) {}
