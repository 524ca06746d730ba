/*
 * Defines a switch block that faces horizontally and flips its POWERED state on each empty-hand
 * use. When placed, its front turns toward the player, and its hit box is one of two thin boxes
 * chosen by the facing axis. On use it stores the inverted state and plays a click whose pitch
 * depends on the direction. On the server it also passes the fixed radius and new state to
 * CityPower.apply and shows the returned total in the action bar.
 */
package zenvonor.advert.power;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Рычаг «Переключатель питания». При активации выключает/включает питание объектов
 * в большом радиусе вокруг себя и сообщает игроку число затронутых объектов.
 */
public class PowerSwitchBlock extends HorizontalDirectionalBlock {
    /**
     * simpleCodec builds the codec around the properties constructor; codec() returns it.
     */
    public static final MapCodec<PowerSwitchBlock> CODEC = simpleCodec(PowerSwitchBlock::new);
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /** Радиус зоны. */
    private static final int RADIUS = 1024;

    /** Корпус рычага: плоский прямоугольник, развёрнутый по направлению FACING. */
    private static final VoxelShape SHAPE_NS = Block.box(2.0F, 1.0F, 5.0F, 14.0F, 15.0F, 11.0F);
    /**
     * Block.box takes pixel coordinates from 0 to 16, and this box swaps the X and Z extents of
     * SHAPE_NS: 2–14 by 5–11 becomes 5–11 by 2–14, with the height staying 1–15.
     */
    private static final VoxelShape SHAPE_EW = Block.box(5.0F, 1.0F, 2.0F, 11.0F, 15.0F, 14.0F);

    public PowerSwitchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed switch starts as powered, so its first use turns power off.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, true));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the setValue calls on this block's states
        // would throw.
        builder.add(FACING, POWERED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getHorizontalDirection is the way the player is looking, so its opposite makes the
        // switch face the player.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @SuppressWarnings("deprecation")
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        // NORTH and SOUTH lie on the Z axis and get SHAPE_NS, while EAST and WEST get SHAPE_EW.
        return facing.getAxis() == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The new value is read from the old state before setBlock replaces it.
        boolean on = !state.getValue(POWERED);
        // UPDATE_ALL notifies neighbours and sends the new state to clients.
        level.setBlock(pos, state.setValue(POWERED, on), Block.UPDATE_ALL);
        // A null player sends the sound to everyone nearby, the user included; the pitch is 0.9
        // when turning on and 0.5 when turning off.
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.8F, on ? 0.9F : 0.5F);

        // The state change and sound run on both sides, but the area work and the message run only
        // where the level is a ServerLevel.
        if (level instanceof ServerLevel server) {
            CityPower.Result result = CityPower.apply(server, pos, RADIUS, on);
            // Passing true shows the text on the action bar instead of in chat.
            player.displayClientMessage(Component.literal(on
                    ? "Питание восстановлено: включено объектов " + result.total()
                    : "Питание отключено: погашено объектов " + result.total()), true);
        }
        // SUCCESS is returned on both sides, whether or not the server branch ran.
        return InteractionResult.SUCCESS;
    }
}
