// Stand-in for the host (Minecraft): OrderedText, one wrapped line of text.
package net.minecraft;

public record class_5481(class_2561 line) {
}
