// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: whether a cast may happen, with the reason when not.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.network.chat.Component;

public record CastResult(Type type, Component message) {
    public CastResult(Type type) {
        this(type, null);
    }

    public boolean isSuccess() {
        return type == Type.SUCCESS;
    }

    public enum Type {
        SUCCESS,
        FAILURE
    }
}
