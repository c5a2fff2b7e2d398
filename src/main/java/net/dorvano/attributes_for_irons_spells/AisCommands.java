/*
 * Builds the operator-only /ais command tree and carries out its two branches. The reset branch
 * walks each target player's global and per-spell or per-school attributes. It puts every base
 * value that differs from the attribute default back to that default and counts how many changed.
 * The cooldown branch picks active Iron's Spells cooldowns for all spells, one spell or one
 * school, and rewrites each remaining tick count through CooldownAdjustment. It resyncs the player
 * when anything changed. Per-id resets get their holders from DynamicSpellAttributes, so they find
 * only attributes that class registered.
 */
package net.dorvano.attributes_for_irons_spells;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.CooldownInstance;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.dorvano.attributes_for_irons_spells.core.CooldownAdjustment;
import net.dorvano.attributes_for_irons_spells.core.ResetCategory;
import net.dorvano.attributes_for_irons_spells.core.SlashResourceId;
import net.dorvano.attributes_for_irons_spells.core.SpellAttributeIds;

public final class AisCommands {
    /**
     * Thrown both when the cooldown id text cannot be split into parts and when the rebuilt id is
     * not in the registry of the chosen scope; the message echoes the raw input.
     */
    private static final DynamicCommandExceptionType INVALID_SLASH_ID = new DynamicCommandExceptionType(value ->
            Component.literal("Unknown or malformed AIS cooldown ID: " + value));

    private AisCommands() {
    }

    /**
     * Runs from the game event bus through the class registration in the mod constructor.
     * Permission level 2 on the root gates every subcommand, because a requirement on a Brigadier
     * node blocks its whole subtree.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("ais")
                .requires(source -> source.hasPermission(2));

        // One targets node is shared by every category literal, giving /ais reset <targets>
        // <category> [id].
        RequiredArgumentBuilder<CommandSourceStack, ?> targets =
                Commands.argument("targets", EntityArgument.players());
        for (ResetCategory category : ResetCategory.values()) {
            targets.then(categoryNode(category));
        }
        root.then(Commands.literal("reset").then(targets));

        root.then(cooldownNode());

        event.getDispatcher().register(root);
    }

    /**
     * Produces /ais cooldown all <operation> <value> [targets], and the same tail after spell <id>
     * or school <id>. Both id arguments are named cooldown_id, which executeCooldown reads back
     * for either scope; suggestions use the text SlashResourceId.format produces.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> cooldownNode() {
        LiteralArgumentBuilder<CommandSourceStack> cooldown = Commands.literal("cooldown");
        cooldown.then(withOperations(Commands.literal("all"), CooldownScope.ALL));

        RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> spellId =
                Commands.argument("cooldown_id", ResourceLocationArgument.id())
                        .suggests((context, builder) -> suggestSlashIds(SpellRegistry.REGISTRY.keySet(), builder));
        cooldown.then(Commands.literal("spell").then(withOperations(spellId, CooldownScope.SPELL)));

        RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> schoolId =
                Commands.argument("cooldown_id", ResourceLocationArgument.id())
                        .suggests((context, builder) -> suggestSlashIds(SchoolRegistry.REGISTRY.keySet(), builder));
        cooldown.then(Commands.literal("school").then(withOperations(schoolId, CooldownScope.SCHOOL)));
        return cooldown;
    }

    /**
     * Adds one literal per CooldownAdjustment.Operation under parent, each followed by a double
     * value that runs on the caller alone or takes an optional player selector. The self-bounded
     * type parameter lets the same helper extend a literal or a required argument and hand it back
     * still typed for chaining. Each lambda captures its own scope and operation, so the executor
     * never has to work out which literal matched.
     */
    private static <T extends ArgumentBuilder<CommandSourceStack, T>> T withOperations(T parent, CooldownScope scope) {
        for (CooldownAdjustment.Operation operation : CooldownAdjustment.Operation.values()) {
            RequiredArgumentBuilder<CommandSourceStack, Double> value =
                    Commands.argument("value", DoubleArgumentType.doubleArg())
                            .executes(context -> executeCooldown(context, scope, operation, false));
            value.then(Commands.argument("targets", EntityArgument.players())
                    .executes(context -> executeCooldown(context, scope, operation, true)));
            parent.then(Commands.literal(operation.commandName()).then(value));
        }
        return parent;
    }

