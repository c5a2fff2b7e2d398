// Stand-in for Minecraft 1.21.1: the base of a mob's AI goals.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
