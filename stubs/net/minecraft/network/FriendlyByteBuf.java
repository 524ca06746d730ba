package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's FriendlyByteBuf: a growable big-endian byte buffer with a read index. */
public class FriendlyByteBuf {

    private byte[] data = new byte[64];
    private int writeIndex;
    private int readIndex;

    private ByteBuffer grow(int n) {
        if (writeIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writeIndex + n));
        ByteBuffer view = ByteBuffer.wrap(data, writeIndex, n);
        writeIndex += n;
        return view;
    }

    private ByteBuffer take(int n) {
        if (readIndex + n > writeIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        ByteBuffer view = ByteBuffer.wrap(data, readIndex, n);
        readIndex += n;
        return view;
    }

    public boolean isReadable() {
        return readIndex < writeIndex;
    }

    public void writeInt(int v) {
        grow(4).putInt(v);
    }

    public int readInt() {
        return take(4).getInt();
    }

    public void writeShort(int v) {
        grow(2).putShort((short) v);
    }

    public short readShort() {
        return take(2).getShort();
    }

    public void writeFloat(float v) {
        grow(4).putFloat(v);
    }

    public float readFloat() {
        return take(4).getFloat();
    }

    public void writeBoolean(boolean v) {
        grow(1).put((byte) (v ? 1 : 0));
    }

    public boolean readBoolean() {
        return take(1).get() != 0;
    }

    public void writeBytes(byte[] bytes) {
        grow(bytes.length).put(bytes);
    }

    public void readBytes(byte[] into) {
        take(into.length).get(into);
    }

    /** A string longer than maxLength characters is refused on both sides. */
    public void writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (" + s.length() + " > " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The length goes as a four-byte int here; the game writes a VarInt, so these bytes differ
        // from the game's wire form.
        writeInt(bytes.length);
        writeBytes(bytes);
    }

    public String readUtf(int maxLength) {
        byte[] bytes = new byte[readInt()];
        readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /**
     * Written as three ints; the game packs a position into one long.
     */
    public void writeBlockPos(BlockPos pos) {
        writeInt(pos.getX());
        writeInt(pos.getY());
        writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readInt(), readInt(), readInt());
    }
}
