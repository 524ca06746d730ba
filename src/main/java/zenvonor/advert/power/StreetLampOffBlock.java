package zenvonor.advert.power;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Погашенный уличный фонарь: CityPower ставит его вместо фонаря при отключении питания
 * и меняет обратно при включении. Своего предмета у него нет.
 */
public class StreetLampOffBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<StreetLampOffBlock> CODEC = simpleCodec(StreetLampOffBlock::new);

    public StreetLampOffBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING is shared with the lit lamp, so CityPower copies it across both ways.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
