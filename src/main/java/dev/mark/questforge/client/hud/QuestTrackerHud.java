/*
 * Stacks one block per tracked quest id from ClientConfig in the configured screen corner,
 * dropping ids the quest graph cannot resolve. render sums blockHeight over the resolved quests to
 * place the stack, and drawBlock is given that same height, so block size is defined in one place.
 * Each block shows the quest icon and title, then up to four objective rows whose counts come from
 * ClientQuestState's raw progress array, indexed in objective order. Nothing is drawn while
 * field_1755 is non-null, while field_1842 is set, or while ClientQuestState.hasData() is false.
 */
package dev.mark.questforge.client.hud;

import dev.mark.questforge.client.ClientConfig;
import dev.mark.questforge.client.ClientQuestState;
import dev.mark.questforge.quest.QuestDefinition;
import dev.mark.questforge.quest.QuestStatus;
import dev.mark.questforge.quest.objective.QuestObjective;
import dev.mark.questforge.util.RegistryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Corner HUD showing a themed progress block for every tracked quest. Each quest shows
 * a tiny icon, its title, and one row per objective (up to four) with count and progress
 * bar. Anchored to a configurable corner via {@link ClientConfig}.
 */
@Environment(EnvType.CLIENT)
public final class QuestTrackerHud {

    private static final int W = 156;

    private static final int PANEL_BG = 0xC00A1412;
    private static final int EDGE = 0xFF16E0C8;
    private static final int ACCENT = 0xFF16E0C8;   // left accent strip
    private static final int TEXT = 0xFFE8FFFB;
    private static final int MUTED = 0xFF86ADA6;
    private static final int DONE = 0xFF2DE0BE;
    private static final int BAR_BG = 0xFF14201E;
    private static final int OUTLINE = 0xFF04100D;

    private QuestTrackerHud() {}

    public static void render(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1755 != null || mc.field_1690.field_1842) return;
        if (!ClientQuestState.hasData()) return;

        List<String> ids = ClientConfig.tracked();
        if (ids.isEmpty()) return;

        // resolve the quests that actually exist
        List<QuestDefinition> quests = new ArrayList<>();
        for (String id : ids) {
            // Unknown ids are skipped, so stale tracked entries leave no empty blocks.
            QuestDefinition q = ClientQuestState.graph().get(RegistryUtil.id(id));
            if (q != null) quests.add(q);
        }
        if (quests.isEmpty()) return;

        int gap = 4;
        int total = 0;
        // Total height includes a gap only between blocks: two quests with two objectives each
        // give 48 + 4 + 48 = 100.
        for (QuestDefinition q : quests) total += blockHeight(q) + gap;
        total -= gap;

        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();
        ClientConfig.Corner corner = ClientConfig.corner();
        boolean right = corner == ClientConfig.Corner.TOP_RIGHT || corner == ClientConfig.Corner.BOTTOM_RIGHT;
        boolean bottom = corner == ClientConfig.Corner.BOTTOM_LEFT || corner == ClientConfig.Corner.BOTTOM_RIGHT;

        int x = right ? sw - 4 - W : 4;
        // Bottom corners leave 52 pixels below the stack but never push its top above y = 4.
        int y = bottom ? Math.max(4, sh - 52 - total) : 4;

