// Stand-in for the host (Minecraft): Screen: sized on init, draws and routes input to its children; ESC closes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected final class_2561 title;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    private final List<class_342> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_342> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_342 child : children) child.render(ctx);
    }

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    /** A click focuses the child under it, or takes the focus away. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        // The click only moves focus and is not passed to the field, unlike the game.
        boolean hit = false;
        for (class_342 child : children) {
            boolean over = child.isMouseOver(click.comp_4798(), click.comp_4799());
            child.setFocused(over);
            hit |= over;
        }
        return hit;
    }

    public boolean method_25406(class_11909 click) { return false; }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) { return false; }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    public boolean method_25404(class_11908 input) {
        // Closes on Escape (GLFW 256) without checking method_25421, which the game's Screen asks
        // first; Tab does not move focus between fields.
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        for (class_342 child : children) if (child.method_25370()) return child.keyPressed(input);
        return false;
    }

    public boolean charTyped(char c) {
        for (class_342 child : children) if (child.method_25370()) return child.charTyped(c);
        return false;
    }

    @Override public String toString() { return getClass().getSimpleName() + " \"" + title.getString() + "\""; }
}
