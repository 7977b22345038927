/*
 * Tests guidance markers: MonsterSpawnTrackingFeature turns a [系統] spawn line with whole-number
 * coordinates into a marker in GuidanceMarkerStore that lasts 30 seconds and can sound a warning;
 * QuestTrackingFeature keeps one [任務指引] marker that the next one replaces; GuidanceFeature draws
 * each marker as a filled box and a beam relative to the camera. emptyWorld gives each test no
 * screen, the camera at (0, 64, 0), an empty store and all three features on. frame() and shown()
 * capture what one render or one system line prints.
 */
package mc.fabric.sixkuaqol.client.feature.guidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.GameData;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import mc.fabric.sixkuaqol.client.Printed;
import mc.fabric.sixkuaqol.client.component.guidance.GuidanceMarkerStore;
import mc.fabric.sixkuaqol.client.component.guidance.GuidanceMarkerStore.Marker;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import net.minecraft.class_243;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Monster spawn and quest markers, and how GuidanceFeature draws them. */
class GuidanceTest {
    /**
     * The block at (10, 64, -20) shifted by the camera (0, 64, 0): y runs 64 - 64 = 0 to 1.
     */
    private static final String SPAWN_BOX = "[world] debug_filled_box 24 vertices (10.0, 0.0, -20.0)..(11.0, 1.0, -19.0) #78FF2222";
    /**
     * A beam 0.2 wide centred in the block (10.4 to 10.6), from the box top at 1 to 256 higher,
     * 257.
     */
    private static final String SPAWN_BEAM = "[world] debug_filled_box 24 vertices (10.4, 1.0, -19.6)..(10.6, 257.0, -19.4) #78FF2222";
    private MonsterSpawnTrackingFeature spawns;
    private QuestTrackingFeature quests;

    @BeforeEach
    void emptyWorld() throws Exception {
        Game.start();
        Game.MC.method_1507(null);
        Game.cameraPos = new class_243(0, 64, 0);
        // Iterates over a copy, since remove changes the store's list.
        List.copyOf(GuidanceMarkerStore.markers()).forEach(GuidanceMarkerStore::remove);
        spawns = FeatureManager.get(MonsterSpawnTrackingFeature.class);
        quests = FeatureManager.get(QuestTrackingFeature.class);
        spawns.onEnable();
        quests.onEnable();
        FeatureManager.get(GuidanceFeature.class).onEnable();
    }

    @Test
    @SuppressWarnings("unchecked")
    void aSpawnLineAddsAMarkerThatAFrameDrawsUntil30SecondsPassed() throws Exception {
        // before and after bound the send time, since the clock is not controlled.
        long before = System.currentTimeMillis();
        Game.system("[系統] 野王 出現了 (10, 64, -20)", false);
        long after = System.currentTimeMillis();
        // Spawn markers use the same colour for box and beam.
        assertEquals(List.of(new Marker(10, 64, -20, 0x78FF2222, 0x78FF2222, "野王")), GuidanceMarkerStore.markers());
        assertEquals(List.of(SPAWN_BOX, SPAWN_BEAM), frame());

        // The feature counts the 30 s on System.currentTimeMillis() in its private schedule. Rather
        // than wait, the test reads the expiry stored there, ticks before it, then puts the same
        // entry 30 s earlier (as if the time had passed) and ticks again.
        Field field = MonsterSpawnTrackingFeature.class.getDeclaredField("scheduled");
        field.setAccessible(true);
        List<Object> scheduled = (List<Object>) field.get(spawns);
        Class<?> entry = scheduled.get(0).getClass();
        Method expiryMs = entry.getDeclaredMethod("expiryMs");
        expiryMs.setAccessible(true);
        long expiry = (long) expiryMs.invoke(scheduled.get(0));
        // The expiry must be 30 000 ms after an instant between before and after; the message
        // shows the offset.
        assertTrue(expiry >= before + 30_000 && expiry <= after + 30_000, expiry - before + " ms");
        // A tick before the expiry keeps the marker.
        Game.tick(1);
        assertEquals(1, GuidanceMarkerStore.markers().size());
        Constructor<?> make = entry.getDeclaredConstructor(Marker.class, long.class);
        make.setAccessible(true);
        // Same marker, expiry 30 s earlier, which is about the send time and so already past.
        scheduled.set(0, make.newInstance(GuidanceMarkerStore.markers().get(0), expiry - 30_000));
        Game.tick(1);
        assertEquals(List.of(), GuidanceMarkerStore.markers());
        assertEquals(List.of(), frame());
    }