        for (QuestDefinition q : quests) {
            int bh = blockHeight(q);
            drawBlock(ctx, mc, q, x, y, bh);
            y += bh + gap;
        }
    }

    private static int blockHeight(QuestDefinition quest) {
        int n = Math.min(4, quest.objectives().size());
        // A 20-pixel header, 12 pixels per shown row and 4 pixels of bottom padding; objectives
        // beyond four are not counted, matching the row loop in drawBlock.
        return 20 + n * 12 + 4;
    }

    private static void drawBlock(class_332 ctx, class_310 mc, QuestDefinition quest,
                                  int x, int y, int h) {
        // background + left accent
        ctx.method_25294(x, y, x + W, y + h, PANEL_BG);
        ctx.method_25294(x, y, x + 2, y + h, ACCENT);

        // header: small icon + title
        QuestStatus status = ClientQuestState.statusOf(quest);
        // The title is muted only for a claimed quest that is not repeatable.
        boolean claimedDone = status == QuestStatus.CLAIMED && !quest.repeatable();
        ctx.method_51427(quest.icon(), x + 5, y + 3);
        String title = trim(mc, quest.title(), W - 30);
        int titleColor = claimedDone ? MUTED : ACCENT;
        drawOutlined(ctx, mc, title, x + 24, y + 5, titleColor);

        // objective rows
        int[] progress = ClientQuestState.data().rawProgress(quest.id().toString());
        int count = Math.min(4, quest.objectives().size());
        for (int i = 0; i < count; i++) {
            QuestObjective obj = quest.objectives().get(i);
            int req = obj.required();
            // Progress is capped at req, so the fraction never shows more than required and the
            // bar never overruns.
            int cur = progress != null && i < progress.length ? Math.min(progress[i], req) : 0;
            boolean done = cur >= req;

            int rowY = y + 20 + i * 12;
            String label = trim(mc, obj.displayText().getString(), W - 60);
            int labelColor = done ? DONE : TEXT;
            drawOutlined(ctx, mc, label, x + 6, rowY, labelColor);

            String frac = fmt(cur) + "/" + fmt(req);
            int fw = mc.field_1772.method_1727(frac);
            drawOutlined(ctx, mc, frac, x + W - 6 - fw, rowY, done ? DONE : MUTED);

            // thin progress bar under the row
            int barY = rowY + 9;
            int barX0 = x + 6, barX1 = x + W - 6;
            ctx.method_25294(barX0, barY, barX1, barY + 2, BAR_BG);
            // A req of 0 counts as full instead of dividing by zero. 3 of 8 across the 144-pixel
            // bar fills (int)(144 * 0.375) = 54.
            int filled = (int) ((barX1 - barX0) * (req == 0 ? 1f : (float) cur / req));
            if (filled > 0) ctx.method_25294(barX0, barY, barX0 + filled, barY + 2, done ? DONE : ACCENT);
        }
    }

    private static void drawOutlined(class_332 ctx, class_310 mc, String s, int x, int y, int color) {
        // Shadow copies are offset only right and down, then the coloured text is drawn over them.
        ctx.method_51439(mc.field_1772, class_2561.method_43470(s), x + 1, y, OUTLINE, false);
        ctx.method_51439(mc.field_1772, class_2561.method_43470(s), x, y + 1, OUTLINE, false);
        ctx.method_51439(mc.field_1772, class_2561.method_43470(s), x, y, color, false);
    }

    private static String trim(class_310 mc, String s, int maxWidth) {
        if (mc.field_1772.method_1727(s) <= maxWidth) return s;
        // The ellipsis width is reserved before method_27523 cuts the text, so the result plus "…"
        // fits within maxWidth.
        String out = mc.field_1772.method_27523(s, maxWidth - mc.field_1772.method_1727("…"));
        return out + "…";
    }

    private static String fmt(int n) {
        // Abbreviates to one decimal using Locale.ROOT, so the separator is always a dot: 1500
        // becomes "1.5k" and 2000000 becomes "2M" after trimZero.
        if (n >= 1_000_000) {
            String s = String.format(Locale.ROOT, "%.1f", n / 1_000_000.0);
            return trimZero(s) + "M";
        }
        if (n >= 1_000) {
            String s = String.format(Locale.ROOT, "%.1f", n / 1_000.0);
            return trimZero(s) + "k";
        }
        return Integer.toString(n);
    }

    private static String trimZero(String s) {
        // Only a trailing ".0" is dropped, so "12.0" becomes "12" while "12.5" stays.
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
