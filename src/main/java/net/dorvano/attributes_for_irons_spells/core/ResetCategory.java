/*
 * Names the categories a reset command can target. matchesDynamic decides which generated spell
 * attributes each category covers, using the spell or school scope and the attribute kind.
 */
package net.dorvano.attributes_for_irons_spells.core;

public enum ResetCategory {
    ALL("all"),
    SPELL("spell"),
    SCHOOL("school"),
    COOLDOWN("cooldown"),
    CAST_TIME("cast_time"),
    COST("cost"),
    KEEP_SCROLL("keep_scroll");

    private final String commandName;

    ResetCategory(String commandName) {
        this.commandName = commandName;
    }

    public String commandName() {
        return commandName;
    }

    /**
     * Only LEVEL attributes are split by scope; COOLDOWN, CAST_TIME and COST match in both scopes,
     * and KEEP_SCROLL matches no dynamic attribute.
     */
    public boolean matchesDynamic(boolean spellScope, SpellAttributeIds.Kind kind) {
        return switch (this) {
            case ALL -> true;
            case SPELL -> spellScope && kind == SpellAttributeIds.Kind.LEVEL;
            case SCHOOL -> !spellScope && kind == SpellAttributeIds.Kind.LEVEL;
            case COOLDOWN -> kind == SpellAttributeIds.Kind.COOLDOWN;
            case CAST_TIME -> kind == SpellAttributeIds.Kind.CAST_TIME;
            case COST -> kind == SpellAttributeIds.Kind.COST;
            case KEEP_SCROLL -> false;
        };
    }
}
