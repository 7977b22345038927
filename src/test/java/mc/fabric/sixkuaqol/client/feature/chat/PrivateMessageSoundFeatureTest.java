/*
 * Checks that PrivateMessageSoundFeature plays a sound just before a whisper addressed to 您 is
 * shown, plays nothing for an outgoing whisper or ordinary chat, and stays silent once disabled.
 */
package mc.fabric.sixkuaqol.client.feature.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Game;
import java.util.List;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import org.junit.jupiter.api.Test;

class PrivateMessageSoundFeatureTest {
    @Test
    void aWhisperToMePlaysTheSoundOnlyWhileOn() throws Exception {
        Game.start();
        PrivateMessageSoundFeature feature = FeatureManager.get(PrivateMessageSoundFeature.class);
        feature.onEnable();
        assertEquals(List.of("[sound] minecraft:field_14793 volume=1.0 pitch=1.0", "[chat] [密語] <某人 -> 您> 在嗎"),
                Printed.during(() -> Game.system("[密語] <某人 -> 您> 在嗎", false)).lines().toList());
        // Neither a whisper sent by 您 nor a normal line plays a sound.
        assertEquals(List.of("[chat] <您 -> 某人> 在", "[chat] <某人> 您好"), Printed.during(() -> {
            Game.system("<您 -> 某人> 在", false);
            Game.system("<某人> 您好", false);
        }).lines().toList());
        feature.onDisable();
        // finally turns the feature back on even when the assert fails, so later tests see it
        // enabled.
        try {
            assertEquals(List.of("[chat] <某人 -> 您> 在嗎"),
                    Printed.during(() -> Game.system("<某人 -> 您> 在嗎", false)).lines().toList());
        } finally {
            feature.onEnable();
        }
    }
}
