/*
 * Tests that number keys answer the numbered clickable options of a dialogue chat message. Each
 * test starts the game, registers a talk command, clears any open screen and enables the feature.
 * A dialogue JSON is then posted as a system message, and press() feeds a key and runs one tick
 * while capturing printed lines, so a sent answer shows up as a server command line. The option's
 * command must go out once, and nothing must be sent for keys past the options, presses taken by a
 * screen, a stale dialogue, or an option a newer dialogue replaced.
 */
package mc.fabric.sixkuaqol.client.feature.interactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import host.Game;
import java.util.List;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class InteractionOptionFeatureTest {
    /**
     * Option [1] runs "/talk yes"; option [2] splits its label into a nested extra and its value
     * has no leading slash, yet it is expected to reach the server as "/talk no"; the [?] part
     * suggests a command rather than running one.
     */
    private static final String DIALOGUE = "{\"text\":\"[NPC] 要嗎？\",\"extra\":[{\"text\":\" [1] 好\",\"clickEvent\":"
            + "{\"action\":\"run_command\",\"value\":\"/talk yes\"}},{\"text\":\" [2] \",\"extra\":[{\"text\":\"不要\"}],"
            + "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"talk no\"}},{\"text\":\" [?]\",\"clickEvent\":"
            + "{\"action\":\"suggest_command\",\"value\":\"/help\"}}]}";

    @BeforeEach
    void inGame() throws Exception {
        Game.start();
        Game.serverCommand("talk <answer>");
        Game.MC.method_1507(null);
        FeatureManager.get(InteractionOptionFeature.class).onEnable();
    }

    @Test
    void keyTwoSendsTheSecondOptionOnce() throws Exception {
        Game.system(DIALOGUE, false);
        assertEquals(List.of("[server] command /talk no"), press(GLFW.GLFW_KEY_2));
        // The same key again sends nothing, so a dialogue answers only once.
        assertEquals(List.of(), press(GLFW.GLFW_KEY_2));
    }

    @Test
    void keysPastTheOptionsInAScreenOrWhenStaleDoNothingAndANewDialogueReplaces() throws Exception {
        Game.system(DIALOGUE, false);
        // Only [1] and [2] are numbered options here, so key 3 sends nothing.
        assertEquals(List.of(), press(GLFW.GLFW_KEY_3));
        String screens = Printed.during(() -> {
            Game.openInventory();
            Game.key(GLFW.GLFW_KEY_1, 0); // goes to the screen
            Game.tick(1);
            Game.MC.method_1507(null);
            Game.key(GLFW.GLFW_KEY_1, 0); // in game, but a screen opens before the tick takes the press
            Game.openInventory();
            Game.tick(1);
            Game.MC.method_1507(null);
        });
        assertFalse(screens.contains("[server]"), screens);

        // Fresh for 600 ticks (30 s at 20 ticks a second).
        Game.system(DIALOGUE, false);
        Game.tick(599);
        assertEquals(List.of("[server] command /talk yes"), press(GLFW.GLFW_KEY_1));
        Game.system(DIALOGUE, false);
        // 599 ticks plus the press's own tick still counts as fresh, while 600 plus one does not.
        Game.tick(600);
        assertEquals(List.of(), press(GLFW.GLFW_KEY_1));

        Game.system(DIALOGUE, false);
        Game.system("{\"text\":\"[NPC] 確定？\",\"extra\":[{\"text\":\" [1] 確定\",\"clickEvent\":{\"action\":\"run_command\","
                + "\"value\":\"/talk sure\"}}]}", false);
        // A plain message between dialogues does not clear the latest one, so [1] from the second
        // dialogue still answers below.
        Game.system("[系統] 一般訊息", false);
        // Key 2 existed only in the replaced first dialogue, so it sends nothing now.
        assertEquals(List.of(), press(GLFW.GLFW_KEY_2));
        assertEquals(List.of("[server] command /talk sure"), press(GLFW.GLFW_KEY_1));
    }

    /**
     * The key is only taken at the next tick, which is why one tick runs inside the capture.
     */
    private static List<String> press(int key) throws Exception {
        return Printed.during(() -> {
            Game.key(key, 0);
            Game.tick(1);
        }).lines().toList();
    }
}
