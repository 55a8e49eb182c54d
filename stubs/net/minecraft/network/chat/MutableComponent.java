// Stand-in for Minecraft's MutableComponent: text with a style and appended pieces. It prints each piece
// followed by its style, as in "Excalibur{#FFAA00 bold}".
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(UnaryOperator<Style> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return withStyle(currentStyle -> currentStyle.applyFormat(format));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(text);
        if (!style.equals(Style.EMPTY)) {
            result.append(style);
        }
        siblings.forEach(result::append);
        return result.toString();
    }
}
