// Stand-in for Forge's NetworkEvent: the context of a message on the integrated server.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        /** The integrated server handles the message on the thread that sent it. */
        public void enqueueWork(Runnable work) { work.run(); }
        public void setPacketHandled(boolean handled) {}
    }
}
