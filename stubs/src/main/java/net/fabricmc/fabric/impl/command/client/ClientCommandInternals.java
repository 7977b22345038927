// Stand-in for the loader API's ClientCommandInternals: the active client dispatcher and running typed commands.
package net.fabricmc.fabric.impl.command.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_2641;
import net.minecraft.class_310;

public final class ClientCommandInternals {
    private static CommandDispatcher<FabricClientCommandSource> activeDispatcher;

    private ClientCommandInternals() {
    }

    /** Implemented by the network handler (class_634): the last commands packet the server sent, or null. */
    public interface LastReceivedCommandsPacketAccessor {
        class_2641 fabric_api$getLastReceivedCommandsPacket();
    }

    public static void setActiveDispatcher(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        activeDispatcher = dispatcher;
    }

    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        return activeDispatcher;
    }

    /** Called once the registration callback has filled the dispatcher; the stand-in has nothing to finish. */
    public static void finalizeInit() {
    }

    /**
     * Runs {@code command} (no leading slash) as a client command when the active dispatcher knows its first word,
     * showing a syntax error as feedback. Returns false when it is not a client command, so it goes to the server.
     */
    public static boolean executeCommand(String command) {
        CommandDispatcher<FabricClientCommandSource> dispatcher = activeDispatcher;
        if (dispatcher == null) return false;
        int space = command.indexOf(' ');
        if (dispatcher.getRoot().getChild(space < 0 ? command : command.substring(0, space)) == null) return false;
        FabricClientCommandSource source = class_310.method_1551().method_1562().method_2875();
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // This is shown as plain feedback; Fabric API sends it with sendError.
            source.sendFeedback(class_2561.method_43470(e.getMessage()));
        }
        return true;
    }
}
