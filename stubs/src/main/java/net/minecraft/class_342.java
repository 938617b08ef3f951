// Stand-in for the host (Minecraft): TextFieldWidget: focus on click, typed characters and backspace, placeholder, changed listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 {
    private final class_327 textRenderer;
    private final int x, y, width, height;
    private String text = "";
    private class_2561 placeholder;
    private Consumer<String> listener = s -> {};
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    public void method_1863(Consumer<String> listener) { this.listener = listener; }
    public boolean method_25370() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean isMouseOver(double mx, double my) { return mx >= x && mx < x + width && my >= y && my < y + height; }

    public void render(class_332 ctx) {
        ctx.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        ctx.method_25294(x, y, x + width, y + height, 0xFF000000);
        int ty = y + (height - 8) / 2;
        if (text.isEmpty() && placeholder != null && !focused) {
            ctx.method_51439(textRenderer, placeholder, x + 4, ty, 0xFF707070, true);
        } else {
            String shown = textRenderer.method_27523(text + (focused ? "_" : ""), width - 8);
            ctx.method_51433(textRenderer, shown, x + 4, ty, 0xFFE0E0E0, true);
        }
    }

    /**
     * Only backspace (GLFW key 259) is handled, and it removes the last character: there is no
     * cursor, selection or arrow-key movement as in the game's text field.
     */
    public boolean keyPressed(class_11908 input) {
        if (input.comp_4795() != 259 || text.isEmpty()) return false;
        text = text.substring(0, text.length() - 1);
        listener.accept(text);
        return true;
    }

    public boolean charTyped(char c) {
        if (c < ' ' || text.length() >= 32) return false;
        text += c;
        listener.accept(text);
        return true;
    }
}