    private static CompletableFuture<Suggestions> suggestSlashIds(Collection<ResourceLocation> ids, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggest(ids.stream().map(id -> SlashResourceId.format(id.getNamespace(), id.getPath())), builder);
    }

    /**
     * The filter id is resolved first, so a bad id fails before any player is touched. Without
     * targets the caller is the only player, and getPlayerOrException fails for non-player sources
     * such as the console. Returns the raw count of changed cooldowns, so a run that changes
     * nothing returns 0, unlike the reset executor.
     */
    private static int executeCooldown(
            CommandContext<CommandSourceStack> context,
            CooldownScope scope,
            CooldownAdjustment.Operation operation,
            boolean hasTargets)
            throws CommandSyntaxException {
        // Only the path of the parsed argument is passed on; SlashResourceId.parse recovers both
        // namespace and path from that text, and the argument's own namespace is ignored.
        ResourceLocation filter = scope == CooldownScope.ALL ? null : parseRegisteredCooldownId(
                ResourceLocationArgument.getId(context, "cooldown_id").getPath(), scope);
        Collection<ServerPlayer> players = hasTargets
                ? EntityArgument.getPlayers(context, "targets")
                : List.of(context.getSource().getPlayerOrException());
        double value = DoubleArgumentType.getDouble(context, "value");
        int changed = 0;
        for (ServerPlayer player : players) {
            changed += adjustCooldowns(player, scope, filter, operation, value);
        }
        int finalChanged = changed;
        context.getSource().sendSuccess(() -> Component.literal(
                "Adjusted " + finalChanged + " active spell cooldown(s) for " + players.size() + " player(s)"), true);
        return changed;
    }

