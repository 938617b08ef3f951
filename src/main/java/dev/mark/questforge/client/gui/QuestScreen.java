/*
 * Draws a client-side quest book as one framed window. Inside it are a header with a SHOP button
 * and a quest-point readout, a scrollable category sidebar, a pannable and zoomable canvas of
 * quest nodes joined by elbow connectors, and an optional detail panel for the selected quest.
 * Graph, progress and status are read from ClientQuestState on every frame and never cached, so a
 * fresh sync shows on the next render. Layout fields are rebuilt at the start of each render, and
 * the input handlers hit-test against the last frame's layout. The shop, track and corner
 * rectangles come from helpers shared by drawing and clicking, while the claim and close geometry
 * is repeated in the click handler. Opening the screen sends a sync request, and clicking the
 * claim button sends a claim payload with the quest id.
 */
package dev.mark.questforge.client.gui;

import dev.mark.questforge.client.ClientConfig;
import dev.mark.questforge.client.ClientQuestState;
import dev.mark.questforge.net.QuestPayloads;
import dev.mark.questforge.quest.QuestCategory;
import dev.mark.questforge.quest.QuestDefinition;
import dev.mark.questforge.quest.QuestGraph;
import dev.mark.questforge.quest.QuestStatus;
import dev.mark.questforge.quest.objective.QuestObjective;
import dev.mark.questforge.quest.reward.QuestReward;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class QuestScreen extends class_437 {
    /**
     * Outer margin between the screen edge and the frame, on every side.
     */
    private static final int PAD = 14;
    private static final int HEADER_H = 30;
    private static final int SIDEBAR_W = 116;
    private static final int DETAIL_W = 188;
    /**
     * World-space pixels per quest grid unit, so a quest at grid x 3 is centred at world x 192.
     */
    private static final int CELL = 64;
    /**
     * Side length of a square quest node, centred on its grid point.
     */
    private static final int NODE = 30;

    /**
     * Screen-pixel offset of the world origin from the canvas's top-left corner. It is applied
     * before the zoom scale, so dragging adds mouse deltas to it unscaled.
     */
    private double panX = 60, panY = 40; // pan offset (on top of canvas edge)
    /**
     * Canvas scale, kept between 0.45 and 2.2 by both the wheel and key handlers.
     */
    private double zoom = 1.0;
    /**
     * Index into the sorted category list. currentCategory pulls it back into range whenever the
     * list shrinks.
     */
    private int selectedCategory = 0;
    private double sidebarScroll = 0; // scroll offset of the category list
    /**
     * The quest shown in the detail panel. While it is non-null, computeLayout takes DETAIL_W off
     * the canvas width, and the tooltip is not drawn for it.
     */
    private QuestDefinition selected;
    /**
     * Kept lowercased and trimmed by the search field's responder. Empty means every quest
     * matches.
     */
    private String search = "";
    /**
     * Set by a press on empty canvas, cleared on any release. Only while it is set do left-button
     * drags move the pan.
     */
    private boolean dragging = false;

    /**
     * Frame and canvas rectangles in screen pixels. They are rewritten by computeLayout and read
     * by the draw and input code.
     */
    private int frameX, frameY, frameW, frameH;
    private int canvasX, canvasY, canvasW, canvasH;
    private class_342 searchField;

    public QuestScreen() {
        super(class_2561.method_43470("QuestForge"));
    }

    @Override
    protected void method_25426() {
        // Ask the server for our latest quest data every time the screen opens.
        ClientPlayNetworking.send(new QuestPayloads.RequestSync());
        // Layout must exist before the search box is placed, because its position and width come
        // from the frame and canvas fields.
        computeLayout();
        int searchX = frameX + SIDEBAR_W + 10;
        // Clamp the search box width so it stays inside the canvas column.
        int searchW = Math.max(48, Math.min(canvasW - 20, frameW - SIDEBAR_W - 134));
        searchField = new class_342(this.field_22793, searchX, frameY + 7, searchW, 16,
                class_2561.method_43470("Search quests"));
        searchField.method_47404(class_2561.method_43470("Search quests\u2026").method_27692(class_124.field_1063));
        // Normalizing once here lets matchesSearch compare against lowercased titles without
        // redoing the work per quest per frame.
        searchField.method_1863(text -> {
            search = text.toLowerCase(Locale.ROOT).trim();
        });
        // Registering the field as a child lets the inherited render and input handling draw it
        // and give it keys and clicks.
        this.method_37063(searchField);
        // Only recentres the view. Clamping of the category index happens inside currentCategory,
        // which centerOnContent calls.
        clampSelectionAndCenter();
    }

    /** Re-resolve the open quest from the current client data. */
    public void refresh() {
        // Looks the quest up again by id so the panel shows the new graph's definition. If the
        // lookup yields null, the detail panel and canvas narrowing stop, since both depend only
        // on selected being non-null.
        if (selected != null) {
            selected = ClientQuestState.graph().get(selected.id());
        }
    }

    /**
     * Runs at init and again at the top of every render, so selecting or closing a quest resizes
     * the canvas on the next frame. Clicks in between use the previous frame's rectangles.
     */
    private void computeLayout() {
        frameX = PAD;
        frameY = PAD;
        frameW = this.field_22789 - PAD * 2;
        frameH = this.field_22790 - PAD * 2;
        canvasX = frameX + SIDEBAR_W;
        canvasY = frameY + HEADER_H;
        // The canvas gives up the detail panel's width only while a quest is selected.
        canvasW = frameW - SIDEBAR_W - (selected != null ? DETAIL_W : 0);
        canvasH = frameH - HEADER_H;
    }

    private List<QuestCategory> categories() {
        return ClientQuestState.graph().categoriesSorted();
    }

    /**
     * Clamps the stored index as a side effect. Example: with 3 categories left after a sync,
     * index 4 becomes 2. With no categories it returns null and leaves the index untouched.
     */
    private QuestCategory currentCategory() {
        List<QuestCategory> cats = categories();
        if (cats.isEmpty()) return null;
        selectedCategory = Math.max(0, Math.min(selectedCategory, cats.size() - 1));
        return cats.get(selectedCategory);
    }

    private void clampSelectionAndCenter() {
        centerOnContent();
    }

    /**
     * Places the smallest quest x and y among every quest in the category (taken independently) 50
     * and 44 screen pixels from the canvas corner. Example: min grid x 2 at zoom 1 gives world 128
     * and panX -78, so that column lands at canvasX + 50.
     */
    private void centerOnContent() {
        QuestCategory category = currentCategory();
        if (category == null) return;
        List<QuestDefinition> quests = ClientQuestState.graph().questsInCategory(category.id());
        if (quests.isEmpty()) return;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (QuestDefinition quest : quests) {
            minX = Math.min(minX, quest.x() * CELL);
            minY = Math.min(minY, quest.y() * CELL);
        }
        panX = 50 - minX * zoom;
        panY = 44 - minY * zoom;
    }

    /**
     * Fills the whole screen with a translucent colour. Render calls this itself before the frame
     * panel, so the panel covers the fill.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // darken the world behind the screen
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0070A0B);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Layout is refreshed first because every draw call below and the next input events read
        // the rectangle fields.
        computeLayout();
        this.method_25420(context, mouseX, mouseY, delta);
        Theme.panel(context, frameX, frameY, frameW, frameH, 0xFF0D1214, 0xFF243033);

        // The canvas is drawn before the sidebar, header and detail panel so those cover anything
        // that might spill past it. The hovered node is kept for the tooltip, which must come
        // last.
        QuestDefinition hovered = drawCanvas(context, mouseX, mouseY);
        drawSidebar(context, mouseX, mouseY);
        drawHeader(context, mouseX, mouseY);
        if (selected != null) {
            drawDetail(context, mouseX, mouseY);
        }
        // The inherited render draws child widgets such as the search field on top of the header.
        super.method_25394(context, mouseX, mouseY, delta);
        // tooltip last so it floats over everything (incl. the detail panel)
        if (hovered != null && selected != hovered) {
            drawQuestTooltip(context, hovered, mouseX, mouseY);
        }
    }

    // -------------------------------------------------------------------- header

    /** [x, y, w, h] of the SHOP button pinned to the frame's top-right. */
    private int[] shopButtonRect() {
        // Width comes from the QP text. Example: right edge 400, QP text width 40, label width 36
        // gives w 48 and x 400 - 40 - 12 - 48 - 10 = 290. The button spans 290 to 338, leaving a
        // 10px gap before the readout at 348.
        String label = "\u2261 SHOP";
        int lw = this.field_22793.method_1727(label);
        String pts = "\u25c6 " + ClientQuestState.questPoints() + " QP";
        int pw = this.field_22793.method_1727(pts);
        // sits immediately LEFT of the QP readout, inside the header
        int w = lw + 12;
        int x = frameX + frameW - pw - 12 - w - 10;
        int y = frameY + 6;
        // 18px tall starting 6px below the frame top, so it sits centred in the 30px header.
        int h = HEADER_H - 12;
        return new int[] {x, y, w, h};
    }

    private void drawHeader(class_332 ctx, int mouseX, int mouseY) {
        Theme.rect(ctx, frameX + 1, frameY + 1, frameW - 2, HEADER_H - 1, 0xFF141C1F);
        Theme.separator(ctx, frameX, frameY + HEADER_H, frameW, 0xFF243033);
        ctx.method_51439(this.field_22793, class_2561.method_43470("QUESTFORGE").method_27692(class_124.field_1067),
                frameX + 10, frameY + 11, 0xFF16E0C8, false);

        // SHOP button — opens the reward shop
        int[] sb = shopButtonRect();
        // Hover uses inclusive edges, the same test as inRect, so it agrees with the click
        // handler.
        boolean shopHover = mouseX >= sb[0] && mouseX <= sb[0] + sb[2] && mouseY >= sb[1] && mouseY <= sb[1] + sb[3];
        Theme.rect(ctx, sb[0], sb[1], sb[2], sb[3], shopHover ? 0xFF141C1F : 0xFF0A0F10);
        Theme.border(ctx, sb[0], sb[1], sb[2], sb[3], shopHover ? 0xFF2DE0BE : 0xFF31424A);
        ctx.method_51439(this.field_22793, class_2561.method_43470("\u2261 SHOP"), sb[0] + 6, sb[1] + (sb[3] - 8) / 2,
                shopHover ? 0xFF16E0C8 : 0xFF7A8A8F, false);

        // Rebuilt from the same expression as shopButtonRect so the readout lands exactly where
        // that rectangle expects it.
        String points = "\u25c6 " + ClientQuestState.questPoints() + " QP";
        int pw = this.field_22793.method_1727(points);
        ctx.method_51439(this.field_22793, class_2561.method_43470(points), frameX + frameW - pw - 12, frameY + 11,
                0xFFF2C94C, false);
    }

    // -------------------------------------------------------------------- sidebar

    private int sidebarViewportHeight() {
        // Starts one pixel under the header separator and stops one above the frame border.
        return frameH - HEADER_H - 2;
    }

    private int sidebarContentHeight() {
        // Each category takes a 26px row plus a 2px gap, with 6px padding top and bottom. Ten
        // categories give 292.
        return 6 + categories().size() * 28 + 6;
    }

    /**
     * Zero whenever every row fits, so the scroll offset can only be zero then.
     */
    private double maxSidebarScroll() {
        return Math.max(0, sidebarContentHeight() - sidebarViewportHeight());
    }

    private void drawSidebar(class_332 ctx, int mouseX, int mouseY) {
        int x = frameX + 1;
        int y = frameY + HEADER_H + 1;
        int w = SIDEBAR_W - 2;
        int vh = sidebarViewportHeight();
        Theme.rect(ctx, x, y, w, vh, 0xFF0A0F10);
        Theme.rect(ctx, frameX + SIDEBAR_W, frameY + HEADER_H, 1, vh + 1, 0xFF243033);

        List<QuestCategory> cats = categories();
        double maxScroll = maxSidebarScroll();
        // Clamped every frame because a sync can shrink the category list below the current
        // offset.
        sidebarScroll = Math.max(0, Math.min(sidebarScroll, maxScroll));
        boolean overSidebar = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + vh;

        // clip so rows can never overlap the header above or the border below
        ctx.method_44379(x, y, x + w, y + vh);
        // Rows start 6px into the viewport, shifted up by the rounded scroll. The click handler
        // must compute the same start for hits to line up.
        int ry = y + 6 - (int) Math.round(sidebarScroll);
        for (int i = 0; i < cats.size(); i++) {
            // Skips rows entirely above or below the viewport. Partly visible rows are still drawn
            // and cut by the scissor.
            if (ry + 26 >= y && ry <= y + vh) {
                QuestCategory category = cats.get(i);
                boolean isSel = i == selectedCategory;
                boolean hover = overSidebar && mouseY >= ry && mouseY <= ry + 26
                        && mouseX >= x + 4 && mouseX <= x + w - 4;
                int fill = isSel ? 0xFF141C1F : (hover ? 0xFF10171A : 0x00000000);
                // A fully transparent fill means neither selected nor hovered, so no rectangle is
                // drawn.
                if ((fill >>> 24) != 0) Theme.rect(ctx, x + 4, ry, w - 8, 26, fill);
                if (isSel) Theme.rect(ctx, x + 4, ry, 2, 26, category.accentColor());
                // 13 is half the 26px row. Subtracting 8 centres a 16px icon, and subtracting 4 on
                // the text line centres 8px-tall text.
                ctx.method_51427(category.icon(), x + 10, ry + 13 - 8);
                int textColor = isSel ? 0xFFE6F2F0 : 0xFF7A8A8F;
                // Text starts at x + 30, so w - 34 leaves a 4px right margin.
                ctx.method_51439(this.field_22793, trim(category.title(), w - 34), x + 30, ry + 13 - 4,
                        textColor, false);
            }
            ry += 28;
        }
        ctx.method_44380();
        // scroll affordance: fade in the direction(s) there's more content
        int fade = 14;
        // The 0.5 tolerance keeps fades off when a fractional double offset sits effectively at an
        // end.
        if (sidebarScroll > 0.5) Theme.verticalFade(ctx, x, y, w, fade, 0xFF0A0F10, true);
        if (sidebarScroll < maxScroll - 0.5) Theme.verticalFade(ctx, x, y + vh - fade, w, fade, 0xFF0A0F10, false);
        if (maxScroll > 0) {
            // scroll indicator thumb
            int trackH = vh - 4;
            // Thumb length is proportional to the visible share, with a minimum of 18. Example: vh
            // 200 and content 292 give trackH 196 and thumbH 134. At scroll 46 of a possible 92
            // the thumb top is y + 2 + 31.
            int thumbH = Math.max(18, (int) ((long) trackH * vh / sidebarContentHeight()));
            int thumbY = y + 2 + (int) ((trackH - thumbH) * (sidebarScroll / maxScroll));
            Theme.rect(ctx, x + w - 3, thumbY, 2, thumbH, 0xFF0E8478);
        }
    }

    // -------------------------------------------------------------------- canvas

    /** Returns the quest node under the mouse, if any. */
    private QuestDefinition drawCanvas(class_332 ctx, int mouseX, int mouseY) {
        // The canvas background is drawn even when there are no categories, so the empty message
        // has a surface.
        Theme.rect(ctx, canvasX, canvasY, canvasW, canvasH, 0xFF0A0F10);
        QuestCategory category = currentCategory();
        if (category == null) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("No quests loaded."),
                    canvasX + canvasW / 2, canvasY + canvasH / 2 - 4, 0xFF7A8A8F);
            return null;
        }
        List<QuestDefinition> quests = ClientQuestState.graph().questsInCategory(category.id());
        QuestGraph graph = ClientQuestState.graph();

        QuestDefinition hovered = null;
        // clip to canvas inside world coords via scissor + manual transform
        ctx.method_44379(canvasX, canvasY, canvasX + canvasW, canvasY + canvasH);
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate((float) (canvasX + panX), (float) (canvasY + panY));
        ctx.method_51448().scale((float) zoom, (float) zoom);

        // connectors first
        for (QuestDefinition quest : quests) {
            // Links are drawn before nodes so node boxes cover the line ends at their centres.
            if (!matchesSearch(quest) || concealed(graph, quest)) continue;
            for (class_2960 childId : graph.childrenOf(quest.id())) {
                QuestDefinition child = graph.get(childId);
                // A connector is drawn only when the child exists, is in the same category, matches
                // the search and is drawn itself. The parent is checked above, so a filtered-out or
                // undrawn end removes the link.
                if (child == null || !category.id().equals(child.category()) || !matchesSearch(child)
                        || concealed(graph, child)) continue;
                // Link colour depends on whether the parent counts as complete for unlocking, not
                // on the child's state.
                boolean parentDone = graph.isCompleteForUnlock(quest, ClientQuestState.data());
                int color = parentDone ? 0xFF0E8478 : 0xFF31424A;
                drawConnector(ctx, quest.x() * CELL, quest.y() * CELL, child.x() * CELL, child.y() * CELL, color);
            }
        }

        // nodes — hit-test in world coords using the transformed mouse position
        double cmx = (mouseX - (canvasX + panX)) / zoom;
        double cmy = (mouseY - (canvasY + panY)) / zoom;
        // Without this, nodes hidden by the scissor could still report hover through the sidebar
        // or detail panel.
        boolean mouseInCanvas = mouseX >= canvasX && mouseX <= canvasX + canvasW
                && mouseY >= canvasY && mouseY <= canvasY + canvasH;
        for (QuestDefinition quest : quests) {
            QuestStatus status = graph.statusOf(quest, ClientQuestState.data());
            // Same rule as concealed, applied using the status already fetched for drawing.
            if (quest.hidden() && status == QuestStatus.LOCKED) continue;
            // Example: a quest at grid (2, 1) occupies world box 113..143 by 49..79.
            int nx = quest.x() * CELL - NODE / 2;
            int ny = quest.y() * CELL - NODE / 2;
            // Non-matching nodes are still drawn dimmed and can still be hovered and clicked. Only
            // their connectors are dropped.
            boolean dim = !matchesSearch(quest);
            boolean nodeHover = mouseInCanvas && cmx >= nx && cmx <= nx + NODE
                    && cmy >= ny && cmy <= ny + NODE;
            // If nodes overlap, the last one in list order wins the hover.
            if (nodeHover) hovered = quest;
            drawNode(ctx, quest, status, nx, ny, nodeHover, quest == selected, dim);
        }

        // Pop and scissor removal must pair with the push and enable above, or later panels would
        // be drawn transformed and clipped.
        ctx.method_51448().popMatrix();
        ctx.method_44380();

        // canvas hint (drawn in screen space)
        ctx.method_51439(this.field_22793, class_2561.method_43470("Drag to pan \u2022 Scroll to zoom")
                .method_27692(class_124.field_1056), canvasX + 6, canvasY + canvasH - 12, 0xFF4A585C, false);
        return hovered;
    }

    /** Hidden quests that are still locked are neither drawn nor linked. */
    private static boolean concealed(QuestGraph graph, QuestDefinition quest) {
        return quest.hidden() && graph.statusOf(quest, ClientQuestState.data()) == QuestStatus.LOCKED;
    }

    private void drawNode(class_332 ctx, QuestDefinition quest, QuestStatus status, int nx, int ny,
                          boolean hover, boolean isSelected, boolean dim) {
        // Order matters here: fill, the 2px top accent bar, border, icon, then a dark overlay that
        // starts below the bar so locked or dimmed nodes keep their colour strip.
        int accent = Theme.statusColor(status);
        int fill = status == QuestStatus.LOCKED ? 0xFF0C1113 : 0xFF141C1F;
        int border = isSelected ? 0xFF16E0C8 : (hover ? 0xFF31424A : 0xFF243033);
        // Dimming overrides both the fill and the status accent, so search misses look the same
        // whatever their status.
        if (dim) { fill = 0xFF0A0E0F; accent = 0xFF4A585C; }
        ctx.method_25294(nx, ny, nx + NODE, ny + NODE, fill);
        ctx.method_25294(nx, ny, nx + NODE, ny + 2, accent); // status color bar
        Theme.border(ctx, nx, ny, NODE, NODE, border);
        // NODE / 2 - 8 centres a 16px icon in the 30px box.
        ctx.method_51427(quest.icon(), nx + NODE / 2 - 8, ny + NODE / 2 - 8);
        if (status == QuestStatus.LOCKED || dim) {
            ctx.method_25294(nx + 1, ny + 2, nx + NODE - 1, ny + NODE - 1, 0x99000000);
        }
        // status strip along the bottom; progress bar for in-progress quests
        if (status == QuestStatus.COMPLETABLE) {
            ctx.method_25294(nx, ny + NODE - 2, nx + NODE, ny + NODE, 0xFFF2C94C);
        } else if (status == QuestStatus.CLAIMED) {
            ctx.method_25294(nx, ny + NODE - 2, nx + NODE, ny + NODE, 0xFF3BE08A);
        } else if (status == QuestStatus.IN_PROGRESS) {
            // The bar is 3px tall and sits 4px above the node's bottom edge, inset 2px on each
            // side.
            float frac = questProgressFraction(quest);
            Theme.progressBar(ctx, nx + 2, ny + NODE - 4, NODE - 4, 3, frac, 0xFF10181B, 0xFF2FA8DF);
        }
    }

    /**
     * Example: from world (0, 0) to (128, 128), midY is 64. The first vertical runs 0..66, the
     * horizontal spans x -1..129 at y 63..65, and the last vertical runs 64..130. The extra 2px on
     * each run fills the corners.
     */
    private void drawConnector(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        // elbow connector with the horizontal run halfway between parent and child
        int midY = (y1 + y2) / 2;
        // Each run is 2px thick, centred by the -1 offset. Math.min and Math.abs let children sit
        // above or left of the parent.
        fillLine(ctx, x1 - 1, Math.min(y1, midY), 2, Math.abs(midY - y1) + 2, color);
        fillLine(ctx, Math.min(x1, x2) - 1, midY - 1, Math.abs(x2 - x1) + 2, 2, color);
        fillLine(ctx, x2 - 1, Math.min(midY, y2), 2, Math.abs(y2 - midY) + 2, color);
    }

    private void fillLine(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + h, color);
    }

    // -------------------------------------------------------------------- detail

    private void drawDetail(class_332 ctx, int mouseX, int mouseY) {
        // Geometry shared with trackButtonRect and the claim and close hit tests in the click
        // handler. Changing it here means changing it there too.
        int x = frameX + frameW - DETAIL_W;
        int y = frameY + HEADER_H + 1;
        int w = DETAIL_W - 1;
        int h = frameH - HEADER_H - 2;
        Theme.rect(ctx, x, y, w, h, 0xFF141C1F);
        Theme.separator(ctx, x, y, w, 0xFF243033);
        ctx.method_25294(x, y, x + 1, y + h, 0xFF243033);

        // close button (×)
        int cx = x + w - 16, cy = y + 8;
        // Hover box is the 9px glyph padded to 14px. The click handler's hit box starts at the
        // same corner and extends 16px.
        boolean crossHover = mouseX >= cx - 2 && mouseX <= cx + 12 && mouseY >= cy - 2 && mouseY <= cy + 12;
        int crossColor = crossHover ? 0xFF16E0C8 : 0xFF7A8A8F;
        // draw × with two diagonal lines approximated by rects
        for (int i = 0; i < 9; i++) {
            ctx.method_25294(cx + i, cy + i, cx + i + 1, cy + i + 1, crossColor);
            ctx.method_25294(cx + 8 - i, cy + i, cx + 8 - i + 1, cy + i + 1, crossColor);
        }

        // Callers draw this panel only while selected is non-null, so the dereferences below rely
        // on that.
        QuestDefinition quest = selected;
        QuestGraph graph = ClientQuestState.graph();
        QuestStatus status = graph.statusOf(quest, ClientQuestState.data());
        int px = x + 10;
        int py = y + 10;
        ctx.method_51427(quest.icon(), px, py);
        ctx.method_51439(this.field_22793, trim(quest.title(), w - 48).method_27661().method_27692(class_124.field_1067),
                px + 22, py + 1, 0xFF16E0C8, false);
        ctx.method_51439(this.field_22793, statusLabel(status), px + 22, py + 12,
                Theme.statusColor(status), false);
        // Skips the two 10px-ish header text lines plus spacing, since py is a running cursor for
        // every section below.
        py += 26;

        if (!quest.description().isEmpty()) {
            // Wraps to the panel width minus 20, and each wrapped line advances the cursor 10px.
            List<class_5481> lines = this.field_22793.method_1728(
                    class_2561.method_43470(quest.description()), w - 20);
            for (class_5481 line : lines) {
                ctx.method_51430(this.field_22793, line, px, py, 0xFF7A8A8F, false);
                py += 10;
            }
            py += 4;
        }

        ctx.method_51439(this.field_22793, class_2561.method_43470("OBJECTIVES").method_27692(class_124.field_1067),
                px, py, 0xFF4A585C, false);
        py += 12;
        // Progress is indexed by objective position. A missing array or a short one counts as 0
        // for the absent objectives.
        int[] progress = ClientQuestState.data().rawProgress(quest.id().toString());
        for (int i = 0; i < quest.objectives().size(); i++) {
            QuestObjective objective = quest.objectives().get(i);
            int cur = progress != null && i < progress.length ? progress[i] : 0;
            boolean done = cur >= objective.required();
            String box = done ? "\u2714 " : "\u2610 ";
            int col = done ? 0xFF3BE08A : 0xFFE6F2F0;
            class_2561 line = class_2561.method_43470(box).method_10852(objective.displayText());
            // Width w - 42 leaves room for the right-aligned count. The count shows min(cur,
            // required), so overshoot shows as e.g. 10/10.
            ctx.method_51439(this.field_22793, trimText(line, w - 42), px, py, col, false);
            // progress fraction on the right
            String frac = Math.min(cur, objective.required()) + "/" + objective.required();
            int fw = this.field_22793.method_1727(frac);
            ctx.method_51439(this.field_22793, class_2561.method_43470(frac), x + w - fw - 8, py, 0xFF7A8A8F, false);
            py += 11;
        }
        py += 4;

        if (quest.hasRewards()) {
            ctx.method_51439(this.field_22793, class_2561.method_43470("REWARDS").method_27692(class_124.field_1067),
                    px, py, 0xFF4A585C, false);
            py += 12;
            int rx = px;
            // Icons advance 20px and wrap to a new 20px row once the next one would pass x + w -
            // 24.
            for (QuestReward reward : quest.rewards()) {
                ctx.method_51427(reward.icon(), rx, py);
                boolean hoverReward = mouseX >= rx && mouseX <= rx + 16 && mouseY >= py && mouseY <= py + 16;
                if (hoverReward) {
                    // The reward tooltip is drawn inline at the moment of hover, during this pass.
                    ctx.method_51434(this.field_22793, List.of(reward.previewText()), mouseX, mouseY);
                }
                rx += 20;
                if (rx > x + w - 24) { rx = px; py += 20; }
            }
            py += 24;
        }

        // A completable quest gets an active button. A claimed quest with rewards gets a disabled
        // CLAIMED marker. Other states show none, and trackRowY checks the same two conditions.
        if (status == QuestStatus.COMPLETABLE) {
            drawClaimButton(ctx, x, y, w, h, mouseX, mouseY, true);
        } else if (status == QuestStatus.CLAIMED && quest.hasRewards()) {
            drawClaimButton(ctx, x, y, w, h, mouseX, mouseY, false);
        }
        drawTrackRow(ctx, mouseX, mouseY);
    }

    // --- tracker controls: TRACK button + HUD corner toggle on one row ---

    /** Y of the row housing the track/corner pair — above the claim button when one is shown. */
    private int trackRowY(int y, int h, QuestStatus status, boolean hasRewards) {
        // Example: with the 18px claim button at y + h - 26, the row goes to y + h - 48, 4px above
        // it. Otherwise the track row takes the claim button's slot.
        boolean claimRow = status == QuestStatus.COMPLETABLE || (status == QuestStatus.CLAIMED && hasRewards);
        return claimRow ? y + h - 48 : y + h - 26;
    }

    /** [x, y, w, h] of the TRACK toggle button for the selected quest. */
    private int[] trackButtonRect() {
        // Recomputed from the frame fields rather than passed in, so the click handler can call it
        // without drawing.
        int x = frameX + frameW - DETAIL_W;
        int y = frameY + HEADER_H + 1;
        int w = DETAIL_W - 1;
        int h = frameH - HEADER_H - 2;
        int rowY = trackRowY(y, h, ClientQuestState.statusOf(selected), selected.hasRewards());
        // 139px wide for the default DETAIL_W. With the 4px gap and 20px corner button, the row
        // spans 12..175 of the 187px panel.
        return new int[] {x + 12, rowY, w - 48, 18};
    }

    /** [x, y, w, h] of the small corner-cycle button, sitting right of the track button. */
    private int[] cornerButtonRect() {
        int[] t = trackButtonRect();
        return new int[] {t[0] + t[2] + 4, t[1], 20, 18};
    }

    /**
     * Reads selected without a null check, so it must only run while a quest is selected.
     */
    private void drawTrackRow(class_332 ctx, int mouseX, int mouseY) {
        int[] tb = trackButtonRect();
        int[] cb = cornerButtonRect();
        String qid = selected.id().toString();
        boolean tracked = ClientConfig.isTracked(qid);
        // A tracked quest can always be untracked. An untracked one can be added only while the
        // tracker list isn't full.
        boolean canTrack = tracked || !ClientConfig.isFull();

        boolean hoverT = inRect(mouseX, mouseY, tb[0], tb[1], tb[2], tb[3]);
        // Precedence: tracked, then full (no hover effect), then hover, then idle.
        int fillT = tracked ? 0xFF0E8478 : !canTrack ? 0xFF1B2422 : hoverT ? 0xFF16302C : 0xFF12211E;
        ctx.method_25294(tb[0], tb[1], tb[0] + tb[2], tb[1] + tb[3], fillT);
        Theme.border(ctx, tb[0], tb[1], tb[2], tb[3], tracked ? 0xFF2DE0BE : 0xFF243033);
        String lbl = tracked ? "\u2605 TRACKED" : (canTrack ? "\u2606 TRACK" : "\u2606 MAX 5");
        int lw = this.field_22793.method_1727(lbl);
        int lcol = tracked ? 0xFF06110F : (canTrack ? 0xFFE6F2F0 : 0xFF4A585C);
        ctx.method_51433(this.field_22793, lbl, tb[0] + (tb[2] - lw) / 2, tb[1] + 5, lcol, false);

        // HUD corner cycle button: shows a tiny HUD-panel glyph at the current corner
        boolean hoverC = inRect(mouseX, mouseY, cb[0], cb[1], cb[2], cb[3]);
        ctx.method_25294(cb[0], cb[1], cb[0] + cb[2], cb[1] + cb[3], hoverC ? 0xFF16302C : 0xFF12211E);
        Theme.border(ctx, cb[0], cb[1], cb[2], cb[3], 0xFF243033);
        int mx = cb[0] + (cb[2] - 12) / 2, my = cb[1] + (cb[3] - 9) / 2;
        ctx.method_25294(mx, my, mx + 12, my + 9, 0xFF0A1412); // tiny "screen"
        ClientConfig.Corner corner = ClientConfig.corner();
        boolean rightSide = corner == ClientConfig.Corner.TOP_RIGHT || corner == ClientConfig.Corner.BOTTOM_RIGHT;
        boolean bottomSide = corner == ClientConfig.Corner.BOTTOM_LEFT || corner == ClientConfig.Corner.BOTTOM_RIGHT;
        // The 4x3 marker sits 1px inside the 12x9 glyph: x 1 or 7, y 1 or 5, matching the
        // configured corner.
        int qx = rightSide ? mx + 7 : mx + 1;
        int qy = bottomSide ? my + 5 : my + 1;
        ctx.method_25294(qx, qy, qx + 4, qy + 3, 0xFF16E0C8); // marker where the HUD panel sits
        Theme.border(ctx, mx, my, 12, 9, 0xFF243033);

        // The corner tooltip takes priority. The limit tooltip appears only when hovering a
        // disabled TRACK button.
        if (hoverC) {
            ctx.method_51434(this.field_22793, List.of(
                    class_2561.method_43470("Tracker: " + corner.label),
                    class_2561.method_43470("Click to move").method_27692(class_124.field_1063)), mouseX, mouseY);
        } else if (hoverT && !canTrack) {
            ctx.method_51434(this.field_22793, List.of(
                    class_2561.method_43470("You can track up to 5 quests")), mouseX, mouseY);
        }
    }

    private void drawClaimButton(class_332 ctx, int x, int y, int w, int h, int mouseX, int mouseY, boolean enabled) {
        int bx = x + 12;
        // This y must match the claim hit test in the click handler and the y + h - 48 offset in
        // trackRowY.
        int by = y + h - 26;
        int bw = w - 24;
        int bh = 18;
        // Disabled buttons never show hover, so the CLAIMED state looks static.
        boolean hover = enabled && inRect(mouseX, mouseY, bx, by, bw, bh);
        int fill = !enabled ? 0xFF1B2422 : hover ? 0xFF16E0C8 : 0xFF0E8478;
        ctx.method_25294(bx, by, bx + bw, by + bh, fill);
        Theme.border(ctx, bx, by, bw, bh, enabled ? 0xFF2DE0BE : 0xFF243033);
        class_2561 label = class_2561.method_43470(enabled ? "CLAIM REWARDS" : "CLAIMED")
                .method_27692(class_124.field_1067);
        int lw = this.field_22793.method_27525(label);
        ctx.method_51439(this.field_22793, label, bx + (bw - lw) / 2, by + 5,
                enabled ? 0xFF06110F : 0xFF7A8A8F, false);
    }

    /**
     * Status comes from ClientQuestState.statusOf here, not from the graph call used on the
     * canvas. Objective lines use the same padding and clamping rules as the detail panel.
     */
    private void drawQuestTooltip(class_332 ctx, QuestDefinition quest, int mouseX, int mouseY) {
        QuestStatus status = ClientQuestState.statusOf(quest);
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(quest.title()).method_27695(class_124.field_1068, class_124.field_1067));
        lines.add(statusLabel(status).method_27661().method_27694(s -> s.method_36139(Theme.statusColor(status))));
        if (!quest.description().isEmpty()) {
            lines.add(class_2561.method_43470(quest.description()).method_27692(class_124.field_1080));
        }
        int[] progress = ClientQuestState.data().rawProgress(quest.id().toString());
        for (int i = 0; i < quest.objectives().size(); i++) {
            QuestObjective objective = quest.objectives().get(i);
            int cur = progress != null && i < progress.length ? progress[i] : 0;
            boolean done = cur >= objective.required();
            lines.add(class_2561.method_43470((done ? "\u2714 " : "\u2022 ") + "(" + Math.min(cur, objective.required()) + "/" + objective.required() + ") ")
                    .method_27692(done ? class_124.field_1060 : class_124.field_1063)
                    .method_10852(objective.displayText().method_27661().method_27692(class_124.field_1080)));
        }
        ctx.method_51434(this.field_22793, lines, mouseX, mouseY);
    }

    // -------------------------------------------------------------------- input

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Checks run in a fixed order: child widgets, shop, detail close, sidebar, claim, tracker
        // controls, canvas. The first hit consumes the click, so overlapping areas resolve by this
        // order.
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        if (super.method_25402(click, doubled)) return true;

        // SHOP button
        int[] sb = shopButtonRect();
        if (inRect(mouseX, mouseY, sb[0], sb[1], sb[2], sb[3])) {
            playClick();
            // Passes this screen to the shop, presumably so the shop can return to it.
            if (this.field_22787 != null) this.field_22787.method_1507(new ShopScreen(this));
            return true;
        }

        // close button on detail panel
        if (selected != null) {
            int dx = frameX + frameW - DETAIL_W;
            int dy = frameY + HEADER_H + 1;
            int dw = DETAIL_W - 1;
            // Same corner as the drawn glyph's padded hover box, 16px square.
            if (inRect(mouseX, mouseY, dx + dw - 18, dy + 6, 16, 16)) {
                selected = null;
                playClick();
                return true;
            }
        }

        // sidebar categories (account for scroll offset; clip to viewport)
        int sx = frameX + 1;
        int sy = frameY + HEADER_H + 1;
        int sw = SIDEBAR_W - 2;
        int svh = sidebarViewportHeight();
        // Any click inside the sidebar viewport is consumed, even in gaps between rows or below
        // the last row, so it never reaches the canvas.
        if (inRect(mouseX, mouseY, sx, sy, sw, svh)) {
            List<QuestCategory> cats = categories();
            int ry = sy + 6 - (int) Math.round(sidebarScroll);
            for (int i = 0; i < cats.size(); i++) {
                if (mouseY >= ry && mouseY <= ry + 26 && inRect(mouseX, mouseY, sx + 4, ry, sw - 8, 26)) {
                    // Re-clicking the current category does nothing but still consumes the click.
                    // A real change clears the selection and recentres.
                    if (selectedCategory != i) {
                        selectedCategory = i;
                        selected = null;
                        centerOnContent();
                        playClick();
                    }
                    return true;
                }
                ry += 28;
            }
            return true;
        }

        // claim button
        if (selected != null) {
            QuestStatus status = ClientQuestState.statusOf(selected);
            if (status == QuestStatus.COMPLETABLE) {
                int x = frameX + frameW - DETAIL_W;
                int y = frameY + HEADER_H + 1;
                int w = DETAIL_W - 1;
                int h = frameH - HEADER_H - 2;
                int bx = x + 12;
                int by = y + h - 26;
                int bw = w - 24;
                int bh = 18;
                // Repeats drawClaimButton's geometry. Only a completable quest is clickable here,
                // so the disabled CLAIMED marker ignores clicks.
                if (inRect(mouseX, mouseY, bx, by, bw, bh)) {
                    ClientPlayNetworking.send(new QuestPayloads.ClaimReward(selected.id().toString()));
                    playClick();
                    return true;
                }
            }
        }

        // tracker controls: TRACK toggle + HUD corner cycle
        if (selected != null) {
            int[] tb = trackButtonRect();
            if (inRect(mouseX, mouseY, tb[0], tb[1], tb[2], tb[3])) {
                // The full-list check lives in ClientConfig's toggle. This handler calls it
                // whatever the label shows.
                ClientConfig.toggleTrack(selected.id().toString());
                playClick();
                return true;
            }
            int[] cb = cornerButtonRect();
            if (inRect(mouseX, mouseY, cb[0], cb[1], cb[2], cb[3])) {
                ClientConfig.cycleCorner();
                playClick();
                return true;
            }
        }

        // canvas: node click or pan start
        if (inRect(mouseX, mouseY, canvasX, canvasY, canvasW, canvasH)) {
            // A press on a node selects it and does not start a drag. Only empty canvas begins
            // panning.
            QuestDefinition clicked = nodeAt(mouseX, mouseY);
            if (clicked != null) {
                selected = clicked;
                playClick();
            } else {
                dragging = true;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Cleared before delegating so a release anywhere, even outside the canvas, ends the pan.
        dragging = false;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // Drag deltas are screen pixels and the pan is applied before scaling, so they are added
        // unscaled to follow the cursor at any zoom.
        if (dragging && click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            panX += offsetX;
            panY += offsetY;
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int sx = frameX + 1;
        int sy = frameY + HEADER_H + 1;
        int sw = SIDEBAR_W - 2;
        if (inRect(mouseX, mouseY, sx, sy, sw, sidebarViewportHeight())) {
            // 22px per wheel notch. A positive amount (scroll up) moves toward the top, clamped to
            // 0..maxSidebarScroll.
            sidebarScroll = Math.max(0, Math.min(maxSidebarScroll(), sidebarScroll - verticalAmount * 22));
            return true;
        }
        if (inRect(mouseX, mouseY, canvasX, canvasY, canvasW, canvasH)) {
            double old = zoom;
            // Any non-positive vertical amount, including zero, takes the zoom-out branch.
            double factor = verticalAmount > 0 ? 1.12 : 1 / 1.12;
            zoom = Math.max(0.45, Math.min(2.2, zoom * factor));
            // keep the zoom centered on the mouse
            double relX = mouseX - (canvasX + panX);
            double relY = mouseY - (canvasY + panY);
            // Keeps the world point under the cursor fixed. Example: relX 100 and zoom 1 to 1.12
            // gives panX -= 12, so world x 100 lands at 112 - 12 = 100 on screen again. At a clamp
            // limit the ratio is 1 and the pan stays put.
            panX -= relX * (zoom / old - 1);
            panY -= relY * (zoom / old - 1);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // While the search box has focus, keys it consumes stop here, so typing '-' or '=' edits
        // text instead of zooming. Unconsumed keys fall through.
        if (searchField != null && searchField.method_25370() && super.method_25404(input)) return true;
        int pan = 24;
        switch (input.comp_4795()) {
            // Key zoom does not adjust the pan, so it scales about the canvas corner plus pan
            // rather than the cursor.
            case GLFW.GLFW_KEY_MINUS, GLFW.GLFW_KEY_KP_SUBTRACT -> { zoom = Math.max(0.45, zoom / 1.12); return true; }
            case GLFW.GLFW_KEY_EQUAL, GLFW.GLFW_KEY_KP_ADD -> { zoom = Math.min(2.2, zoom * 1.12); return true; }
            // Arrow keys move the view: RIGHT decreases panX, sliding content left.
            case GLFW.GLFW_KEY_RIGHT -> { panX -= pan; return true; }
            case GLFW.GLFW_KEY_LEFT -> { panX += pan; return true; }
            case GLFW.GLFW_KEY_DOWN -> { panY -= pan; return true; }
            case GLFW.GLFW_KEY_UP -> { panY += pan; return true; }
            default -> { return super.method_25404(input); }
        }
    }

    public boolean method_25421() {
        return false; // don't pause when the book opens
    }

    // -------------------------------------------------------------------- helpers

    private QuestDefinition nodeAt(double mouseX, double mouseY) {
        // Same world-space test and hidden-locked rule as drawCanvas, but it returns the first
        // match in list order. It does not check canvas bounds itself, because the click handler
        // only calls it after its canvas rectangle test.
        QuestCategory category = currentCategory();
        if (category == null) return null;
        double cmx = (mouseX - (canvasX + panX)) / zoom;
        double cmy = (mouseY - (canvasY + panY)) / zoom;
        for (QuestDefinition quest : ClientQuestState.graph().questsInCategory(category.id())) {
            QuestStatus status = ClientQuestState.statusOf(quest);
            if (quest.hidden() && status == QuestStatus.LOCKED) continue;
            int nx = quest.x() * CELL - NODE / 2;
            int ny = quest.y() * CELL - NODE / 2;
            if (cmx >= nx && cmx <= nx + NODE && cmy >= ny && cmy <= ny + NODE) return quest;
        }
        return null;
    }

    private boolean matchesSearch(QuestDefinition quest) {
        if (search.isEmpty()) return true;
        // Locale.ROOT gives locale-independent lowercasing, matching how the search text was
        // lowercased.
        return quest.title().toLowerCase(Locale.ROOT).contains(search)
                || quest.description().toLowerCase(Locale.ROOT).contains(search);
    }

    private float questProgressFraction(QuestDefinition quest) {
        int[] progress = ClientQuestState.data().rawProgress(quest.id().toString());
        // An empty objective list returns 0 before the average, so the division below never sees
        // zero.
        if (progress == null || quest.objectives().isEmpty()) return 0f;
        float sum = 0f;
        for (int i = 0; i < quest.objectives().size(); i++) {
            int req = quest.objectives().get(i).required();
            int cur = i < progress.length ? Math.min(progress[i], req) : 0;
            // Each objective adds its completed share, capped at 1. A requirement of 0 counts as
            // complete. Example: requirements 10 and 4 with progress [5, 9] give (0.5 + 1) / 2 =
            // 0.75.
            sum += req == 0 ? 1f : (float) cur / req;
        }
        return sum / quest.objectives().size();
    }

    private static class_2561 statusLabel(QuestStatus status) {
        // The switch expression has no default, so the compiler requires a case for every
        // QuestStatus constant. A new status must be added here.
        return class_2561.method_43470(switch (status) {
            case LOCKED -> "Locked";
            case AVAILABLE -> "Available";
            case IN_PROGRESS -> "In progress";
            case COMPLETABLE -> "Ready to claim";
            case CLAIMED -> "Completed";
        });
    }

    private class_2561 trim(String text, int maxWidth) {
        return trimText(class_2561.method_43470(text), maxWidth);
    }

    /**
     * Text that already fits is returned as is, keeping its styling. Otherwise characters are
     * dropped from the plain string until it plus an ellipsis fits, stopping at one character. The
     * result is an unstyled literal.
     */
    private class_2561 trimText(class_2561 text, int maxWidth) {
        if (this.field_22793.method_27525(text) <= maxWidth) return text;
        String raw = text.getString();
        while (raw.length() > 1 && this.field_22793.method_1727(raw + "\u2026") > maxWidth) {
            raw = raw.substring(0, raw.length() - 1);
        }
        return class_2561.method_43470(raw + "\u2026");
    }

    private boolean inRect(double mx, double my, int x, int y, int w, int h) {
        // Both edges are inclusive, so a w-wide rectangle accepts w + 1 pixel columns. This
        // matches the hover tests used when drawing.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    private void playClick() {
        // Skips the sound when field_22787 is null. It is also null-checked before opening the
        // shop.
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_4758(
                    class_3417.field_15015.comp_349(), 1.0F));
        }
    }
}
