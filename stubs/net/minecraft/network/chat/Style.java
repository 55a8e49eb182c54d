// Stand-in for Minecraft's text Style: a color and bold.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Only color and bold are kept; Minecraft's Style also holds italic, underline, click and hover
 * events and more.
 */
public record Style(TextColor color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(TextColor newColor) {
        return new Style(newColor, bold);
    }

    public Style applyFormat(ChatFormatting format) {
        return format.getColor() == null ? new Style(color, true) : withColor(TextColor.fromRgb(format.getColor()));
    }

    @Override
    public String toString() {
        String colorText = color == null ? "" : color.toString();
        return "{" + colorText + (bold ? (colorText.isEmpty() ? "bold" : " bold") : "") + "}";
    }
}
