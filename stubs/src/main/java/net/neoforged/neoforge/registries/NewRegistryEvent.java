// Stand-in for NeoForge 21.1: lets mods add registries of their own before registration starts.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.Event;

public class NewRegistryEvent extends Event {
    public <T> Registry<T> register(Registry<T> registry) {
        return BuiltInRegistries.add(registry);
    }
}
