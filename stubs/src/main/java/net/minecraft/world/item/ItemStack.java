// Stand-in for Minecraft 1.21.1: a count of one item.
package net.minecraft.world.item;

public class ItemStack {
    private int count;

    public ItemStack(Item item, int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void shrink(int amount) {
        count -= amount;
    }
}
