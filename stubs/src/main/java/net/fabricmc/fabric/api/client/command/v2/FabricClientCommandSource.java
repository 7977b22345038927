// Stand-in for the loader API's FabricClientCommandSource: what a client command can reach (the game's
// ClientCommandSource, class_637, implements it).
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

/**
 * Only sendFeedback here; Fabric API's source also has sendError, getClient and getPlayer.
 */
public interface FabricClientCommandSource {
    /** Shows the text to the player as command feedback. */
    void sendFeedback(class_2561 message);
}
