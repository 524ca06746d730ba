package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Stand-in for Minecraft's DimensionDataStorage: SavedData by name, kept in data/NAME.dat. */
public class DimensionDataStorage {

    private final Path dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = dir.resolve(name + ".dat");
            if (Files.exists(file)) {
                // The file is read straight from the stream with no decompression or data fixing,
                // whereas Minecraft's saved data files are compressed NBT that is upgraded by its
                // data version.
                try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                    data = factory.deserializer().apply(CompoundTag.read(in).getCompound("data"), RegistryAccess.BUILTIN);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else {
                data = factory.constructor().get();
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty entry with its own save. */
    public void save() throws IOException {
        Files.createDirectories(dir);
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            CompoundTag root = new CompoundTag();
            root.put("data", e.getValue().save(new CompoundTag(), RegistryAccess.BUILTIN));
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(dir.resolve(e.getKey() + ".dat")))) {
                root.write(out);
            }
            e.getValue().setDirty(false);
        }
    }
}
