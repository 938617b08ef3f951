package dev.mark.questforge.client.hud;

import dev.mark.questforge.client.ClientQuestState;
import dev.mark.questforge.client.QuestKeybinds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Renders the current Quest Point balance as a purple number above the hotbar,
 * only while the quest-point overlay is toggled on.
 */
@Environment(EnvType.CLIENT)
public final class QuestPointsHud {

    private static final int PURPLE_BAR = 0x99B24BF0;
    private static final int PURPLE_TEXT = 0xFFC77DFF;
    private static final int OUTLINE = 0xFF1A0A2A;

    private QuestPointsHud() {}

    public static void render(class_332 ctx) {
        // The overlay draws nothing unless it is toggled on and a player is present.
        if (!QuestKeybinds.isQpOverlayOn()) return;
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        // Respect the hidden-HUD toggle.
        if (client.field_1690.field_1842) return;

        int w = client.method_22683().method_4486();
        int h = client.method_22683().method_4502();

        // A purple track where the XP bar sits.
        int barX = w / 2 - 91;
        // The track is 5px tall and 182px wide, centred horizontally.
        int barY = h - 32 + 3;
        ctx.method_25294(barX, barY, barX + 182, barY + 5, PURPLE_BAR);

        // The number above the bar.
        String s = ClientQuestState.questPoints() + " QP";
        int sw = client.field_1772.method_1727(s);
        int cx = w / 2;
        int ty = barY - 22;

        // dark panel behind the number
        int padX = 4, padY = 2;
        // sw / 2 rounds down on both sides, so odd widths get one extra pixel on the right. For sw
        // = 15 the panel spans 15 + 8 + 1 = 24px.
        ctx.method_25294(cx - sw / 2 - padX, ty - padY, cx + sw / 2 + padX + sw % 2, ty + 8 + padY - 1,
            0xC01A0A2A);
        ctx.method_25294(cx - sw / 2 - padX, ty - padY, cx + sw / 2 + padX + sw % 2, ty - padY + 1, PURPLE_BAR);

        // thick dark outline, then the purple number on top
        int tx = cx - sw / 2;
        // Four 1px offset copies form the outline; the coloured text must be drawn last to sit on
        // top.
        ctx.method_51433(client.field_1772, s, tx + 1, ty, OUTLINE, false);
        ctx.method_51433(client.field_1772, s, tx - 1, ty, OUTLINE, false);
        ctx.method_51433(client.field_1772, s, tx, ty + 1, OUTLINE, false);
        ctx.method_51433(client.field_1772, s, tx, ty - 1, OUTLINE, false);
        ctx.method_51433(client.field_1772, s, tx, ty, PURPLE_TEXT, false);
    }
}
