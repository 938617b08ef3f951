// Stand-in for the host (Minecraft): Formatting, the chat colours and styles the mod names.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA, "37"), field_1063(0x555555, "90"), field_1060(0x55FF55, "92"), field_1075(0x55FFFF, "96"),
    field_1061(0xFF5555, "91"), field_1076(0xFF55FF, "95"), field_1054(0xFFFF55, "93"), field_1068(0xFFFFFF, "97"),
    field_1067(null, "1"), field_1056(null, "3");

    /** RGB of a colour, null for a format (bold, italic). */
    public final Integer color;
    /** The terminal's escape for it, so the console shows the same colour. */
    public final String ansi;

    class_124(Integer color, String ansi) {
        this.color = color;
        this.ansi = ansi;
    }
}
