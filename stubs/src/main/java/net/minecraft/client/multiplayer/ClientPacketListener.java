// Stand-in for Minecraft 1.21.1's client: handles the server's packets.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class ClientPacketListener {
    /** Applies the packet's base values and modifiers to the entity with that id. */
    public void handleUpdateAttributes(ClientboundUpdateAttributesPacket packet) {
        ClientLevel level = Minecraft.getInstance().level;
        Entity entity = level == null ? null : level.getEntity(packet.getEntityId());
        // A non-living entity is skipped silently here, while the game throws an
        // IllegalStateException for one.
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        for (ClientboundUpdateAttributesPacket.AttributeSnapshot snapshot : packet.getValues()) {
            AttributeInstance instance = living.getAttribute(snapshot.attribute());
            if (instance != null) {
                instance.setBaseValue(snapshot.base());
                instance.removeModifiers();
                snapshot.modifiers().forEach(instance::addTransientModifier);
            }
        }
    }
}
