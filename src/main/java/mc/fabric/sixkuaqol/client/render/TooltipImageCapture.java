/*
 * Turns the next tooltip into a clipboard image. requestCapture sets a one-shot flag; when
 * onTooltip is handed tooltip lines while the flag is set, it clears the flag, draws the lines,
 * and puts the image on the system clipboard. draw first measures the widest line on a 1×1 scratch
 * image to size the picture. It then fills the background, outlines the border, and renders each
 * line through drawPart. drawPart walks the text tree so that colours pass from parent parts to
 * their children.
 */
package mc.fabric.sixkuaqol.client.render;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_5251;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tooltip 截图：{@link #requestCapture()} 之后下一次绘制的 Tooltip（由 tooltip mixin 交来）
 * 另用 AWT 画成图片，以图片形式放进系统剪贴簿。
 *
 * <p>画法仿游戏 Tooltip：深色底、紫色边框、每段文字用自己的颜色（没有就继承上层，最外层白色），
 * 两倍大小，行距 10。
 */
@Environment(EnvType.CLIENT)
public final class TooltipImageCapture {

    private static final Logger LOGGER = LoggerFactory.getLogger("6kua/TooltipCapture");

    private static final int SCALE = 2;
    private static final int LINE_H = 10 * SCALE;
    private static final int PAD = 4 * SCALE;
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8 * SCALE);
    private static final Color BG = new Color(0xF0100010, true);
    private static final Color BORDER = new Color(0xFF3C0A78, true);

    private static boolean requested = false;

    private TooltipImageCapture() {}

    public static void requestCapture() {
        requested = true;
    }

    /** 由 tooltip mixin 在每个 Tooltip 绘制前调用；只处理请求后的第一个。 */
    public static void onTooltip(List<class_2561> lines) {
        if (!requested) return;
        // The flag is cleared before drawing, so even if drawing or the clipboard fails, the
        // request is used up and later tooltips are not captured.
        requested = false;
        BufferedImage image = draw(lines);
        try {
            // The owner is null, so no callback runs when another program later replaces the
            // clipboard content.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(image), null);
            LOGGER.info("[TooltipCapture] {}x{} tooltip image copied ({} lines)", image.getWidth(), image.getHeight(), lines.size());
        } catch (RuntimeException | AWTError e) {
            // Headless runs (no display) have no system clipboard: HeadlessException. The copy is
            // dropped with a warning instead of breaking the frame.
            LOGGER.warn("[TooltipCapture] no system clipboard ({})", e.getClass().getSimpleName());
        }
    }

    private static BufferedImage draw(List<class_2561> lines) {
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = probe.createGraphics();
        pg.setFont(FONT);
        int textW = 0;
        // Each line's whole string is measured here, while drawPart advances part by part, so the
        // two widths agree only as far as the font's measurements add up.
        for (class_2561 line : lines) textW = Math.max(textW, pg.getFontMetrics().stringWidth(line.getString()));
        pg.dispose();

        // Three lines with a widest line of 100 px give 116 × 76. With no lines the height still
        // counts one line (36), so the image is never zero-sized.
        int w = textW + PAD * 2, h = Math.max(1, lines.size()) * LINE_H + PAD * 2;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(BG);
        g.fillRect(0, 0, w, h);
        g.setColor(BORDER);
        // The border is inset by SCALE from each edge. The extra −1 is needed because drawRect's
        // outline spans width + 1 pixels.
        g.drawRect(SCALE, SCALE, w - SCALE * 2 - 1, h - SCALE * 2 - 1);
        g.setFont(FONT);
        int ascent = g.getFontMetrics().getAscent();
        for (int i = 0; i < lines.size(); i++) {
            // Each baseline is the top padding plus the line index × 20 plus the ascent. Lines
            // start from white, so text without a colour matches the game default.
            drawPart(g, lines.get(i), PAD, PAD + i * LINE_H + ascent, Color.WHITE);
        }
        g.dispose();
        return image;
    }

    /** 画一段自己的文字及其后续段，返回画完后的 x。 */
    private static int drawPart(Graphics2D g, class_2561 part, int x, int baseline, Color inherited) {
        class_5251 c = part.method_10866().method_10973();
        // Only the RGB value is used; new Color(int) ignores the top byte, so every coloured part
        // is drawn opaque.
        Color color = c == null ? inherited : new Color(c.method_27716());
        // This is the part's own content, without its children, so each piece of text is drawn
        // exactly once and the children are left to the loop below.
        String own = part.method_27662().getString();
        if (!own.isEmpty()) {
            g.setColor(color);
            g.drawString(own, x, baseline);
            x += g.getFontMetrics().stringWidth(own);
        }
        // Children inherit this part's resolved colour and start at the x where the earlier text
        // ended.
        for (class_2561 s : part.method_10855()) x = drawPart(g, s, x, baseline, color);
        return x;
    }

    /** 剪贴簿里的图片内容。 */
    @Environment(EnvType.CLIENT)
    private record ImageSelection(Image image) implements Transferable {
        /**
         * imageFlavor is the only flavor offered, so receivers can paste only the image, not text.
         */
        @Override public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[]{ DataFlavor.imageFlavor }; }
        @Override public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.imageFlavor.equals(flavor); }
        @Override public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // Any other flavor is refused with the exception that the Transferable contract
            // specifies.
            if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
            return image;
        }
    }
}
