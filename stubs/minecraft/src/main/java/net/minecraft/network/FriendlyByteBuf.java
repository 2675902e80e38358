// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with separate write and read positions.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    /**
     * Capacity is fixed at 4096 bytes in this stub, so overlong writes throw, whereas Minecraft's
     * Netty-backed buffer grows.
     */
    private final ByteBuffer buf = ByteBuffer.allocate(4096);
    private int reader;

    public void writeDouble(double v) { buf.putDouble(v); }
    public void writeInt(int v) { buf.putInt(v); }
    public void writeBoolean(boolean v) { buf.put((byte) (v ? 1 : 0)); }
    public double readDouble() { reader += 8; return buf.getDouble(reader - 8); }
    public int readInt() { reader += 4; return buf.getInt(reader - 4); }
    public boolean readBoolean() { return buf.get(reader++) != 0; }
    public void m_130077_(UUID id) { buf.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()); }
    public UUID m_130259_() { reader += 16; return new UUID(buf.getLong(reader - 16), buf.getLong(reader - 8)); }

    public void m_130085_(ResourceLocation id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        buf.putInt(bytes.length).put(bytes);
    }

    public ResourceLocation m_130281_() {
        byte[] bytes = new byte[readInt()];
        buf.get(reader, bytes);
        reader += bytes.length;
        return new ResourceLocation(new String(bytes, StandardCharsets.UTF_8));
    }
}
