/*
 * Holds one advertising panel's settings (image URL, width, height, vertical lift, glow and a
 * city-ads flag), persists them in the block's NBT and mirrors them to clients. On the server, the
 * edit request handler checks mayEdit and then calls apply, which bounds each value, marks the
 * entity for saving and sends a block update. That update carries getUpdateTag, which reuses
 * saveAdditional, so clients receive the same keys that loadAdditional reads. The render box grows
 * with panel size and lift so large panels are not culled early.
 */
package zenvonor.advert;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Data stored on each advertising-board block. */
public class AdvertBlockEntity extends BlockEntity {

    /** Minimum/maximum supported panel size, in blocks. */
    public static final float MIN_SIZE = 0.5f;
    /**
     * Bounds used by clamp for width and height, both in apply and on load; for example 30 becomes
     * 24 and 0.1 becomes 0.5.
     */
    public static final float MAX_SIZE = 24f;
    /** Longest URL accepted / stored. */
    public static final int MAX_URL = 512;

    // Defaults: 5 wide x 3 tall, lifted 2 blocks.
    private String url = "";
    /**
     * These defaults must stay equal to the fallbacks in loadAdditional, which supply the same 5,
     * 3 and 2 when a key is absent.
     */
    private float width = 5f;
    private float height = 3f;
    private float lift = 2f;
    private boolean glowing = true;
    /** City-wide ads flag (operator-set). */
    private boolean cityAds = false;

    public AdvertBlockEntity(BlockPos pos, BlockState state) {
        // The ADVERT_BE holder is read at construction, so the block-entity type must already be
        // registered when any instance is made.
        super(RpAdvert.ADVERT_BE.get(), pos, state);
    }

    /** Only server operators (and creative-mode players) may change the panel. */
    public static boolean mayEdit(Player player) {
        // Permission level 2 is the vanilla operator command level; a creative-mode player passes
        // regardless of level.
        return player.hasPermissions(2) || player.isCreative();
    }

    public String url() {
        return url;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public float lift() {
        return lift;
    }

    public boolean glowing() {
        return glowing;
    }

    public boolean cityAds() {
        return cityAds;
    }

    /** Updates all settings and syncs the change to nearby clients. */
    public void apply(String url, float width, float height, float lift, boolean glowing, boolean cityAds) {
        // Null becomes empty, and a longer URL keeps only its first MAX_URL characters, so a
        // 600-character string is cut to 512.
        this.url = url == null ? "" : url.substring(0, Math.min(url.length(), MAX_URL));
        this.width = clamp(width);
        this.height = clamp(height);
        // Lift is kept in -8..16 blocks; 20 becomes 16 and -10 becomes -8.
        this.lift = Math.max(-8f, Math.min(16f, lift));
        this.glowing = glowing;
        this.cityAds = cityAds;
        setChanged();
        // Only the server broadcasts; the block update makes the server send getUpdatePacket to
        // clients tracking this chunk, while a client-side call changes only the local copy.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    private static float clamp(float v) {
        return Math.max(MIN_SIZE, Math.min(MAX_SIZE, v));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("Url", url);
        tag.putFloat("Width", width);
        tag.putFloat("Height", height);
        tag.putFloat("Lift", lift);
        tag.putBoolean("Glowing", glowing);
        tag.putBoolean("CityAds", cityAds);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        url = tag.getString("Url");
        // Stored sizes are clamped again on load; a missing key falls back to the field default.
        width = tag.contains("Width") ? clamp(tag.getFloat("Width")) : 5f;
        height = tag.contains("Height") ? clamp(tag.getFloat("Height")) : 3f;
        lift = tag.contains("Lift") ? tag.getFloat("Lift") : 2f;
        // A missing Glowing key reads as true, because getBoolean alone would return false for an
        // absent key.
        glowing = !tag.contains("Glowing") || tag.getBoolean("Glowing");
        cityAds = tag.getBoolean("CityAds");
    }

    // --- client sync ---

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The update tag is the full saveAdditional output, so a client gets every setting, not
        // just a subset.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag and is what sendBlockUpdated in apply delivers to
        // clients.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public AABB getRenderBoundingBox() {
        // Radius is the larger side plus the lift distance plus 2; for 5 by 3 with lift 2 it is 5
        // + 2 + 2 = 9, giving a box 19 blocks across centred on the block.
        double r = Math.max(width, height) + Math.abs(lift) + 2;
        return new AABB(worldPosition).inflate(r);
    }
}
