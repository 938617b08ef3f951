// Stand-in for the host (Minecraft): DrawContext, painting on an image at GUI scale 2: fills, text in the text
// renderer's metrics, item icons as blank placeholder squares, scissor as a clip, the matrix stack applied to positions.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    public static final int SCALE = 2;
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8 * SCALE);
    private static final Font BOLD = FONT.deriveFont(Font.BOLD);

    private final Graphics2D g;
    private final class_327 textRenderer;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(BufferedImage image, class_327 textRenderer) {
        this.g = image.createGraphics();
        this.textRenderer = textRenderer;
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public Matrix3x2fStack method_51448() { return matrices; }

    private Vector2f at(float x, float y) { return matrices.transformPosition(new Vector2f(x, y)); }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        Vector2f a = at(x1, y1), b = at(x2, y2);
        int px = Math.round(Math.min(a.x, b.x) * SCALE), py = Math.round(Math.min(a.y, b.y) * SCALE);
        int w = Math.round(Math.max(a.x, b.x) * SCALE) - px, h = Math.round(Math.max(a.y, b.y) * SCALE) - py;
        if (w <= 0 || h <= 0 || (argb >>> 24) == 0) return;
        g.setColor(new Color(argb, true));
        g.fillRect(px, py, w, h);
    }

    /** An item icon: a blank 16x16 placeholder square. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        method_25294(x, y, x + 16, y + 16, 0xFF8B8B8B);
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFFC6C6C6);
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int argb, boolean shadow) {
        method_51439(renderer, class_2561.method_43470(text), x, y, argb, shadow);
    }

    public void method_51430(class_327 renderer, class_5481 line, int x, int y, int argb, boolean shadow) {
        method_51439(renderer, line.line(), x, y, argb, shadow);
    }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        if (shadow) draw(text, x + 1, y + 1, argb, true);
        draw(text, x, y, argb, false);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int argb) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, argb, true);
    }

    private void draw(class_2561 text, int x, int y, int argb, boolean shadow) {
        int alpha = (argb >>> 24) == 0 ? 0xFF : argb >>> 24;
        Vector2f p = at(x, y);
        float[] cx = {p.x};
        text.visit(class_2583.field_24360, (s, style) -> {
            int rgb = style.color() != null ? style.color() : argb & 0xFFFFFF;
            if (shadow) rgb = (rgb & 0xFCFCFC) >> 2;
            g.setColor(new Color(alpha << 24 | rgb, true));
            g.setFont(style.bold() ? BOLD : FONT);
            int advance = class_327.CHAR_WIDTH + (style.bold() ? 1 : 0);
            s.codePoints().forEach(c -> {
                g.drawString(new String(Character.toChars(c)), Math.round(cx[0] * SCALE), Math.round((p.y + 7) * SCALE));
                cx[0] += advance;
            });
        });
    }

    /** A dark box with the lines, beside the pointer and kept on the screen. */
    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
        int w = 0;
        for (class_2561 line : lines) w = Math.max(w, renderer.method_27525(line));
        int h = lines.size() * 10 - 2;
        Rectangle screen = g.getDeviceConfiguration().getBounds();
        int bx = x + 12, by = y - 12;
        if ((bx + w + 4) * SCALE > screen.width) bx = x - 16 - w;
        if ((by + h + 4) * SCALE > screen.height) by = screen.height / SCALE - h - 4;
        by = Math.max(4, by);
        method_25294(bx - 4, by - 4, bx + w + 4, by + h + 4, 0xF0100010);
        method_25294(bx - 3, by - 3, bx + w + 3, by - 2, 0x805000FF);
        method_25294(bx - 3, by + h + 2, bx + w + 3, by + h + 3, 0x805000FF);
        for (class_2561 line : lines) {
            method_51439(renderer, line, bx, by, 0xFFFFFFFF, true);
            by += 10;
        }
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1 * SCALE, y1 * SCALE, (x2 - x1) * SCALE, (y2 - y1) * SCALE);
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        scissors.push(r);
        g.setClip(r);
    }

    public void method_44380() {
        // An unmatched call throws NoSuchElementException here; Minecraft throws
        // IllegalStateException for a scissor stack underflow.
        scissors.pop();
        g.setClip(scissors.peek());
    }
}
