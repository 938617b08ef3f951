package dev.mark.questforge.client.gui;

import dev.mark.questforge.quest.QuestStatus;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/** Shared drawing helpers and status colours for the quest book, the shop and the HUD. */
@Environment(EnvType.CLIENT)
public final class Theme {

    private Theme() {}

    public static void rect(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + h, color);
    }

    /** A 1 px outline just inside the rectangle. */
    public static void border(class_332 ctx, int x, int y, int w, int h, int color) {
        rect(ctx, x, y, w, 1, color);
        rect(ctx, x, y + h - 1, w, 1, color);
        rect(ctx, x, y + 1, 1, h - 2, color);
        rect(ctx, x + w - 1, y + 1, 1, h - 2, color);
    }

    public static void panel(class_332 ctx, int x, int y, int w, int h, int fill, int border) {
        rect(ctx, x, y, w, h, fill);
        border(ctx, x, y, w, h, border);
    }

    public static void separator(class_332 ctx, int x, int y, int w, int color) {
        rect(ctx, x, y, w, 1, color);
    }

    /**
     * One row per pixel, the colour's alpha scaled from opaque at the top edge down to transparent when top is true,
     * and from opaque at the bottom edge up when it is false.
     */
    public static void verticalFade(class_332 ctx, int x, int y, int w, int h, int color, boolean top) {
        int alpha = color >>> 24;
        for (int i = 0; i < h; i++) {
            int fromEdge = top ? i : h - 1 - i;
            int a = alpha * (h - fromEdge) / h;
            rect(ctx, x, y + i, w, 1, (a << 24) | (color & 0x00FFFFFF));
        }
    }

    /** Fraction is clamped to 0..1; the fill covers that part of the bar's width. */
    public static void progressBar(class_332 ctx, int x, int y, int w, int h, float fraction, int background, int fill) {
        rect(ctx, x, y, w, h, background);
        int filled = Math.round(w * Math.max(0f, Math.min(1f, fraction)));
        if (filled > 0) rect(ctx, x, y, filled, h, fill);
    }

    public static int statusColor(QuestStatus status) {
        return switch (status) {
            case COMPLETABLE -> 0xFFF2C94C;
            case CLAIMED -> 0xFF3BE08A;
            case IN_PROGRESS -> 0xFF2FA8DF;
            case LOCKED -> 0xFF4A585C;
            case AVAILABLE -> 0xFF16E0C8;
        };
    }
}
