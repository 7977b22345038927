// Stand-in for the loader API's receive-message events: game (system) messages may be modified, chat messages
// may be cancelled. host.Game fires them as messages arrive.
package net.fabricmc.fabric.api.client.message.v1;

import java.time.Instant;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

public final class ClientReceiveMessageEvents {
    private ClientReceiveMessageEvents() {}

    public static final Event<ModifyGame> MODIFY_GAME = Event.create(ModifyGame.class, listeners -> (message, overlay) -> {
        for (ModifyGame l : listeners) message = l.modifyReceivedGameMessage(message, overlay);
        return message;
    });

    public static final Event<AllowChat> ALLOW_CHAT = Event.create(AllowChat.class,
            listeners -> (message, signed, sender, params, time) -> {
                for (AllowChat l : listeners) if (!l.allowReceiveChatMessage(message, signed, sender, params, time)) return false;
                return true;
            });

    @FunctionalInterface
    public interface ModifyGame {
        class_2561 modifyReceivedGameMessage(class_2561 message, boolean overlay);
    }

    /** The signed message, sender profile and message type are not modelled by the stand-in (null). */
    @FunctionalInterface
    public interface AllowChat {
        boolean allowReceiveChatMessage(class_2561 message, Object signedMessage, Object sender, Object params, Instant receptionTimestamp);
    }
}
