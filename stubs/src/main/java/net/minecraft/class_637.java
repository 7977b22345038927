// Stand-in for the game's client command source (class_637): feedback goes to chat; completions are asked of
// the server's command tree.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import java.util.concurrent.CompletableFuture;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public class class_637 implements FabricClientCommandSource {
    @Override
    public void sendFeedback(class_2561 message) {
        class_310.method_1551().field_1705.method_1743().method_1812(message);
    }

    /** Asks the server to complete the context's input. */
    public CompletableFuture<Suggestions> method_9261(CommandContext<?> ctx) {
        System.out.println("[server] complete: " + ctx.getInput());
        CommandDispatcher<class_637> server = class_310.method_1551().method_1562().method_2886();
        // The game asks by packet; this answers from the local tree.
        return server.getCompletionSuggestions(server.parse(ctx.getInput(), this));
    }
}
