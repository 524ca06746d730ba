package standin;

import com.mojang.serialization.MapCodec;

import de.mrjulsen.trafficcraft.block.entity.StreetLampBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Stand-in for the other mods of the modpack that the mod reaches by id or by reflection:
 * industrialdeco's street lamp (horizontal facing, gives light) and security camera, and
 * TrafficCraft's street lamp with its block entity.
 */
public final class Modpack {

    private Modpack() {}

    public static void register() {
        block("industrialdeco:street_lamp", new HorizontalDirectionalBlock(BlockBehaviour.Properties.of().lightLevel(state -> 15)) {
            @Override
            protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
                // Returns null, whereas vanilla blocks return a MapCodec here; the same holds for
                // the TrafficCraft lamp below.
                return null;
            }

            @Override
            protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                builder.add(FACING);
            }

            @Override
            public BlockState getStateForPlacement(BlockPlaceContext context) {
                return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
            }
        });
        block("industrialdeco:security_camera", new Block(BlockBehaviour.Properties.of()));
        Block trafficLamp = block("trafficcraft:street_lamp", new BaseEntityBlock(BlockBehaviour.Properties.of().lightLevel(state -> 15)) {
            @Override
            protected MapCodec<? extends BaseEntityBlock> codec() {
                return null;
            }

            @Override
            public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return new StreetLampBlockEntity(pos, state);
            }
        });
        StreetLampBlockEntity.TYPE = BlockEntityType.Builder.of(StreetLampBlockEntity::new, trafficLamp).build(null);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(ResourceLocation.parse("trafficcraft:street_lamp"), StreetLampBlockEntity.TYPE);
    }

    private static Block block(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.parse(id), block);
    }
}
