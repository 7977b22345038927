// Stand-in for the game's DrawContext (class_332): paints fills, gradients and text into an image through AWT
// (alpha blended, the JOML matrix stack applied), so a frame can be saved as PNG. Textures and items are plain boxes.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class class_332 {
    public final BufferedImage image;
    private final Graphics2D g;
    private final float scale;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(int guiWidth, int guiHeight, double scale) {
        this.scale = (float) scale;
        image = new BufferedImage((int) (guiWidth * scale), (int) (guiHeight * scale), BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(class_327.FONT);
    }

    public Matrix3x2fStack method_51448() { return matrices; }

    /** Points map through the window scale and then the matrix stack. */
    private void applyTransform() {
        Matrix3x2f m = new Matrix3x2f().scale(scale).mul(matrices);
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        g.setTransform(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        applyTransform();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        applyTransform();
        g.setPaint(new GradientPaint(0, y1, new Color(colorTop, true), 0, y2, new Color(colorBottom, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Scissor rectangle in GUI coordinates, mapped like a fill. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        applyTransform();
        Rectangle r = g.getTransform().createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1)).getBounds();
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        scissors.push(r);
    }

    public void method_44380() { scissors.pop(); }

    /** The colours of the 16 § colour codes 0-9, a-f (host: also of the 16 colour names). */
    public static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00,
            0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    /** Draws text; a colour without alpha is drawn opaque, a § colour code switches the colour (§r back), other
     * § codes are dropped. Returns the x after the text. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        int base = (color & 0xFF000000) == 0 ? color | 0xFF000000 : color, argb = base;
        for (String part : text.split("(?=\u00a7)")) {
            // Only colour codes and §r act here; the game also draws formatting codes such as
            // bold.
            if (part.startsWith("\u00a7") && part.length() > 1) {
                int code = "0123456789abcdef".indexOf(Character.toLowerCase(part.charAt(1)));
                if (code >= 0 || part.charAt(1) == 'r') argb = code >= 0 ? (base & 0xFF000000) | CODE_COLORS[code] : base;
                part = part.substring(2);
            }
            applyTransform();
            if (shadow) {
                g.setColor(new Color((argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2), true));
                g.drawString(part, x + 1, y + 8);
            }
            g.setColor(new Color(argb, true));
            g.drawString(part, x, y + 7);
            x += font.method_1727(part);
        }
        return x;
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        // All parts get one colour and no formatting, but the game draws each part's own style.
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51439(font, text, centerX - font.method_1727(text.getString()) / 2, y, color, true);
    }

    /** A texture region: a grey box with an outline. */
    public void method_25290(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        texture(x, y, width, height);
    }

    public void method_25302(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        texture(x, y, width, height);
    }

    /** A texture region tinted with {@code color}: a box in the tint. */
    public void method_25302(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        method_25294(x, y, x + width, y + height, color);
    }

    /** A GUI sprite: a grey box with an outline. */
    public void method_52706(class_10799 pipeline, class_2960 sprite, int x, int y, int width, int height) {
        texture(x, y, width, height);
    }

    private void texture(int x, int y, int width, int height) {
        method_25294(x, y, x + width, y + height, 0xFF8B8B8B);
        g.setColor(new Color(0xFF373737, true));
        g.drawRect(x, y, width - 1, height - 1);
    }

    /** An item: a box coloured from its name. */
    public void method_51445(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (stack.method_7964().getString().hashCode() & 0x7F7F7F) | 0x404040);
    }

    /** The stack's count in the corner when above one. */
    public void method_51431(class_327 font, class_1799 stack, int x, int y) {
        // Only the count is drawn; the game also draws a durability bar and a cooldown overlay.
        if (stack.method_7947() > 1) {
            String count = String.valueOf(stack.method_7947());
            method_51433(font, count, x + 17 - font.method_1727(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void method_51446(class_327 font, class_1799 stack, int x, int y) { method_51434(font, tooltip(stack), x, y); }

    /** An item's tooltip lines: its name, then its lore. */
    static List<class_2561> tooltip(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();
        // Only the name and lore are shown; the game adds more lines, such as enchantments.
        lines.add(stack.method_7964());
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null) lines.addAll(lore.comp_2400());
        return lines;
    }

    /** A tooltip box beside the mouse holding the lines. */
    public void method_51434(class_327 font, List<class_2561> lines, int x, int y) {
        int w = 0;
        for (class_2561 line : lines) w = Math.max(w, font.method_1727(line.getString()));
        // The tooltip is not moved back onto the screen, as the game does for one crossing an
        // edge.
        int left = x + 12, top = y - 12, h = lines.size() * 10;
        method_25294(left - 3, top - 3, left + w + 3, top + h + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) method_51439(font, lines.get(i), left, top + i * 10, 0xFFFFFFFF, true);
    }
}
