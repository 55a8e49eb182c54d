// Stand-in for Minecraft's Registry: values by id, in the order they were registered.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();

    /**
     * A repeated id replaces the earlier entry and keeps its place in iteration order, unlike
     * Minecraft's registries, which refuse a duplicate key.
     */
    public void register(String path, T value) {
        Identifier id = Identifier.parse(path);
        entries.put(id, new Holder.Reference<>(id, value));
    }

    public Identifier getKey(T value) {
        return entries.values().stream().filter(entry -> entry.value() == value).map(Holder.Reference::id).findFirst().orElse(null);
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.location());
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().stream().map(Holder.Reference::value).iterator();
    }
}
