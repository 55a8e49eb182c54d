// Stand-in for Minecraft's Identifier: namespace:path, the namespace minecraft when none is given.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public Identifier {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
    }

    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        // A leading colon gives an empty namespace here, while Minecraft falls back to minecraft,
        // so ":stone" stays ":stone" rather than "minecraft:stone".
        return colon < 0 ? new Identifier("minecraft", text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
