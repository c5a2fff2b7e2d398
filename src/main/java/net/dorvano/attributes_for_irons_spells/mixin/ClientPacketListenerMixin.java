/*
 * On the client, runs after an attribute update packet is handled. It refreshes the spell
 * selection list when the packet targets the local player and carries any innate level attribute,
 * so the selection reflects the new levels.
 */
package net.dorvano.attributes_for_irons_spells.mixin;

import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.dorvano.attributes_for_irons_spells.DynamicSpellAttributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    /**
     * At RETURN the new attribute values are already applied to the player when the selection
     * manager rebuilds.
     */
    @Inject(method = "handleUpdateAttributes", at = @At("RETURN"))
    private void ais$refreshInnateSpellSelections(ClientboundUpdateAttributesPacket packet, CallbackInfo callback) {
        Minecraft minecraft = Minecraft.getInstance();
        // Updates for other entities, or ones that arrive before a local player exists, are
        // ignored.
        if (minecraft.player == null || packet.getEntityId() != minecraft.player.getId()) {
            return;
        }

        boolean innateLevelChanged = packet.getValues().stream()
                .anyMatch(snapshot -> DynamicSpellAttributes.isInnateLevelAttribute(snapshot.attribute()));
        if (innateLevelChanged) {
            ClientMagicData.updateSpellSelectionManager();
        }
    }
}
