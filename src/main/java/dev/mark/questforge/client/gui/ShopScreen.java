/*
 * Draws a centred, scrollable list of shop entries with the player's quest point balance in the
 * header, and sends a PurchaseShop payload with an entry's id when its row is clicked. Entries and
 * points are read from ClientQuestState on every call and never cached. method_25426 computes the
 * frame and list rectangles that the draw, click and scroll handlers all read. The click handler
 * walks rows with the same start offset and stride as the draw loop, so hit boxes line up with
 * what is drawn. Closing hands control back to the parent screen given to the constructor.
 */
package dev.mark.questforge.client.gui;

import dev.mark.questforge.client.ClientQuestState;
import dev.mark.questforge.net.QuestPayloads;
import dev.mark.questforge.shop.ShopEntry;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Shop screen listing the available entries; clicking one asks the server to buy it
 * with quest points.
 */
@Environment(EnvType.CLIENT)
public class ShopScreen extends class_437 {

    private static final int PAD = 14;
    private static final int HEADER_H = 30;
    private static final int ROW_H = 24;

    private final class_437 parent;

    private int frameX, frameY, frameW, frameH;
    private int listX, listY, listW, listH;
    private double scroll = 0;

    public ShopScreen(class_437 parent) {
        super(class_2561.method_43470("Quest Shop"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int maxW = 320, maxH = 260;
        // The frame is capped at 320 by 260 but shrinks to leave PAD on each side; a field_22789
        // of 300 gives frameW = min(320, 272) = 272 and frameX = 14.
        frameW = Math.min(maxW, this.field_22789 - PAD * 2);
        frameH = Math.min(maxH, this.field_22790 - PAD * 2);
        frameX = (this.field_22789 - frameW) / 2;
        frameY = (this.field_22790 - frameH) / 2;

        // The list sits inside the 1-pixel frame border and starts one pixel below the header
        // separator at frameY + HEADER_H.
        listX = frameX + 1;
        listY = frameY + HEADER_H + 1;
        listW = frameW - 2;
        listH = frameH - HEADER_H - 2;
    }

    private List<ShopEntry> entries() { return ClientQuestState.graph().shopEntries(); }

    /**
     * 12 pixels of padding plus ROW_H and a 2-pixel gap per entry; 3 entries give 12 + 3 * 26 =
     * 90.
     */
    private int contentHeight() { return 12 + entries().size() * (ROW_H + 2); }

    /**
     * This is zero when the content fits, so the list cannot scroll above its top or past the last
     * row.
     */
    private double maxScroll() { return Math.max(0, contentHeight() - listH); }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        Theme.panel(ctx, frameX, frameY, frameW, frameH, 0xFF0D1214, 0xFF243033);
        Theme.rect(ctx, frameX + 1, frameY + 1, frameW - 2, HEADER_H - 1, 0xFF141C1F);
        Theme.separator(ctx, frameX, frameY + HEADER_H, frameW, 0xFF243033);

        ctx.method_51439(this.field_22793, class_2561.method_43470("QUEST SHOP").method_27692(class_124.field_1067),
            frameX + 10, frameY + 11, 0xFF16E0C8, false);
        String pts = "◆ " + ClientQuestState.questPoints() + " QP";
        int pw = this.field_22793.method_1727(pts);
        ctx.method_51439(this.field_22793, class_2561.method_43470(pts), frameX + frameW - pw - 26,
            frameY + 11, 0xFFF2C94C, false);
        drawCloseCross(ctx, frameX + frameW - 18, frameY + 8, mouseX, mouseY);

        Theme.rect(ctx, listX, listY, listW, listH, 0xFF0A0F10);
        // Re-clamped every frame because the entry count can shrink after scroll was last set.
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
        List<ShopEntry> list = entries();
        int qp = ClientQuestState.questPoints();

        // Called with the list rectangle's corners and paired with method_44380 after the loop, so
        // all row drawing falls between the two calls.
        ctx.method_44379(listX, listY, listX + listW, listY + listH);
        // The first row sits 6 pixels below the list top and moves up by the rounded scroll.
        int ry = listY + 6 - (int) Math.round(scroll);
        for (ShopEntry entry : list) {
            // Only rows overlapping the list area are drawn, but ry advances for every entry so
            // later rows keep their positions.
            if (ry + ROW_H >= listY && ry <= listY + listH) {
                // Hover also requires the pointer to be inside the list bounds, so a row that is
                // partly scrolled out is not highlighted from outside.
                boolean hover = mouseX >= listX + 4 && mouseX <= listX + listW - 4
                    && mouseY >= ry && mouseY <= ry + ROW_H
                    && mouseY >= listY && mouseY <= listY + listH;
                // Affordability only changes the cost colour; clicking still sends the request.
                boolean affordable = qp >= entry.cost();
                Theme.rect(ctx, listX + 4, ry, listW - 8, ROW_H,
                    hover ? 0xFF141C1F : 0xFF0F1517);
                // icon
                ctx.method_51427(entry.icon(), listX + 8, ry + ROW_H / 2 - 8);
                // label
                ctx.method_51433(this.field_22793, trim(entry.label().getString(), listW - 100),
                    listX + 30, ry + ROW_H / 2 - 4, 0xFFE6F2F0, false);
                // cost
                String cost = entry.cost() + " QP";
                int cw = this.field_22793.method_1727(cost);
                int costColor = affordable ? 0xFFF2C94C : 0xFF8A4A4A;
                // The cost is right-aligned 12 pixels from the list edge, using its measured width
                // cw.
                ctx.method_51439(this.field_22793, class_2561.method_43470(cost), listX + listW - cw - 12,
                    ry + ROW_H / 2 - 4, costColor, false);
            }
            ry += ROW_H + 2;
        }
        ctx.method_44380();

        // Fades are drawn after the row loop, the top one only once scrolled more than half a
        // pixel and the bottom one only while content remains below.
        if (scroll > 0.5) Theme.verticalFade(ctx, listX, listY, listW, 12, 0xFF0A0F10, true);
        if (scroll < maxScroll() - 0.5) Theme.verticalFade(ctx, listX, listY + listH - 12, listW, 12, 0xFF0A0F10, false);
        double max = maxScroll();
        if (max > 0) {
            int trackH = listH - 4;
            // The thumb length is the visible share of the track, at least 18 pixels, and the long
            // cast guards the product. With listH 227, trackH 223 and content 454, thumbH = 223 *
            // 227 / 454 = 111.
            int thumbH = Math.max(18, (int) ((long) trackH * listH / contentHeight()));
            // At scroll = max the thumb ends at listY + listH - 2, which is the bottom of the
            // track.
            int thumbY = listY + 2 + (int) ((trackH - thumbH) * (scroll / max));
            Theme.rect(ctx, listX + listW - 3, thumbY, 2, thumbH, 0xFF0E8478);
        }

        ctx.method_51439(this.field_22793, class_2561.method_43470("Click an item to buy • Esc to close")
            .method_27692(class_124.field_1063), frameX + 10, frameY + frameH - 12,
            0xFF4A585C, false);
    }

    private void drawCloseCross(class_332 ctx, int x, int y, int mouseX, int mouseY) {
        // The hit box reaches 2 pixels beyond the 9-pixel cross, the same box overCloseCross
        // tests, so hover and click agree.
        boolean hover = mouseX >= x - 2 && mouseX <= x + 12 && mouseY >= y - 2 && mouseY <= y + 12;
        int c = hover ? 0xFF16E0C8 : 0xFF7A8A8F;
        // Draws the two diagonals one pixel at a time: (x+i, y+i) and its mirror (x+8-i, y+i).
        for (int i = 0; i < 9; i++) {
            ctx.method_25294(x + i, y + i, x + i + 1, y + i + 1, c);
            ctx.method_25294(x + 8 - i, y + i, x + 8 - i + 1, y + i + 1, c);
        }
    }

    private boolean overCloseCross(double mx, double my) {
        // Must stay in step with the position method_25394 passes to drawCloseCross.
        int x = frameX + frameW - 18;
        int y = frameY + 8;
        return mx >= x - 2 && mx <= x + 12 && my >= y - 2 && my <= y + 12;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        // The close cross is tested first, so it wins over anything beneath it.
        if (overCloseCross(mx, my)) { playClick(); this.method_25419(); return true; }
        // Clicks inside the list are consumed even when they miss every row, so they never reach
        // super.
        if (mx >= listX && mx <= listX + listW && my >= listY && my <= listY + listH) {
            List<ShopEntry> list = entries();
            // Same start and stride as the draw loop; rows outside the list cannot be hit because
            // the enclosing check already limits my to the list.
            int ry = listY + 6 - (int) Math.round(scroll);
            for (ShopEntry entry : list) {
                if (my >= ry && my <= ry + ROW_H && mx >= listX + 4 && mx <= listX + listW - 4) {
                    // The request carries only the entry id as a string.
                    ClientPlayNetworking.send(new QuestPayloads.PurchaseShop(entry.id().toString()));
                    playClick();
                    return true;
                }
                ry += ROW_H + 2;
            }
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= listX && mouseX <= listX + listW && mouseY >= listY && mouseY <= listY + listH) {
            // Each wheel step moves 20 pixels, a positive verticalAmount scrolls toward the top,
            // and the result stays within 0..maxScroll.
            scroll = Math.max(0, Math.min(maxScroll(), scroll - verticalAmount * 20));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape goes through the overridden method_25419, so it returns to parent.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { this.method_25419(); return true; }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        // Shows the stored parent screen; nothing happens when field_22787 is null.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Replaces the inherited background with one translucent dark fill over the whole screen.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0070A0B);
    }

    @Override
    public boolean method_25421() { return false; }

    private void playClick() {
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_4758(
                class_3417.field_15015.comp_349(), 1.0f));
        }
    }

    private String trim(String s, int maxWidth) {
        // Cuts one character at a time until text plus "…" fits, but always keeps at least one
        // character even if that still exceeds maxWidth.
        if (this.field_22793.method_1727(s) <= maxWidth) return s;
        while (s.length() > 1 && this.field_22793.method_1727(s + "…") > maxWidth) s = s.substring(0, s.length() - 1);
        return s + "…";
    }
}
