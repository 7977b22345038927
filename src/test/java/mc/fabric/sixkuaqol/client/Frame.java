package mc.fabric.sixkuaqol.client;

import host.Game;

/** Reads a freshly rendered frame at GUI points (the window scale is 2), and places chest slots. */
public final class Frame {
    private Frame() {}

    /** 0xAARRGGBB at a GUI point. */
    public static int argb(int x, int y) {
        // The rendered image is twice the GUI size, so GUI points are doubled.
        return Game.render().image.getRGB(x * 2, y * 2);
    }

    public static int pixel(int x, int y) {
        return argb(x, y) & 0xFFFFFF;
    }

    /** Every channel of the point below {@code max}: dimmed or dark. */
    public static boolean dark(int x, int y, int max) {
        int c = pixel(x, y);
        return (c >> 16 & 0xFF) < max && (c >> 8 & 0xFF) < max && (c & 0xFF) < max;
    }

    /** The centre of chest slot {@code i} of a chest of {@code rows} rows. */
    public static int[] slot(int rows, int i) {
        // Columns are 18 apart from x 168. For 3 rows, slot 10 lands at (186, 95): (270 - 54 -
        // 114) / 2 + 26 + 18.
        return new int[] {168 + i % 9 * 18, (270 - rows * 18 - 114) / 2 + 26 + i / 9 * 18};
    }

    /** Moves the mouse onto chest slot {@code i} and draws a frame, so the screen sees it hovered. */
    public static void hover(int rows, int i) {
        int[] p = slot(rows, i);
        Game.move(p[0], p[1]);
        Game.render();
    }

    /** The copy toast's green underline, left of and just below the cursor. */
    public static boolean toast() {
        // A pure green pixel at this offset from the cursor marks a toast.
        return pixel(Game.mouseX - 8, Game.mouseY + 6) == 0x55FF55;
    }

    /** Waits (at most two seconds) until an earlier test's toast is fading or gone. */
    public static void noToast() throws InterruptedException {
        // 40 checks × 50 ms gives two seconds at most, and it returns early once no toast is seen.
        for (int i = 0; i < 40 && toast(); i++) Thread.sleep(50);
    }
}
