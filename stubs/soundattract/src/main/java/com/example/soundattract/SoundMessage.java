// Stand-in for soundattract's SoundMessage: a sound heard on the client, carried with what its tracker keeps.
package com.example.soundattract;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundMessage {
    private final ResourceLocation soundId, dimension;
    private final double x, y, z, weight;
    private final int range;

    public SoundMessage(ResourceLocation soundId, double x, double y, double z, ResourceLocation dimension, Optional<UUID> sourcePlayer, int range, double weight, String tag, String origin) {
        this.soundId = soundId; this.x = x; this.y = y; this.z = z; this.dimension = dimension; this.range = range; this.weight = weight;
    }

    static void encode(SoundMessage m, FriendlyByteBuf buf) {
        buf.m_130085_(m.soundId); buf.writeDouble(m.x); buf.writeDouble(m.y); buf.writeDouble(m.z); buf.m_130085_(m.dimension); buf.writeInt(m.range); buf.writeDouble(m.weight);
    }

    static SoundMessage decode(FriendlyByteBuf buf) {
        return new SoundMessage(buf.m_130281_(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.m_130281_(), Optional.empty(), buf.readInt(), buf.readDouble(), null, null);
    }

    static void handle(SoundMessage m, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> SoundTracker.addSound(ForgeRegistries.SOUND_EVENTS.getValue(m.soundId), BlockPos.m_274561_(m.x, m.y, m.z), m.dimension.toString(), m.range, m.weight));
    }
}