    @Test
    void twoSpawnsGiveTwoMarkersAndTheWarningSoundsOnlyWhenOnAtTheSetVolume() throws Exception {
        Game.system("[系統] 野王 出現了 (1, 70, 2)", false);
        // A channel-prefixed form with text between name and coordinates and no spaces inside the
        // parentheses.
        Game.system("[頻道] [系統]炎魔出現了，在北方(-5,80,7)", false);
        assertEquals(List.of("野王", "炎魔"), GuidanceMarkerStore.markers().stream().map(Marker::name).toList());
        // Two markers, a box and a beam each: four lines.
        assertEquals(4, frame().size());

        String warning = "[系統] 四周的魔物氣息愈發強烈";
        spawns.setWarnSound(2);
        // A volume of 1.5 plays as two sounds, 1.0 and the 0.5 left over.
        spawns.setWarnVolume(1.5f);
        // Off first, so the line alone must play nothing.
        spawns.setWarnSoundEnabled(false);
        try {
            assertEquals(List.of("[chat] " + warning), shown(warning));
            spawns.setWarnSoundEnabled(true);
            assertEquals(List.of("[sound] minecraft:field_14865 volume=1.0 pitch=1.0",
                    "[sound] minecraft:field_14865 volume=0.5 pitch=1.0", "[chat] " + warning), shown(warning));
            spawns.setWarnVolume(0f);
            // Volume 0 plays nothing even while on.
            assertEquals(List.of("[chat] " + warning), shown(warning));
        } finally {
            // finally restores the settings so a failing assert does not leave them changed for
            // later tests.
            spawns.setWarnSoundEnabled(false);
            spawns.setWarnVolume(0.25f);
            spawns.setWarnSound(1);
        }
        // Warning lines add no markers.
        assertEquals(2, GuidanceMarkerStore.markers().size());
    }

    /**
     * Each expected value is name@x,y,z, or '' for no marker. Accepted: a prefix before [系統],
     * extra spaces around the name and inside the parentheses, negative numbers, text after 出現了.
     * Rejected: no [系統] tag, a decimal coordinate, and 離開了 in place of 出現了.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "[公告][系統]  赤炎龍王   出現了！快去 ( -3 ,0, 5 ) | 赤炎龍王@-3,0,5",
        "野王 出現了 (10, 64, -20) | ''",
        "[系統] 野王 出現了 (10.5, 64, -20) | ''",
        "[系統] 野王 離開了 (10, 64, -20) | ''"})
    void spawnLinePattern(String line, String marker) {
        // onMessage is called directly, without going through chat.
        spawns.onMessage(GameData.text(line));
        assertEquals(marker, GuidanceMarkerStore.markers().stream()
                .map(m -> m.name() + "@" + (int) m.x() + "," + (int) m.y() + "," + (int) m.z()).findFirst().orElse(""));
    }

    @Test
    void aQuestLineShowsOneMarkerThatTheNextReplacesAndNothingWhenOff() throws Exception {
        Game.system("[任務指引] 前往 村長家 (120, 70, -35)", false);
        // Quest markers use 0x78FFCC00 for the box and 0x50FFCC00 for the beam; the name is the
        // text between the tag and the coordinates.
        assertEquals(List.of(new Marker(120, 70, -35, 0x78FFCC00, 0x50FFCC00, "前往 村長家")), GuidanceMarkerStore.markers());
        // A prefix before the tag and no spaces still match, and the new marker replaces the old
        // one.
        Game.system("[主線][任務指引]找到鐵匠(-8,65,14)", false);
        assertEquals(List.of(new Marker(-8, 65, 14, 0x78FFCC00, 0x50FFCC00, "找到鐵匠")), GuidanceMarkerStore.markers());
        // A [任務] tag, a line without coordinates, and any line after quests is disabled all leave
        // 找到鐵匠 the only marker.
        Game.system("[任務] 前往 港口 (1, 2, 3)", false);
        Game.system("[任務指引] 前往 港口", false);
        quests.onDisable();
        Game.system("[任務指引] 前往 港口 (1, 2, 3)", false);
        assertEquals("找到鐵匠", GuidanceMarkerStore.markers().get(0).name());
        assertEquals(1, GuidanceMarkerStore.markers().size());
    }

    @Test
    void eachMarkerIsABoxAndABeamInItsColoursRelativeToTheCamera() throws Exception {
        // show adds a marker to the store directly, with no tracking feature involved.
        GuidanceMarkerStore.show(new Marker(100, 70, 50, 0x11223344, 0x55667788, "x"));
        // Camera at (90.5, 60, 40): the box starts at 100 - 90.5 = 9.5, 70 - 60 = 10, 50 - 40 =
        // 10, and the beam spans x 9.9 to 10.1 around the block centre 10.0.
        Game.cameraPos = new class_243(90.5, 60, 40);
        assertEquals(List.of("[world] debug_filled_box 24 vertices (9.5, 10.0, 10.0)..(10.5, 11.0, 11.0) #11223344",
                "[world] debug_filled_box 24 vertices (9.9, 11.0, 10.4)..(10.1, 267.0, 10.6) #55667788"), frame());
        // With GuidanceFeature off, nothing is drawn.
        FeatureManager.get(GuidanceFeature.class).onDisable();
        assertEquals(List.of(), frame());
    }

    private static List<String> frame() throws Exception {
        return Printed.during(Game::render).lines().toList();
    }

    private static List<String> shown(String line) throws Exception {
        return Printed.during(() -> Game.system(line, false)).lines().toList();
    }
}
