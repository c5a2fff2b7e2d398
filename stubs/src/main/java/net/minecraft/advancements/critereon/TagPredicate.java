// Stand-in for Minecraft 1.21.1: requires a holder to be in a tag, or (expected false) not in it.
package net.minecraft.advancements.critereon;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

public record TagPredicate<T>(TagKey<T> tag, boolean expected) {
    public static <T> TagPredicate<T> is(TagKey<T> tag) {
        return new TagPredicate<>(tag, true);
    }

    public static <T> TagPredicate<T> isNot(TagKey<T> tag) {
        return new TagPredicate<>(tag, false);
    }

    public boolean matches(Holder<T> holder) {
        return holder.is(tag) == expected;
    }
}
