// Stand-in for the loader API's ClientCommandRegistrationCallback: listeners fill a fresh client dispatcher.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_7157;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = Event.create(ClientCommandRegistrationCallback.class,
        listeners -> (dispatcher, registryAccess) -> {
            for (ClientCommandRegistrationCallback listener : listeners) listener.register(dispatcher, registryAccess);
        });

    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess);
}
