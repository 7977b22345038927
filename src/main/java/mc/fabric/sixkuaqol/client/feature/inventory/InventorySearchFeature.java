/*
 * Draws a search bar beneath handled screens and darkens every slot whose stack name lacks the
 * typed text. registerEvents hooks each active screen as it is initialised, so key presses and
 * clicks that the bar handles are cancelled for the screen. drawOverlay and onCharTyped run only
 * when outside code calls them. Query, caret, scroll, focus and selection are single instance
 * fields shared by every screen, so the query carries over from one screen to the next. syncScreen
 * clears focus whenever the screen object changes, and clicks are tested against the bar position
 * saved by the most recent draw.
 */
package mc.fabric.sixkuaqol.client.feature.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mc.fabric.sixkuaqol.client.feature.Feature;
import mc.fabric.sixkuaqol.mixin.client.accessor.HandledScreenAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.class_492;

import org.lwjgl.glfw.GLFW;

/**
 * 6kua inventory-search: a search bar under every container screen (except the creative
 * inventory). Slots whose item name doesn't contain the search text are dimmed, and the
 * gaps between neighbouring dimmed slots are filled so dimmed regions read as one block.
 */
@Environment(EnvType.CLIENT)
public final class InventorySearchFeature implements Feature {

    private static final int OVERLAY_DIM = 0xC2000000;
    private static final int BAR_BG = 0xF0202024;
    private static final int BAR_BORDER_ON = 0xFFAEAEAE;
    private static final int BAR_BORDER = 0xFF555555;
    private static final int PLACEHOLDER = 0xFF888888;
    private static final int TEXT_COL = 0xFFFFFFFF;
    private static final int SELECTION = 0x55AAAAAA;

    /**
     * The bar sits BAR_GAP pixels below the panel and is centred on it: a panel 200 wide gives bx
     * = (200 - 176) / 2 = 12.
     */
    private static final int BAR_W = 176;
    private static final int BAR_H = 13;
    private static final int BAR_GAP = 2;

    // Absolute screen position of the bar, refreshed on every draw for click hit-testing.
    private int barX = 0;
    private int barY = 0;
    private boolean enabled = true;
    /**
     * Only reset() empties the query, and reset() runs only from onDisable.
     */
    private String query = "";
    private boolean focused = false;
    private boolean selected = false;
    /**
     * caret is an index from 0 to query.length(); caretScroll is the index of the first visible
     * character, and it stays at or below caret.
     */
    private int caret = 0;
    private int caretScroll = 0;
    /**
     * Compared by identity, so a new screen instance counts as a change even if it is the same
     * kind of screen.
     */
    private Object lastScreen = null;

    @Override public String getId() { return "inventory_search"; }
    @Override public void onEnable() { enabled = true; }
    @Override public void onDisable() { enabled = false; reset(); }
    @Override public boolean isEnabled() { return enabled; }

