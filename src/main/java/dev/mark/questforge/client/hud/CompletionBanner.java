/*
 * Keeps a single banner in static state. show overwrites the title, rewards, icon and start time
 * and sets active, so a newer call restarts the animation in place of one still showing. render
 * derives position and opacity from the time elapsed since show: the banner slides down over
 * SLIDE_MS, holds at y = 12 for HOLD_MS, then drifts up while fading over FADE_MS. Once TOTAL_MS
 * has passed, render clears active and draws nothing until show is called again.
 */
package dev.mark.questforge.client.hud;

import dev.mark.questforge.client.gui.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * One-shot banner shown on the client when a quest is completed. Set via {@link #show}.
 */
@Environment(EnvType.CLIENT)
public final class CompletionBanner {

    private static final long SLIDE_MS = 350;
    private static final long HOLD_MS = 3200;
    private static final long FADE_MS = 600;
    /**
     * 350 + 3200 + 600 = 4150 ms from show to deactivation.
     */
    private static final long TOTAL_MS = SLIDE_MS + HOLD_MS + FADE_MS;

    private static String title = "";
    private static String rewards = "";
    private static class_1799 icon = class_1799.field_8037;
    private static long startTime = 0;
    private static boolean active = false;

    private CompletionBanner() {}

    public static void show(String questTitle, String rewardSummary, class_1799 questIcon) {
        title = questTitle;
        rewards = rewardSummary;
        // A null icon is swapped for field_8037, so render never dereferences null.
        icon = questIcon == null ? class_1799.field_8037 : questIcon;
        startTime = System.currentTimeMillis();
        active = true;
    }

    public static void render(class_332 ctx) {
        if (!active) return;
        long elapsed = System.currentTimeMillis() - startTime;
        // Deactivation happens lazily on the first render past the end, so no timer is needed.
        if (elapsed >= TOTAL_MS) {
            active = false;
            return;
        }

        class_310 client = class_310.method_1551();
        int screenW = client.method_22683().method_4486();
        int width = 220;
        // The banner is 10 pixels taller only when there is a rewards line to draw at y + 28.
        int height = rewards.isEmpty() ? 32 : 42;
        int x = (screenW - width) / 2;

        int y;
        float alpha;
        if (elapsed < SLIDE_MS) {
            // Eased slide from y = -height to y = 12. At elapsed 175, t = 0.5 eases to 0.75, so
            // for height 32, y = -32 + 0.75 * 44 = 1.
            float t = ease(elapsed / (float) SLIDE_MS);
            y = (int) (-height + t * (height + 12));
            alpha = 1.0f;
        } else if (elapsed < SLIDE_MS + HOLD_MS) {
            y = 12;
            alpha = 1.0f;
        } else {
            // t runs from 0 to 1 across the fade; at t = 0.5 the banner is 4 pixels higher and
            // alpha is 0.5.
            float t = (elapsed - SLIDE_MS - HOLD_MS) / (float) FADE_MS;
            y = 12 - (int) (t * 8);
            alpha = Math.max(0.0f, 1.0f - t);
        }
        // Alpha 0.5 gives round(127.5) = 128.
        int alphaByte = Math.round(alpha * 255f) & 0xFF;

        // background + accent stripe
        ctx.method_25294(x, y, x + width, y + height, withAlpha(0xFF141C1F, (int) (alphaByte * 0.9f)));
        ctx.method_25294(x, y, x + width, y + 2, withAlpha(0xFF16E0C8, alphaByte));
        Theme.border(ctx, x, y, width, height, withAlpha(0xFF31424A, alphaByte));

        if (!icon.method_7960()) {
            ctx.method_51427(icon, x + 8, y + height / 2 - 8);
        }
        int textX = x + 30;
        ctx.method_51439(client.field_1772, class_2561.method_43470("QUEST COMPLETE")
                .method_10862(class_2583.field_24360.method_10982(true)), textX, y + 6,
            withAlpha(0xFF16E0C8, alphaByte), true);
        ctx.method_51439(client.field_1772, class_2561.method_43470(title), textX, y + 17,
            withAlpha(0xFFE6F2F0, alphaByte), true);
        if (!rewards.isEmpty()) {
            ctx.method_51439(client.field_1772, class_2561.method_43470("+ " + rewards), textX, y + 28,
                withAlpha(0xFF7A8A8F, alphaByte), true);
        }
    }

    private static int withAlpha(int argb, int alpha) {
        // Replaces the top byte of argb with alpha clamped to 0..255; the background gets 90% of
        // alphaByte, so it stays slightly translucent even at full opacity.
        return (Math.min(255, Math.max(0, alpha)) << 24) | (argb & 0x00FFFFFF);
    }

    private static float ease(float t) {
        // Quadratic ease-out: moves fast at first and slows to zero speed at t = 1.
        return 1.0f - (1.0f - t) * (1.0f - t);
    }
}
