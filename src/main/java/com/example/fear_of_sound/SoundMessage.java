/*
 * Carries one sound that the client played to the server, with its id, position, dimension, an
 * optional player UUID, a range and a weight. encode and decode write and read these fields in the
 * same fixed order. handle then records the sound in SoundTracker, using either the per-sound
 * config or the sent range and weight.
 */
package com.example.fear_of_sound;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A sound the client played, sent over SoundNetwork when soundattract is absent.
 */
public class SoundMessage {
    private final ResourceLocation soundId, dimension;
    private final double x, y, z, weight;
    private final Optional<UUID> sourcePlayerUUID;
    private final int range;

    public SoundMessage(ResourceLocation soundId, double x, double y, double z, ResourceLocation dimension, Optional<UUID> sourcePlayerUUID, int range, double weight) {
        this.soundId = soundId; this.x = x; this.y = y; this.z = z;
        this.dimension = dimension; this.sourcePlayerUUID = sourcePlayerUUID; this.range = range; this.weight = weight;
    }

    public static void encode(SoundMessage msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.soundId); buf.writeDouble(msg.x); buf.writeDouble(msg.y); buf.writeDouble(msg.z); buf.m_130085_(msg.dimension);
        // The presence flag goes first so that decode knows whether a UUID follows; an empty
        // Optional writes only false.
        buf.writeBoolean(msg.sourcePlayerUUID.isPresent());
        msg.sourcePlayerUUID.ifPresent(buf::m_130077_);
        buf.writeInt(msg.range);
        buf.writeDouble(msg.weight);
    }

    public static SoundMessage decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads run in constructor order. That
        // order matches encode: soundId, x, y, z, dimension, flag (plus UUID), range, weight. A
        // change on either side must be mirrored on the other.
        return new SoundMessage(buf.m_130281_(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.m_130281_(),
                buf.readBoolean() ? Optional.of(buf.m_130259_()) : Optional.empty(), buf.readInt(), buf.readDouble());
    }

    /** (Server) Range -1 takes range and weight from the per-sound config; a sound with neither is dropped. */
    public static void handle(SoundMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the body on the main thread instead of the network thread, so this
        // handler never changes SoundTracker's unsynchronized list from the network thread.
        ctx.get().enqueueWork(() -> {
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(msg.soundId);
            BlockPos pos = BlockPos.m_274561_(msg.x, msg.y, msg.z);
            // A negative range selects the three-argument overload, which takes range and weight
            // from SOUND_CONFIGS_CACHE. Otherwise the sent values are used with
            // DEFAULT_LIFETIME_TICKS (100).
            if (msg.range < 0) SoundTracker.addSound(sound, pos, msg.dimension.toString());
            else SoundTracker.addSound(sound, pos, msg.dimension.toString(), msg.range, msg.weight, SoundTracker.DEFAULT_LIFETIME_TICKS);
        });
        // The packet is marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