    /**
     * Checks against the spell registry for SPELL and the school registry otherwise; ALL never
     * reaches this call, so otherwise means SCHOOL.
     */
    private static ResourceLocation parseRegisteredCooldownId(String input, CooldownScope scope) throws CommandSyntaxException {
        SlashResourceId.Parts parts = SlashResourceId.parse(input).orElseThrow(() -> INVALID_SLASH_ID.create(input));
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts.namespace(), parts.path());
        boolean registered = scope == CooldownScope.SPELL
                ? SpellRegistry.REGISTRY.containsKey(id)
                : SchoolRegistry.REGISTRY.containsKey(id);
        if (!registered) {
            throw INVALID_SLASH_ID.create(input);
        }
        return id;
    }

    /**
     * Returns how many cooldowns actually changed. Null arguments or a NaN or infinite value
     * change nothing and return 0. Only a ServerPlayer gets the resync at the end.
     */
    static int adjustCooldowns(
            Player player, CooldownScope scope, ResourceLocation filter, CooldownAdjustment.Operation operation, double value) {
        if (player == null || scope == null || operation == null || !Double.isFinite(value)) {
            return 0;
        }

        PlayerCooldowns cooldowns = MagicData.getPlayerMagicData(player).getPlayerCooldowns();
        Map<String, CooldownInstance> active = cooldowns.getSpellCooldowns();
        // Matching keys are gathered before any cooldown is touched, so removeCooldown and
        // addCooldown never run while the entry loop is iterating. Entries with 0 or fewer ticks
        // left are skipped as inactive.
        List<String> selected = new ArrayList<>();
        for (Map.Entry<String, CooldownInstance> entry : active.entrySet()) {
            if (entry.getValue() != null
                    && entry.getValue().getCooldownRemaining() > 0
                    && matchesCooldown(entry.getKey(), scope, filter)) {
                selected.add(entry.getKey());
            }
        }

        int changed = 0;
        for (String spellId : selected) {
            CooldownInstance current = active.get(spellId);
            if (current == null) {
                continue;
            }
            int adjusted = CooldownAdjustment.adjustTicks(current.getCooldownRemaining(), operation, value);
            // An operation that leaves the tick count unchanged is not counted.
            if (adjusted == current.getCooldownRemaining()) {
                continue;
            }
            // Reaching 0 removes the cooldown instead of storing an empty one.
            if (adjusted == 0) {
                cooldowns.removeCooldown(spellId);
            } else {
                // The total is raised to at least the new remaining ticks, so remaining never
                // exceeds total. With a 100-tick cooldown, 40 left raised to 150 is stored as 150
                // of 150, while 40 lowered to 20 is stored as 20 of 100.
                cooldowns.addCooldown(spellId, Math.max(current.getSpellCooldown(), adjusted), adjusted);
            }
            changed++;
        }

        // The client copy is refreshed once per player and only when something changed.
        if (changed > 0 && player instanceof ServerPlayer serverPlayer) {
            cooldowns.syncToPlayer(serverPlayer);
        }
        return changed;
    }

    /**
     * For ALL every key matches; otherwise the key must parse as a resource id. SPELL compares it
     * with the filter directly. SCHOOL looks the spell up and compares its school id, so unknown
     * spells and spells without a school never match.
     */
    private static boolean matchesCooldown(String spellId, CooldownScope scope, ResourceLocation filter) {
        if (scope == CooldownScope.ALL) {
            return true;
        }
        ResourceLocation id = ResourceLocation.tryParse(spellId);
        if (id == null) {
            return false;
        }
        if (scope == CooldownScope.SPELL) {
            return id.equals(filter);
        }

        AbstractSpell spell = SpellRegistry.getSpell(spellId);
        return spell != SpellRegistry.none()
                && spell.getSchoolType() != null
                && spell.getSchoolType().getId().equals(filter);
    }

    /**
     * ALL runs with a null filter; SPELL and SCHOOL carry a registered spell or school id as the
     * filter.
     */
    enum CooldownScope {
        ALL,
        SPELL,
        SCHOOL
    }

    /**
     * Every category runs without an id, which resets its global attributes, if any, plus every
     * matching dynamic one. All but KEEP_SCROLL also accept an id, which limits the reset to that
     * id's dynamic attributes and skips globals.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> categoryNode(ResetCategory category) {
        LiteralArgumentBuilder<CommandSourceStack> node = Commands.literal(category.commandName())
                .executes(context -> execute(context, category, null));
        if (category != ResetCategory.KEEP_SCROLL) {
            node.then(Commands.argument("id", ResourceLocationArgument.id())
                    .suggests((context, builder) -> suggestIds(category, builder))
                    .executes(context -> execute(
                            context, category, ResourceLocationArgument.getId(context, "id"))));
        }
        return node;
    }

    /**
     * ALL and the three kind categories offer both spell and school keys, with distinct dropping a
     * key found in both registries. KEEP_SCROLL has no id argument, but the enum switch expression
     * must still cover it.
     */
    private static CompletableFuture<Suggestions> suggestIds(ResetCategory category, SuggestionsBuilder builder) {
        Stream<ResourceLocation> ids = switch (category) {
            case SPELL -> SpellRegistry.REGISTRY.keySet().stream();
            case SCHOOL -> SchoolRegistry.REGISTRY.keySet().stream();
            case ALL, COOLDOWN, CAST_TIME, COST -> Stream.concat(
                    SpellRegistry.REGISTRY.keySet().stream(), SchoolRegistry.REGISTRY.keySet().stream()).distinct();
            case KEEP_SCROLL -> Stream.empty();
        };
        return SharedSuggestionProvider.suggestResource(ids, builder);
    }

    /**
     * Returns at least 1, so the command counts as successful even when no base value differed
     * from its default.
     */
    private static int execute(
            CommandContext<CommandSourceStack> context, ResetCategory category, ResourceLocation filter)
            throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "targets");
        int changed = 0;
        for (ServerPlayer player : players) {
            changed += reset(player, category, filter);
        }

        int finalChanged = changed;
        context.getSource().sendSuccess(() -> Component.literal(
                "Reset " + finalChanged + " AIS attribute base value(s) for " + players.size() + " player(s)"), true);
        return Math.max(1, changed);
    }

    /**
     * Globals are reset only when there is no id filter. For each kind, spell-scope and
     * school-scope dynamic attributes are reset whenever the category's matchesDynamic accepts
     * that scope and kind. A filtered lookup whose id has no attribute in that scope adds 0.
     */
    static int reset(Player player, ResetCategory category, ResourceLocation filter) {
        int changed = 0;
        if (filter == null) {
            changed += resetGlobals(player, category);
        }
        for (SpellAttributeIds.Kind kind : SpellAttributeIds.Kind.values()) {
            if (category.matchesDynamic(true, kind)) {
                changed += resetDynamic(player, true, kind, filter);
            }
            if (category.matchesDynamic(false, kind)) {
                changed += resetDynamic(player, false, kind, filter);
            }
        }
        return changed;
    }

    /**
     * ALL resets every attribute in the mod's deferred register, COOLDOWN, CAST_TIME, COST and
     * KEEP_SCROLL reset their single global attribute, and SPELL and SCHOOL reset none.
     */
    private static int resetGlobals(Player player, ResetCategory category) {
        int changed = 0;
        if (category == ResetCategory.ALL) {
            for (Holder<Attribute> attribute : ModAttributes.ATTRIBUTES.getEntries()) {
                changed += resetBase(player, attribute);
            }
        } else if (category == ResetCategory.COOLDOWN) {
            changed += resetBase(player, ModAttributes.ALL_COOLDOWN);
        } else if (category == ResetCategory.CAST_TIME) {
            changed += resetBase(player, ModAttributes.ALL_CAST_TIME);
        } else if (category == ResetCategory.COST) {
            changed += resetBase(player, ModAttributes.ALL_COST);
        } else if (category == ResetCategory.KEEP_SCROLL) {
            changed += resetBase(player, ModAttributes.KEEP_SCROLL);
        }
        return changed;
    }

    /**
     * With a filter only the one holder for that id and kind is reset; without one, every holder
     * of that kind in the chosen scope is reset and the results summed.
     */
    private static int resetDynamic(Player player, boolean spellScope, SpellAttributeIds.Kind kind, ResourceLocation filter) {
        if (filter != null) {
            return (spellScope
                            ? DynamicSpellAttributes.spell(filter, kind)
                            : DynamicSpellAttributes.school(filter, kind))
                    .map(attribute -> resetBase(player, attribute))
                    .orElse(0);
        }

        Collection<? extends Holder<Attribute>> attributes = spellScope
                ? DynamicSpellAttributes.spellHolders(kind)
                : DynamicSpellAttributes.schoolHolders(kind);
        return attributes.stream().mapToInt(attribute -> resetBase(player, attribute)).sum();
    }

    /**
     * Counts 1 only when the base value really changed. A player without the attribute, or a
     * lookup that throws, counts 0. The exception is logged at debug level so a bulk reset carries
     * on past it.
     */
    private static int resetBase(Player player, Holder<Attribute> attribute) {
        try {
            AttributeInstance instance = player.getAttribute(attribute);
            if (instance == null) {
                return 0;
            }
            double defaultValue = attribute.value().getDefaultValue();
            // A base already at the default is left untouched and not counted.
            if (Double.compare(instance.getBaseValue(), defaultValue) == 0) {
                return 0;
            }
            instance.setBaseValue(defaultValue);
            return 1;
        } catch (RuntimeException exception) {
            AttributesForIronsSpells.LOGGER.debug("Skipped unavailable attribute during reset", exception);
            return 0;
        }
    }
}
