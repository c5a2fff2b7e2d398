// Stand-in for Minecraft 1.21.1: how an entry came into its registry.
package net.minecraft.core;

public record RegistrationInfo() {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo();
}
