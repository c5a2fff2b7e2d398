// Stand-in for Iron's Spells 'n Spellbooks 1.21.1: whether a cast may happen.
package io.redspace.ironsspellbooks.api.spells;

public record CastResult(Type type) {
    public boolean isSuccess() {
        return type == Type.SUCCESS;
    }

    public enum Type {
        SUCCESS,
        FAILURE
    }
}
