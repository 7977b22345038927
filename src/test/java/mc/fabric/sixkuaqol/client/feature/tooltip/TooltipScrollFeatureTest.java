package mc.fabric.sixkuaqol.client.feature.tooltip;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import host.GameData;
import java.util.Collections;
import mc.fabric.sixkuaqol.client.Frame;
import mc.fabric.sixkuaqol.client.feature.FeatureManager;
import org.junit.jupiter.api.Test;

/**
 * The 31-line tooltip (318 px; the screen is 270) of chest slot 4 (3 rows, mouse at (240, 77)) starts at y 62: it
 * covers the panel's grey at (252, 55) only once moved up, and the bottom row (252, 260) until scrolled to its end.
 */
class TooltipScrollFeatureTest {

    private static boolean moved() {
        // The tooltip has moved up once this panel grey is covered.
        return Frame.pixel(252, 55) != 0xC6C6C6;
    }

    @Test
    void wheelMovesATallTooltipUpToItsEndAndANewSlotResetsIt() throws Exception {
        Game.start();
        TooltipScrollFeature f = FeatureManager.get(TooltipScrollFeature.class);
        f.onEnable();
        Game.openChest(3, "倉庫");
        Game.setSlot(4, GameData.stack("book", 1, "長卷軸", Collections.nCopies(30, "說明"), null));
        Game.setSlot(5, GameData.stack("paper", 1, null, null, null));
        Frame.hover(3, 4);
        // At first the tooltip sits at y 62, leaving the grey and covering the bottom row.
        assertTrue(!moved() && Frame.argb(252, 260) >>> 24 != 0);
        Game.scroll(240, 77, -1);
        assertTrue(moved());
        // A large scroll stops at the tooltip's end: the bottom row is clear while y 240 stays
        // covered.
        Game.scroll(240, 77, -20);
        assertTrue(Frame.argb(252, 260) >>> 24 == 0 && Frame.argb(252, 240) >>> 24 != 0);

        Frame.hover(3, 5);
        // Scrolling over another slot and coming back starts the tall tooltip unmoved.
        Game.scroll(258, 77, -1);
        Frame.hover(3, 4);
        assertTrue(!moved());
        f.onDisable();
        try {
            // Switched off, the wheel no longer moves the tooltip.
            Game.scroll(240, 77, -1);
            assertTrue(!moved());
        } finally {
            f.onEnable();
            Game.MC.method_1507(null);
        }
    }
}
