/*
 * Keeps a saved, per-level list of square zones, each with a center, a half-width and an on/off
 * flag, and answers whether a column (x, z) lies inside any switched-off zone. get fetches the
 * instance from the level's data storage, either creating an empty one or rebuilding it through
 * load. set replaces the zone at a center and marks the data dirty, so save writes every zone back
 * under "Zones".
 */
package zenvonor.advert.power;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class PowerGrid extends SavedData {
    private static final String NAME = "rpadvert_power";

    /**
     * The test is a square, not a circle, and Y is ignored: with center (0, 64, 0) and radius 10,
     * (10, -10) is covered but (11, 0) is not.
     */
    public record Zone(BlockPos center, int radius, boolean on) {
        public boolean covers(int x, int z) {
            return Math.abs(x - center.getX()) <= radius && Math.abs(z - center.getZ()) <= radius;
        }
    }

    private final List<Zone> zones = new ArrayList<>();

    public static PowerGrid get(ServerLevel level) {
        // The constructor runs when nothing is stored under NAME; otherwise load rebuilds the grid
        // from the saved tag.
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(PowerGrid::new, PowerGrid::load), NAME);
    }

    public List<Zone> zones() {
        // Returns the backing list itself, so edits made through it do not call setDirty.
        return zones;
    }

    public void set(BlockPos center, int radius, boolean on) {
        // Only one zone is kept per center, so toggling the same switch replaces its entry, new
        // radius included, instead of adding a duplicate.
        zones.removeIf(zone -> zone.center().equals(center));
        zones.add(new Zone(center.immutable(), radius, on));
        // Without setDirty the change would not be written by save.
        this.setDirty();
    }

    /** Точка (x, z) попадает в радиус любого переключателя, который поставлен в «выключено». */
    public boolean isDark(int x, int z) {
        // A zone that is on never darkens anything, and one switched-off zone is enough even if
        // other zones cover the point; an empty list gives false.
        for (Zone zone : zones) {
            if (!zone.on() && zone.covers(x, z)) {
                return true;
            }
        }
        return false;
    }

    private static PowerGrid load(CompoundTag tag, HolderLookup.Provider registries) {
        PowerGrid data = new PowerGrid();
        // If "Zones" is absent or holds a different tag type, getList returns an empty list and
        // the grid starts empty.
        ListTag list = tag.getList("Zones", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Missing keys read as 0 or false.
            data.zones.add(new Zone(new BlockPos(entry.getInt("X"), entry.getInt("Y"), entry.getInt("Z")),
                    entry.getInt("Radius"), entry.getBoolean("On")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Zone zone : zones) {
            CompoundTag entry = new CompoundTag();
            entry.putInt("X", zone.center().getX());
            entry.putInt("Y", zone.center().getY());
            entry.putInt("Z", zone.center().getZ());
            entry.putInt("Radius", zone.radius());
            entry.putBoolean("On", zone.on());
            list.add(entry);
        }
        tag.put("Zones", list);
        return tag;
    }
}
