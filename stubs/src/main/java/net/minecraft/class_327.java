// Stand-in for the host (Minecraft): TextRenderer with fixed metrics: every character is 6 pixels wide (7 bold).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String text) { return text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    public int method_27525(class_2561 text) {
        int[] width = {0};
        text.visit(class_2583.field_24360, (s, style) -> width[0] += s.codePointCount(0, s.length()) * (CHAR_WIDTH + (style.bold() ? 1 : 0)));
        return width[0];
    }

    /** The longest start of the text that fits in maxWidth. */
    public String method_27523(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && method_1727(text.substring(0, text.offsetByCodePoints(end, 1))) <= maxWidth) {
            end = text.offsetByCodePoints(end, 1);
        }
        return text.substring(0, end);
    }

    /** Wraps at spaces to lines no wider than width; a word longer than a line is cut. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (method_1727(candidate) <= width) {
                line.setLength(0);
                line.append(candidate);
                continue;
            }
            if (line.length() > 0) lines.add(lineOf(line.toString(), text));
            while (method_1727(word) > width) {
                String head = method_27523(word, width);
                lines.add(lineOf(head, text));
                word = word.substring(head.length());
            }
            line.setLength(0);
            line.append(word);
        }
        if (line.length() > 0) lines.add(lineOf(line.toString(), text));
        return lines;
    }

    private static class_5481 lineOf(String s, class_2561 styleFrom) {
        return new class_5481(class_2561.method_43470(s).method_10862(styleFrom.style()));
    }
}
