// Stand-in for soundattract's network: its channel carries its SoundMessage to its tracker on the server.
package com.example.soundattract;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class SoundAttractNetwork {
    public static SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("soundattract", "main"), () -> "1", "1"::equals, "1"::equals);

    static {
        INSTANCE.registerMessage(0, SoundMessage.class, SoundMessage::encode, SoundMessage::decode, SoundMessage::handle);
    }
}
