/*
 * Loads the equip-mark config from written files to check that only readable current-version files
 * are kept and that other cases save defaults. It also checks that validation runs on every load.
 */
package mc.fabric.sixkuaqol.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;

/** The load rules every config rests on: unreadable, missing or other-version files give saved defaults. */
class BaseConfigTest {
    /**
     * Real config directory; the tests overwrite this file.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("sixkuaqol_equip_mark.json");

    private static EquipMarkConfig loadFrom(String json) throws Exception {
        // null means the file is absent.
        if (json == null) Files.deleteIfExists(FILE);
        else Files.writeString(FILE, json);
        return EquipMarkConfig.load();
    }

    @Test
    void fileIsKeptOnlyWhenReadableAndOfTheCurrentVersion() throws Exception {
        assertEquals(List.of("a"), loadFrom("{\"version\":1,\"marked\":[\"a\"]}").marked);
        // Missing, malformed, version 2 and versionless files all fall back.
        for (String bad : new String[] {null, "{not json", "{\"version\":2,\"marked\":[\"a\"]}", "{\"marked\":[\"a\"]}"}) {
            assertEquals(List.of(), loadFrom(bad).marked, String.valueOf(bad));
            // Saved defaults are pretty-printed with a space after each colon.
            assertTrue(Files.readString(FILE).contains("\"version\": 1"), "defaults are saved for " + bad);
        }
    }

    @Test
    void validateRunsOnEveryLoad() throws Exception {
        // A null list is replaced by an empty one.
        assertEquals(List.of(), loadFrom("{\"version\":1,\"marked\":null}").marked);
        // Loaded first so the file can be restored at the end.
        SettingsConfig defaults = SettingsConfig.load();
        Files.writeString(SettingsConfig.getConfigPath(), "{\"version\":1,\"monsterWarnVolume\":9}");
        SettingsConfig s = SettingsConfig.load();
        // Out-of-range volume 9 is replaced by 0.25.
        assertEquals(0.25f, s.monsterWarnVolume);
        defaults.save();
    }
}
