/*
 * Entry point of the mod, loaded under MOD_ID. Static deferred registers collect blocks, items,
 * block-entity types and one creative tab; each entry is a supplier that runs only when the
 * register fires, so entries may refer to other holders through get(). The constructor attaches
 * every register to the mod event bus, adds payload registration to that bus and adds the
 * block-restore handler to the game bus. Holders such as ADVERT_BE resolve only after
 * registration, so code that calls get() on them must run later, for example AdvertBlockEntity's
 * constructor.
 */
package zenvonor.advert;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import zenvonor.advert.board.FuelBoardBlock;
import zenvonor.advert.board.FuelBoardBlockEntity;
import zenvonor.advert.board.JobBoardBlock;
import zenvonor.advert.board.JobBoardBlockEntity;
import zenvonor.advert.camera.CameraMonitorBlock;
import zenvonor.advert.power.PowerSwitchBlock;
import zenvonor.advert.power.StreetLampOffBlock;
import zenvonor.advert.roads.BlockRestore;

/**
 * Street advertising: an advertising-board block with a per-block image URL, plus street lamps,
 * a power switch, a camera monitor and fuel/job boards.
 */
@Mod(RpAdvert.MOD_ID)
public class RpAdvert {

    /**
     * Namespace for every registry entry here and for payload IDs such as PresetsPayload's type,
     * and the modid the server event subscriber listens under.
     */
    public static final String MOD_ID = "rpadvert";

    /**
     * Deferred registers stay empty in the game until attached to the mod bus in the constructor.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * The advert block is metal with hardness 2 and blast resistance 6; noOcclusion stops it from
     * hiding neighbouring block faces.
     */
    public static final DeferredHolder<Block, AdvertBlock> ADVERT_BLOCK = BLOCKS.register("advert",
            () -> new AdvertBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.0f, 6.0f)
                    .noOcclusion()));

    /**
     * Calls ADVERT_BLOCK.get() inside the supplier, so the block must be registered before items,
     * as the game's block-then-item registry order allows.
     */
    public static final DeferredHolder<Item, Item> ADVERT_ITEM = ITEMS.register("advert",
            () -> new BlockItem(ADVERT_BLOCK.get(), new Item.Properties()));

    // --- street lamp ---
    public static final DeferredHolder<Block, StreetLampOffBlock> STREET_LAMP_OFF =
            BLOCKS.register("street_lamp_off", () -> new StreetLampOffBlock(
                    BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(2.0f, 6.0f).noOcclusion()));

    // --- power switch ---
    public static final DeferredHolder<Block, PowerSwitchBlock> POWER_SWITCH =
            BLOCKS.register("power_switch", () -> new PowerSwitchBlock(
                    BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3.0f, 8.0f).noOcclusion()));
    /**
     * Item form of the power switch, listed in the creative tab.
     */
    public static final DeferredHolder<Item, Item> POWER_SWITCH_ITEM =
            ITEMS.register("power_switch", () -> new BlockItem(POWER_SWITCH.get(), new Item.Properties()));

    // --- security camera monitor ---
    public static final DeferredHolder<Block, CameraMonitorBlock> CAMERA_MONITOR =
            BLOCKS.register("camera_monitor", () -> new CameraMonitorBlock(
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).strength(2.5f, 6.0f).noOcclusion()));
    /**
     * Item form of the camera monitor, listed in the creative tab.
     */
    public static final DeferredHolder<Item, Item> CAMERA_MONITOR_ITEM =
            ITEMS.register("camera_monitor", () -> new BlockItem(CAMERA_MONITOR.get(), new Item.Properties()));

    // --- fuel board ---
    public static final DeferredHolder<Block, FuelBoardBlock> FUEL_BOARD =
            BLOCKS.register("fuel_board", () -> new FuelBoardBlock(
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).strength(2.0f, 6.0f).noOcclusion()));
    /**
     * Item form of the fuel board, listed in the creative tab.
     */
    public static final DeferredHolder<Item, Item> FUEL_BOARD_ITEM =
            ITEMS.register("fuel_board", () -> new BlockItem(FUEL_BOARD.get(), new Item.Properties()));
    /**
     * The fuel board block entity type is valid only on FUEL_BOARD; build(null) passes no
     * data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FuelBoardBlockEntity>> FUEL_BOARD_BE =
            BLOCK_ENTITIES.register("fuel_board",
                    () -> BlockEntityType.Builder.of(FuelBoardBlockEntity::new, FUEL_BOARD.get())
                            .build(null));

    // --- job board ---
    public static final DeferredHolder<Block, JobBoardBlock> JOB_BOARD =
            BLOCKS.register("job_board", () -> new JobBoardBlock(
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).strength(2.0f, 6.0f).noOcclusion()));
    /**
     * Item form of the job board, listed in the creative tab.
     */
    public static final DeferredHolder<Item, Item> JOB_BOARD_ITEM =
            ITEMS.register("job_board", () -> new BlockItem(JOB_BOARD.get(), new Item.Properties()));
    /**
     * The job board block entity type is valid only on JOB_BOARD; build(null) passes no data-fixer
     * type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<JobBoardBlockEntity>> JOB_BOARD_BE =
            BLOCK_ENTITIES.register("job_board",
                    () -> BlockEntityType.Builder.of(JobBoardBlockEntity::new, JOB_BOARD.get())
                            .build(null));

    /**
     * Used in AdvertBlockEntity's constructor, so every advert block entity is tied to this type
     * and to ADVERT_BLOCK alone.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AdvertBlockEntity>> ADVERT_BE =
            BLOCK_ENTITIES.register("advert",
                    () -> BlockEntityType.Builder.of(AdvertBlockEntity::new, ADVERT_BLOCK.get()).build(null));

    /**
     * Tab title comes from the translation key and the icon is the advert item; both are read
     * lazily, after items exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rpadvert"))
                    .icon(() -> ADVERT_ITEM.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // Items appear in the tab in the order accepted.
                        output.accept(ADVERT_ITEM.get());
                        output.accept(POWER_SWITCH_ITEM.get());
                        output.accept(CAMERA_MONITOR_ITEM.get());
                        output.accept(FUEL_BOARD_ITEM.get());
                        output.accept(JOB_BOARD_ITEM.get());
                    })
                    .build());

    /**
     * NeoForge passes the mod event bus to this constructor.
     */
    public RpAdvert(IEventBus modBus) {
        // Without these four calls the holders would never be filled and any get() on them would
        // fail.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        TABS.register(modBus);
        // Payload types are registered through the mod bus event, before any connection uses them.
        modBus.addListener(AdvertNetwork::register);
        // Block restoration runs on the server tick.
        NeoForge.EVENT_BUS.addListener(BlockRestore::onServerTick);
    }
}
