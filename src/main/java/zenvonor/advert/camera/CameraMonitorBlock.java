/*
 * Defines a horizontally facing monitor block. When used with an empty hand on the server, it
 * reads the dimension's CameraData and sends the whole camera list to that player as a
 * CamerasPayload, or shows an action-bar message when the list is empty. FACING is the only state
 * property; it is set on placement to face the placer and chooses one of two fixed hit boxes.
 */
package zenvonor.advert.camera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * «Пульт управления камерами» — стилизованный монитор. По ПКМ отправляет
 * игроку список подключённых камер.
 */
public class CameraMonitorBlock extends HorizontalDirectionalBlock {

    /**
     * simpleCodec rebuilds the block from its properties alone, which fits because the constructor
     * takes nothing else.
     */
    public static final MapCodec<CameraMonitorBlock> CODEC = simpleCodec(CameraMonitorBlock::new);

    /** Корпус пульта: широкая сторона поперёк направления, в которое он смотрит. */
    private static final VoxelShape SHAPE_NS = Block.box(1, 0, 4, 15, 13, 12); // ось север–юг
    private static final VoxelShape SHAPE_EW = Block.box(4, 0, 1, 12, 13, 15); // ось восток–запад

    public CameraMonitorBlock(BlockBehaviour.Properties properties) {
        super(properties);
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

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing the opposite of the placer's view turns the front toward the player, e.g. placing
        // while looking north gives FACING south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // This method also runs on the client, where it does nothing but return SUCCESS; only the
        // server reads the registry and sends packets.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer sp) {
            CameraData data = CameraData.get(serverLevel);
            if (data.cameras().isEmpty()) {
                sp.displayClientMessage(Component.literal("\u041a \u043f\u0443\u043b\u044c\u0442\u0443 \u043d\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u043e \u043d\u0438 \u043e\u0434\u043d\u043e\u0439 \u043a\u0430\u043c\u0435\u0440\u044b."), true);
                return InteractionResult.SUCCESS;
            }
            PacketDistributor.sendToPlayer(sp, new CamerasPayload(data.cameras()));
        }
        return InteractionResult.SUCCESS;
    }
}
