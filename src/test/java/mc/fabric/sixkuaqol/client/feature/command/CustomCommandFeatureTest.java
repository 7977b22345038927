/*
 * Exercises CustomCommandFeature rules, each an input pattern with {name} parameters and an output
 * command, against a host server that knows warp and say. rules() replaces the configured list and
 * enables the feature; run() types a line and returns what was printed; off() clears the rules and
 * disables the feature after every test. The tests cover how long aliases exist, which rule wins
 * and how parameters are filled in, the depth limit on chained rules, and completion forwarded to
 * the server.
 */
package mc.fabric.sixkuaqol.client.feature.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.component.config.ConfigManager;
import mc.fabric.sixkuaqol.client.config.CustomCommandConfig.Rule;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Rules as client command aliases: what reaches the server when the player runs or completes one. */
class CustomCommandFeatureTest {
    private static CustomCommandFeature feature;

    @BeforeAll
    static void start() throws Exception {
        Game.start();
        // warp takes one of spawn or market; say takes the rest of the line.
        Game.serverCommand("warp <place=spawn,market>");
        Game.serverCommand("say <msg...>");
        feature = FeatureManager.get(CustomCommandFeature.class);
    }

    /** Rules from input/output pairs; the feature switched on. */
    private static void rules(String... pairs) {
        // The live config list, changed in place.
        List<Rule> rules = ConfigManager.INSTANCE.customCommand.rules;
        rules.clear();
        // Pairs are read two at a time, so the argument count must be even.
        for (int i = 0; i < pairs.length; i += 2) rules.add(new Rule(pairs[i], pairs[i + 1]));
        feature.onEnable();
    }

    private static String run(String line) throws Exception {
        // strip drops the trailing newline, so one printed line compares directly and no output
        // gives "".
        return Printed.during(() -> Game.say(line)).strip();
    }

    @AfterEach
    void off() {
        ConfigManager.INSTANCE.customCommand.rules.clear();
        feature.onDisable();
    }

    @Test
    void aliasesExistOnlyWhileTheFeatureIsOn() throws Exception {
        rules("w {p}", "/warp {p}");
        assertEquals("[server] command /warp spawn", run("/w spawn"));
        feature.onDisable();
        // Once off, /w is no longer an alias and the server refuses the raw command.
        assertTrue(run("/w spawn").startsWith("[server] command /w spawn refused: Unknown command"));
    }

    /**
     * Cases: "/t a" matches the first rule; "/t a b" skips it for the two-parameter rule, which
     * swaps the arguments; {m*} takes the rest ("a  b c" comes out as "a b c"); an output without
     * a leading slash still runs; "/g" alone matches no rule and the client reports an incomplete
     * command; the disabled "off" rule lets /off reach the server unchanged; a rule whose input
     * begins with a parameter does not catch "/{x} y".
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "/t a        | [server] command /say one a",
        "/t a b      | [server] command /say two b a",
        "/g a  b c   | [server] command /say a b c!",
        "/d q        | [server] command /say q q",
        "/g          | [chat] Unknown or incomplete command at position 1: g<--[HERE]",
        "/off x      | [server] command /off x refused: Unknown command at position 0: <--[HERE]",
        "/{x} y      | [server] command /{x} y refused: Unknown command at position 0: <--[HERE]"})
    void theFirstMatchingEnabledRuleRewritesTheCommand(String typed, String printed) throws Exception {
        rules("t {x}", "/say one {x}", "t {x} {y}", "/say two {y} {x}", "g {m*}", "/say {m*}!", "d {x}", "say {x} {x}",
                "off {x}", "/say off", "{x} y", "/say y");
        // Index 4 is the "off {x}" rule; requestRefresh follows so the change is applied before
        // typing.
        ConfigManager.INSTANCE.customCommand.rules.get(4).enabled = false;
        CustomCommandFeature.requestRefresh();
        assertEquals(printed, run(typed));
    }

    /** A chain of n rules c0 -> c1 -> ... -> /say end: 16 sends deep still reach the server, a 17th is dropped. */
    @ParameterizedTest
    @ValueSource(ints = {16, 17})
    void aRuleChainStopsAtDepth16(int n) throws Exception {
        List<String> pairs = new ArrayList<>();
        // For n = 2: c0 becomes /c1, and c1 becomes /say end.
        for (int i = 0; i < n; i++) { pairs.add("c" + i); pairs.add(i == n - 1 ? "/say end" : "/c" + (i + 1)); }
        rules(pairs.toArray(String[]::new));
        // A chain one step too deep prints nothing at all, not even an error.
        assertEquals(n == 16 ? "[server] command /say end" : "", run("/c0"));
        rules("a", "/b", "b", "/a");
        // A two-rule loop, a to b to a, must also end with nothing printed.
        assertEquals("", run("/a"));
    }

    @Test
    void completingAParameterAsksTheServerTree() throws Exception {
        rules("w {p}", "/warp {p}", "x {p}", "/warp spawn");
        // Completing "w s" asks the server about "warp s", and spawn is offered.
        String out = Printed.during(() -> assertEquals(List.of("spawn"), Game.complete("w s")));
        assertTrue(out.contains("[server] complete: warp s"), out);
        // The x rule's output uses no parameter, so {p} maps to no server argument and nothing is
        // offered.
        assertEquals(List.of(), Game.complete("x s"));
    }
}
