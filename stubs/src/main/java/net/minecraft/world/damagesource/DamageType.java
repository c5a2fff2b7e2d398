// Stand-in for Minecraft 1.21.1: a kind of damage, an entry of the damage type registry.
package net.minecraft.world.damagesource;

public record DamageType() {
}
