package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's CompoundTag: named values (byte, int, float, string, list, compound)
 * with the game's defaults for missing keys, and a plain binary form for saving to disk.
 */
public class CompoundTag implements Tag {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /**
     * A stored float reads as 0 here, and getFloat and getBoolean accept only their own stored
     * type; the game's getters take any numeric tag and convert it.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Number n && !(values.get(key) instanceof Float) ? n.intValue() : 0;
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Float f ? f : 0f;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Byte b && b != 0;
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** A list stored under another element type reads as empty, as in the game. */
    public ListTag getList(String key, int type) {
        // Only compound versus non-compound is checked here; the game compares the list's exact
        // element type with the one requested.
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || (type == TAG_COMPOUND) == (list.get(0) instanceof CompoundTag))) {
            return list;
        }
        return new ListTag();
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            writeValue(out, e.getKey(), e.getValue());
        }
        out.writeByte(0);
    }

    /**
     * This binary form is not the game's NBT format: there is no root name, lists carry no element
     * type, and list entries are written only as compounds.
     */
    private static void writeValue(DataOutput out, String key, Object value) throws IOException {
        if (value instanceof Byte b) { out.writeByte(1); out.writeUTF(key); out.writeByte(b); }
        else if (value instanceof Integer i) { out.writeByte(3); out.writeUTF(key); out.writeInt(i); }
        else if (value instanceof Float f) { out.writeByte(5); out.writeUTF(key); out.writeFloat(f); }
        else if (value instanceof String s) { out.writeByte(8); out.writeUTF(key); out.writeUTF(s); }
        else if (value instanceof ListTag list) {
            out.writeByte(9);
            out.writeUTF(key);
            out.writeInt(list.size());
            for (Tag tag : list) ((CompoundTag) tag).write(out);
        } else if (value instanceof CompoundTag tag) { out.writeByte(10); out.writeUTF(key); tag.write(out); }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            switch (type) {
                case 1 -> tag.values.put(key, in.readByte());
                case 3 -> tag.values.put(key, in.readInt());
                case 5 -> tag.values.put(key, in.readFloat());
                case 8 -> tag.values.put(key, in.readUTF());
                case 9 -> {
                    ListTag list = new ListTag();
                    for (int n = in.readInt(); n > 0; n--) list.add(read(in));
                    tag.values.put(key, list);
                }
                case 10 -> tag.values.put(key, read(in));
                default -> throw new IOException("Bad tag type " + type);
            }
        }
        return tag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            Object v = e.getValue();
            sb.append(e.getKey()).append(':').append(v instanceof String ? "\"" + v + "\""
                    : v instanceof Float ? v + "f" : v instanceof Byte ? v + "b" : v);
        }
        return sb.append('}').toString();
    }
}
