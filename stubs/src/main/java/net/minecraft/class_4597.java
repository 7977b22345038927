// Stand-in for the game's VertexConsumerProvider (class_4597): the world frame's render buffers.
package net.minecraft;

public class class_4597 {}
