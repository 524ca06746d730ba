/*
 * Keeps a per-dimension list of placed cameras, each with a block position, display name and
 * stored look direction, and persists it with the world save. get loads or creates the instance
 * from the level's data storage. add, remove and rename change the list and call setDirty, so the
 * next save writes it through save. load rebuilds the list from that same tag layout. List order
 * is insertion order, which decides both the number in new names and which camera rename picks.
 */
package zenvonor.advert.camera;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Реестр установленных камер в мире: координата блока, имя, направление
 * (yaw/pitch). Общий для всех пультов — камеры не привязаны к пульту.
 */
public class CameraData extends SavedData {

    public record Camera(BlockPos pos, String name, float yaw, float pitch) {}

    private static final String NAME = "rpadvert_cameras";

    private final List<Camera> cameras = new ArrayList<>();

    /**
     * computeIfAbsent uses the factory pair only when the level has no cached instance: load when
     * a saved entry exists under NAME, the constructor otherwise.
     */
    public static CameraData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(CameraData::new, CameraData::load), NAME);
    }

    /**
     * Returns the backing list itself, so edits made through it skip setDirty; changes should go
     * through add, remove and rename.
     */
    public List<Camera> cameras() {
        return cameras;
    }

    /** Добавляет/обновляет камеру в позиции pos с текущим направлением взгляда. */
    public void add(BlockPos pos, float yaw, float pitch) {
        // Removing first means placing at an existing position replaces that entry instead of
        // duplicating it. The new number then counts from the shortened list, e.g. two stored
        // cameras give the new one the suffix 3.
        remove(pos);
        cameras.add(new Camera(pos.immutable(), "\u041a\u0430\u043c\u0435\u0440\u0430 " + (cameras.size() + 1), yaw, pitch));
        setDirty();
    }

    /** Убирает камеру по координате. */
    public void remove(BlockPos pos) {
        if (cameras.removeIf(c -> c.pos().equals(pos))) {
            setDirty();
        }
    }

    /** Переименовывает первую камеру в пределах 6 блоков от {@code near}. */
    public boolean rename(BlockPos near, String name) {
        for (int i = 0; i < cameras.size(); i++) {
            Camera c = cameras.get(i);
            // closerThan compares squared block distance strictly below 36, so a camera exactly 6
            // blocks away does not match and the earliest-added match wins.
            if (c.pos().closerThan(near, 6)) {
                cameras.set(i, new Camera(c.pos(), name, c.yaw(), c.pitch()));
                setDirty();
                return true;
            }
        }
        return false;
    }

    private static CameraData load(CompoundTag tag, HolderLookup.Provider registries) {
        CameraData data = new CameraData();
        // A list stored under another tag type reads as empty.
        ListTag list = tag.getList("Cameras", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            // Absent keys read as 0 or an empty name rather than failing the load.
            data.cameras.add(new Camera(
                    new BlockPos(t.getInt("X"), t.getInt("Y"), t.getInt("Z")),
                    t.getString("Name"),
                    t.getFloat("Yaw"), t.getFloat("Pitch")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Camera c : cameras) {
            CompoundTag t = new CompoundTag();
            t.putInt("X", c.pos().getX());
            t.putInt("Y", c.pos().getY());
            t.putInt("Z", c.pos().getZ());
            t.putString("Name", c.name());
            t.putFloat("Yaw", c.yaw());
            t.putFloat("Pitch", c.pitch());
            list.add(t);
        }
        tag.put("Cameras", list);
        return tag;
    }
}
