// Stand-in for Minecraft's ChatFormatting: the formats the mod uses, a color or bold.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA),
    BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /**
     * null for a format that is not a color.
     */
    public Integer getColor() {
        return color;
    }
}
