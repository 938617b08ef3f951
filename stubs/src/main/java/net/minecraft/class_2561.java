// Stand-in for the host (Minecraft): Text, with MutableText folded in: a styled string and its appended parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

public class class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    protected class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text); }

    public class_2561 method_27661() {
        class_2561 copy = new class_2561(text);
        copy.style = style;
        for (class_2561 s : siblings) copy.siblings.add(s.method_27661());
        return copy;
    }

    public class_2561 method_10852(class_2561 other) { siblings.add(other); return this; }
    public class_2561 method_10862(class_2583 newStyle) { style = newStyle; return this; }
    public class_2561 method_27692(class_124 f) { style = style.formatted(f); return this; }
    public class_2561 method_27695(class_124... fs) { for (class_124 f : fs) method_27692(f); return this; }
    public class_2561 method_27694(UnaryOperator<class_2583> op) { style = op.apply(style); return this; }
    public class_2583 style() { return style; }

    /** Visits each piece of text with its resolved style, in reading order. */
    public void visit(class_2583 parent, BiConsumer<String, class_2583> visitor) {
        class_2583 mine = style.over(parent);
        if (!text.isEmpty()) visitor.accept(text, mine);
        for (class_2561 s : siblings) s.visit(mine, visitor);
    }

    public String getString() {
        StringBuilder sb = new StringBuilder();
        visit(class_2583.field_24360, (s, st) -> sb.append(s));
        return sb.toString();
    }

    /** The text as the console shows it, coloured with terminal escapes. */
    public String ansi() {
        StringBuilder sb = new StringBuilder();
        visit(class_2583.field_24360, (s, st) -> sb.append(st.ansi()).append(s));
        return sb.append("\u001b[0m").toString();
    }

    /** Coloured on a terminal, plain text when the output goes elsewhere. */
    public String forConsole() { return System.console() != null ? ansi() : getString(); }

    @Override public String toString() { return getString(); }
}
