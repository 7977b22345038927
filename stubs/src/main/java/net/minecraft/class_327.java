// Stand-in for the game's TextRenderer (class_327): text width and height from one AWT font, the font the
// stand-in drawing context paints with (§ formatting codes take no width).
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class class_327 {
    public static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
            .createGraphics().getFontMetrics(FONT);

    public final int field_2000 = 9;

    /** The width without § formatting codes. */
    public int method_1727(String text) { return METRICS.stringWidth(text.replaceAll("\u00a7.", "")); }
}
