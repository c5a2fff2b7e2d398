// Stand-in for NeoForge 21.1: its common tags that the mod reads.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public final class Tags {
    public static final class DamageTypes {
        public static final TagKey<DamageType> IS_MAGIC =
                TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("neoforge", "is_magic"));
    }
}