    @Override
    public void registerEvents() {
        // The allow callbacks return false to cancel an event, which is why the handler results
        // are negated: a consumed click or key press stops the screen's own handling.
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!active(screen)) return;
            ScreenMouseEvents.allowMouseClick(screen).register((s, click) -> !onMouseClicked(s, click));
            ScreenKeyboardEvents.allowKeyPress(screen).register((s, key) -> !onKeyPressed(s, key));
        });
    }

    private void reset() {
        query = "";
        focused = false;
        selected = false;
        caret = 0;
        caretScroll = 0;
    }

    /**
     * Disabling the feature makes every entry point a no-op, because each one checks this first.
     */
    private boolean active(class_437 screen) {
        return enabled
                && screen instanceof class_465<?>
                && !(screen instanceof class_481);
    }

    /** A newly opened screen keeps the query but drops focus, selection and scroll. */
    private void syncScreen(class_437 screen) {
        // The first draw or click on a new screen unfocuses the bar and scrolls it back to the
        // start, so typing can't carry into another screen.
        if (screen != lastScreen) {
            lastScreen = screen;
            focused = false;
            selected = false;
            caret = Math.min(caret, query.length());
            caretScroll = 0;
        }
    }

    public void drawOverlay(class_437 screen, class_332 ctx) {
        if (!active(screen)) return;
        syncScreen(screen);
        HandledScreenAccessor acc = (HandledScreenAccessor) screen;
        int px = acc.sixkuaqol_getX();
        int py = acc.sixkuaqol_getY();
        int pw = acc.sixkuaqol_getBackgroundWidth();
        int ph = acc.sixkuaqol_getBackgroundHeight();
        // Dimming is drawn before the bar so the bar itself never gets darkened. Both use
        // panel-relative coordinates, and barX/barY add px/py back for click tests.
        dimNonMatching(screen, ctx);
        renderBar(ctx, px, py, pw, ph);
    }

    /**
     * Greys out every slot whose item name does not contain the search text, so the
     * matching slots stand out.
     */
    private void dimNonMatching(class_437 screen, class_332 ctx) {
        // With an empty query nothing is dimmed. Otherwise matching is a case-insensitive
        // substring test on the display name, and empty stacks never match, so empty slots are
        // dimmed.
        if (query.isEmpty()) return;
        class_1703 handler = ((class_465<?>) screen).method_17577();
        boolean playerInv = screen instanceof class_490;
        boolean merchant = screen instanceof class_492;
        String needle = query.toLowerCase(Locale.ROOT);
        List<int[]> dimmed = new ArrayList<>(); // [slotX, slotY] of every dimmed cell
        for (int i = 0; i < handler.field_7761.size(); i++) {
            if (playerInv && (i <= 8 || i == 45)) continue; // crafting, armor and off-hand slots stay undimmed
            if (merchant && i <= 2) continue; // trade slots stay undimmed
            class_1735 slot = handler.field_7761.get(i);
            class_1799 stack = slot.method_7677();
            boolean match = !stack.method_7960()
                    && stack.method_7964().getString().toLowerCase(Locale.ROOT).contains(needle);
            if (!match) {
                // Covers the 16×16 slot area starting at the slot's x/y origin.
                ctx.method_25294(slot.field_7873, slot.field_7872, slot.field_7873 + 16, slot.field_7872 + 16, OVERLAY_DIM);
                dimmed.add(new int[] { slot.field_7873, slot.field_7872 });
            }
        }
        // Fill the gaps to the right, below and diagonally between adjacent dimmed cells.
        for (int[] cell : dimmed) {
            // Example: dimmed cells at x 8 and 26 in one row. 26 lies in (8+15, 8+20], so they
            // count as neighbours and the fill spans x 24 to 26.
            int[] right = neighbor(dimmed, cell, true);
            int[] down = neighbor(dimmed, cell, false);
            if (right != null) ctx.method_25294(cell[0] + 16, cell[1], right[0], cell[1] + 16, OVERLAY_DIM);
            if (down != null) ctx.method_25294(cell[0], cell[1] + 16, cell[0] + 16, down[1], OVERLAY_DIM);
            // The corner square is filled only when the diagonal cell is dimmed too, so a matching
            // slot there keeps its corner clear.
            if (right != null && down != null && near(dimmed, right[0], down[1]) != null) {
                ctx.method_25294(cell[0] + 16, cell[1] + 16, right[0], down[1], OVERLAY_DIM);
            }
        }
    }

    /**
     * A dimmed cell directly right of / below {@code cell} in the same row / column (within
     * slot pitch), as its 16×16 origin corner — or null if there is none.
     */
    private static int[] neighbor(List<int[]> dims, int[] cell, boolean horizontal) {
        for (int[] p : dims) {
            if (horizontal) {
                // Rows may differ by at most 1 pixel, and the next origin must be 16 to 20 pixels
                // away. This joins cells 18 apart but not 22 apart. The first hit in list order
                // wins.
                if (Math.abs(p[1] - cell[1]) <= 1 && p[0] > cell[0] + 15 && p[0] <= cell[0] + 20) return p;
            } else {
                if (Math.abs(p[0] - cell[0]) <= 1 && p[1] > cell[1] + 15 && p[1] <= cell[1] + 20) return p;
            }
        }
        return null;
    }

    /**
     * Finds any dimmed cell whose origin lies within 1 pixel of (x, y) on both axes.
     */
    private static int[] near(List<int[]> dims, int x, int y) {
        for (int[] p : dims) {
            if (Math.abs(p[0] - x) <= 1 && Math.abs(p[1] - y) <= 1) return p;
        }
        return null;
    }

    /** Draws the search bar centred below the container panel, in panel-relative coordinates. */
    private void renderBar(class_332 ctx, int px, int py, int pw, int ph) {
        class_327 font = class_310.method_1551().field_1772;
        int bx = (pw - BAR_W) / 2;
        int by = ph + BAR_GAP;
        barX = px + bx;
        barY = py + by;
        ctx.method_25294(bx - 1, by - 1, bx + BAR_W + 1, by + BAR_H + 1, focused ? BAR_BORDER_ON : BAR_BORDER);
        ctx.method_25294(bx, by, bx + BAR_W, by + BAR_H, BAR_BG);
        int innerX = bx + 4;
        int innerW = BAR_W - 8;
        // Centres the font height in the bar, then moves down one pixel.
        int textY = by + (BAR_H - font.field_2000) / 2 + 1;
        // The placeholder shows only while the bar is empty and unfocused; a focused empty bar
        // draws the caret instead.
        if (query.isEmpty() && !focused) {
            ctx.method_51433(font, "搜尋物品…", innerX, textY, PLACEHOLDER, false);
            return;
        }
        // Clamping keeps the substring calls below in range, whatever the last edit did.
        caret = Math.max(0, Math.min(caret, query.length()));
        caretScroll = Math.max(0, Math.min(caretScroll, query.length()));
        if (caret < caretScroll) caretScroll = caret;

        // Scroll so the caret stays visible, then show as much text as fits.
        while (caret > caretScroll && font.method_1727(query.substring(caretScroll, caret)) > innerW) caretScroll++;
        // Example: innerW is 168. If the text from caretScroll to caret measures 170, caretScroll
        // moves forward until it fits. visEnd then adds characters while they still fit.
        int visEnd = caretScroll;
        while (visEnd < query.length() && font.method_1727(query.substring(caretScroll, visEnd + 1)) <= innerW) visEnd++;
        String vis = query.substring(caretScroll, visEnd);

        // The selection always covers the whole query, so the highlight spans all visible text.
        if (selected && !vis.isEmpty()) {
            int selW = font.method_1727(vis);
            ctx.method_25294(innerX, by + 2, innerX + selW, by + BAR_H - 2, SELECTION);
        }
        ctx.method_51433(font, vis, innerX, textY, TEXT_COL, false);
        // The caret shows for 500 ms and hides for 500 ms, and stays hidden while text is
        // selected.
        if (focused && !selected && System.currentTimeMillis() / 500 % 2 == 0) {
            int caretX = innerX + font.method_1727(query.substring(caretScroll, caret));
            ctx.method_25294(caretX, by + 2, caretX + 1, by + BAR_H - 2, TEXT_COL);
        }
    }

    /** Focuses the bar when clicked inside it (consuming the click), unfocuses otherwise. */
    public boolean onMouseClicked(class_437 screen, class_11909 click) {
        if (!active(screen)) return false;
        syncScreen(screen);
        double mx = click.comp_4798();
        double my = click.comp_4799();
        // Uses the absolute position saved by the last renderBar. The right and bottom edges and
        // the border are outside the hit area.
        if (mx >= barX && mx < barX + BAR_W && my >= barY && my < barY + BAR_H) {
            focused = true;
            selected = false;
            // barX + 4 matches innerX in renderBar, so click offsets line up with the drawn text.
            caret = caretFromClick(barX + 4, mx);
            return true;
        }
        // A click elsewhere unfocuses the bar but returns false, so the screen still receives it.
        focused = false;
        return false;
    }

    /** While focused, every key press belongs to the bar. */
    public boolean onKeyPressed(class_437 screen, class_11908 input) {
        // While unfocused, returns false so the screen handles the key as usual.
        if (!active(screen) || !focused) return false;
        int key = input.comp_4795();
        // Escape / Enter / keypad Enter leave the bar.
        if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            focused = false;
            return true;
        }
        if (input.method_74241()) { // select all
            // Select-all on an empty query leaves nothing selected.
            selected = !query.isEmpty();
            caret = query.length();
            return true;
        }
        if (input.method_74242()) { // copy
            // Copy acts only on a selection, and then copies the whole query.
            if (selected) {
                class_310.method_1551().field_1774.method_1455(query);
            }
            return true;
        }
        if (input.method_74244()) { // cut
            if (selected) {
                class_310.method_1551().field_1774.method_1455(query);
                query = "";
                caret = 0;
                selected = false;
            }
            return true;
        }
        if (input.method_74243()) { // paste
            String clip = class_310.method_1551().field_1774.method_1460();
            if (clip != null && !clip.isEmpty()) {
                // Line breaks are removed so pasted text stays on one line.
                insert(clip.replaceAll("[\\r\\n]", ""));
            }
            return true;
        }
        // Other keys are still consumed.
        switch (key) {
            case GLFW.GLFW_KEY_BACKSPACE:
                // With a selection, Backspace and Delete both clear the whole query.
                if (selected) {
                    query = "";
                    caret = 0;
                    selected = false;
                    break;
                }
                if (caret > 0) {
                    // Example: "abc" with caret 2 becomes "ac" with caret 1.
                    query = query.substring(0, caret - 1) + query.substring(caret);
                    caret--;
                }
                break;
            case GLFW.GLFW_KEY_DELETE:
                if (selected) {
                    query = "";
                    caret = 0;
                    selected = false;
                    break;
                }
                if (caret < query.length()) {
                    // Delete removes the character after the caret, so the caret does not move.
                    query = query.substring(0, caret) + query.substring(caret + 1);
                }
                break;
            case GLFW.GLFW_KEY_RIGHT:
                // With a selection, Right jumps to the end and Left to the start, and the
                // selection is dropped.
                caret = selected ? query.length() : Math.min(query.length(), caret + 1);
                selected = false;
                break;
            case GLFW.GLFW_KEY_LEFT:
                caret = selected ? 0 : Math.max(0, caret - 1);
                selected = false;
                break;
            case GLFW.GLFW_KEY_HOME:
                caret = 0;
                selected = false;
                break;
            case GLFW.GLFW_KEY_END:
                caret = query.length();
                selected = false;
                break;
            default:
                break;
        }
        // Every key is consumed while focused, so the screen's own key actions do not fire.
        return true;
    }

    public boolean onCharTyped(class_437 screen, class_11905 input) {
        if (!active(screen) || !focused) return false;
        if (input.method_74227()) {
            insert(input.method_74226());
        }
        // Consumed even when nothing is inserted.
        return true;
    }

    /** Inserts text at the caret, replacing the whole query if it is selected. */
    private void insert(String s) {
        if (selected) {
            query = "";
            caret = 0;
            selected = false;
        }
        caret = Math.max(0, Math.min(caret, query.length()));
        // Example: "ab" with caret 1 and "X" inserted becomes "aXb" with caret 2.
        query = query.substring(0, caret) + s + query.substring(caret);
        caret += s.length();
    }

    /** The caret index nearest to the clicked x position in the visible text. */
    private int caretFromClick(int innerX, double clickX) {
        class_327 font = class_310.method_1551().field_1772;
        double rel = clickX - innerX;
        // Counting starts at the first visible character, so a click left of the text puts the
        // caret at caretScroll.
        int idx = Math.min(caretScroll, query.length());
        if (rel <= 0) return idx;
        double acc = 0;
        while (idx < query.length()) {
            double cw = font.method_1727(query.substring(idx, idx + 1));
            // A click in the left half of a character puts the caret before it, and one in the
            // right half puts it after. Example: with 6-pixel characters, rel 4 gives index 1. A
            // click past the end of the text gives query.length().
            if (acc + cw / 2 >= rel) break;
            acc += cw;
            idx++;
        }
        return idx;
    }
}
