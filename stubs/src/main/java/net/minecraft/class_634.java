// Stand-in for the game's network handler (class_634): the connection to the (stand-in) server. A chat command
// runs a matching client command first, else it goes to the server, which accepts it when its tree parses it.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;

public class class_634 implements ClientCommandInternals.LastReceivedCommandsPacketAccessor {
    private final class_637 source = new class_637();
    private final class_5455 registries;
    private final class_7699 features = new class_7699();
    private CommandDispatcher<class_637> dispatcher = new CommandDispatcher<>();
    private class_2641 lastCommandsPacket;

    public class_634(class_5455 registries) { this.registries = registries; }

    public class_637 method_2875() { return source; }
    public CommandDispatcher<class_637> method_2886() { return dispatcher; }
    public class_5455 method_29091() { return registries; }
    public class_7699 method_45735() { return features; }

    /** The server's command tree arrived. */
    public void method_11145(class_2641 packet) {
        lastCommandsPacket = packet;
        dispatcher = packet.tree();
    }

    @Override
    public class_2641 fabric_api$getLastReceivedCommandsPacket() { return lastCommandsPacket; }

    /** Sends a command (no leading slash). */
    public void method_45730(String command) {
        if (ClientCommandInternals.executeCommand(command)) return;
        try {
            // The game only sends the command; this stub runs the received tree locally and prints
            // the result.
            dispatcher.execute(command, source);
            System.out.println("[server] command /" + command);
        } catch (CommandSyntaxException e) {
            System.out.println("[server] command /" + command + " refused: " + e.getMessage());
        }
    }
}
