/*
 * Checks the tellraw debug mode: after "/6kua dev tellraw" turns DebugMode.TELLRAW on, a JSON
 * system message has its part tree written to the log and gets a one-line action-bar notice, while
 * the chat line itself is shown as usual. After the command is sent a second time, player chat
 * carrying the same JSON logs nothing.
 */
package mc.fabric.sixkuaqol.client.feature.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.component.debug.DebugMode;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import org.junit.jupiter.api.Test;

class TellrawDebugFeatureTest {
    /**
     * A gold bold root with two children, one with a run_command click and a show_text hover and
     * one underlined: three parts in all.
     */
    private static final String MESSAGE = "{\"text\":\"[NPC] \",\"color\":\"gold\",\"bold\":true,\"extra\":[{\"text\":\"[1] 好\","
            + "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/talk yes\"},\"hoverEvent\":{\"action\":\"show_text\","
            + "\"contents\":\"選這個\"}},{\"text\":\" 走開\",\"underlined\":true}]}";

    @Test
    void devTellrawLogsThePartTreeAndTellsThePlayer() throws Exception {
        Game.start();
        FeatureManager.get(TellrawDebugFeature.class).onEnable();
        // Forcing the mode off first makes the command below turn it on, not off.
        if (DebugMode.isEnabled(DebugMode.TELLRAW)) DebugMode.toggle(DebugMode.TELLRAW);
        Printed.during(() -> Game.say("/6kua dev tellraw"));
        String[] shown = new String[1];
        // Printed text is captured inside the log capture, so one send yields both.
        List<String> log = logged(() -> shown[0] = Printed.during(() -> Game.system(MESSAGE, false)));
        assertEquals(List.of("[actionbar] [6kua] tellraw: game, 3 parts — see logs", "[chat] [NPC] [1] 好 走開 <click run_command /talk yes>"),
                shown[0].lines().toList());
        // Each level of depth adds two spaces of indent; gold is logged as #FFAA00 and flags
        // follow the quoted text.
        int root = log.indexOf("  \"[NPC] \" color=#FFAA00 bold");
        assertTrue(root >= 0, String.join("\n", log));
        assertTrue(log.get(root + 1).startsWith("    \"[1] 好\" click="), log.get(root + 1));
        assertTrue(log.get(root + 1).contains("/talk yes") && log.get(root + 1).endsWith(" hover=\"選這個\""));
        // The underlined child comes next, at the same depth as the first child.
        assertEquals("    \" 走開\" underlined", log.get(root + 2));

        Printed.during(() -> Game.say("/6kua dev tellraw"));
        assertEquals(List.of(), logged(() -> shown[0] = Printed.during(() -> Game.chat(MESSAGE))));
        assertEquals(List.of("[chat] [NPC] [1] 好 走開 <click run_command /talk yes>"), shown[0].lines().toList());
    }

    private static List<String> logged(Printed.Step step) throws Exception {
        return Printed.logged(step).lines().toList();
    }
}
