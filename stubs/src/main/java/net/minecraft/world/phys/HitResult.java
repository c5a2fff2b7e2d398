// Stand-in for Minecraft 1.21.1: what a ray or projectile hit.
package net.minecraft.world.phys;

public abstract class HitResult {
}
