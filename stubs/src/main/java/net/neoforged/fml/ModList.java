// Stand-in for NeoForge 21.1's loader (FML): the ids of the mods that were loaded.
package net.neoforged.fml;

import java.util.Collection;
import java.util.List;

public final class ModList {
    private static ModList instance = new ModList(List.of());
    private final List<String> mods;

    private ModList(Collection<String> mods) {
        this.mods = List.copyOf(mods);
    }

    public static ModList of(Collection<String> mods) {
        instance = new ModList(mods);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
