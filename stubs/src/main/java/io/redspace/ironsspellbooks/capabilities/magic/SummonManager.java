// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: remembers who summoned each summoned entity.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public class SummonManager {
    private static final Map<Entity, Entity> OWNERS = Collections.synchronizedMap(new WeakHashMap<>());

    /** A null owner forgets the summon's owner. */
    public static void setOwner(Entity summon, Entity owner) {
        if (owner == null) {
            OWNERS.remove(summon);
        } else {
            OWNERS.put(summon, owner);
        }
    }

    public static Entity getOwner(Entity summon) {
        return OWNERS.get(summon);
    }
}
