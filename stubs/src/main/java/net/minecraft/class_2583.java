// Stand-in for the host (Minecraft): Style, a text's colour and bold/italic flags.
package net.minecraft;

public record class_2583(Integer color, boolean bold, boolean italic) {
    public static final class_2583 field_24360 = new class_2583(null, false, false);

    public class_2583 method_10982(Boolean bold) { return new class_2583(color, bold, italic); }
    public class_2583 method_36139(int rgb) { return new class_2583(rgb & 0xFFFFFF, bold, italic); }
    public class_2583 italic(boolean italic) { return new class_2583(color, bold, italic); }

    public class_2583 formatted(class_124 f) {
        if (f.color != null) return method_36139(f.color);
        return f == class_124.field_1067 ? method_10982(true) : italic(true);
    }

    /** A child's style over its parent's: what the child leaves unset comes from the parent. */
    public class_2583 over(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold || parent.bold, italic || parent.italic);
    }

    public String ansi() {
        StringBuilder sb = new StringBuilder("\u001b[0");
        if (bold) sb.append(";1");
        if (italic) sb.append(";3");
        if (color != null) sb.append(";38;2;").append(color >> 16 & 255).append(';').append(color >> 8 & 255).append(';').append(color & 255);
        return sb.append('m').toString();
    }
}
