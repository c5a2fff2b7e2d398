// Stand-in for Minecraft 1.21.1: the server's message of an entity's attribute values.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Only holds the values in memory; Minecraft's packet also has a stream codec and a client
 * handler.
 */
public class ClientboundUpdateAttributesPacket {
    private final int entityId;
    private final List<AttributeSnapshot> attributes;

    public ClientboundUpdateAttributesPacket(int entityId, Collection<AttributeInstance> instances) {
        this.entityId = entityId;
        this.attributes = instances.stream().map(instance -> new AttributeSnapshot(
                instance.getAttribute(), instance.getBaseValue(), List.copyOf(instance.getModifiers()))).toList();
    }

    public int getEntityId() {
        return entityId;
    }

    public List<AttributeSnapshot> getValues() {
        return attributes;
    }

    public record AttributeSnapshot(Holder<Attribute> attribute, double base, Collection<AttributeModifier> modifiers) {
    }
}
