/*
 * Defines a block with one state property, its horizontal facing, and an AdvertBlockEntity for
 * each placed block. Placement sets the facing opposite the direction the placer looks. An
 * empty-handed use opens the client's settings screen for that entity when
 * AdvertBlockEntity.mayEdit accepts the player. The server side opens nothing but still returns
 * SUCCESS, so the click is consumed on both sides.
 */
package zenvonor.advert;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import zenvonor.advert.client.AdvertClient;

/** The advertising-board block: turned to face its placer, with the board's settings in AdvertBlockEntity. */
public class AdvertBlock extends BaseEntityBlock {

    /**
     * Reuses the vanilla horizontal facing property, so only NORTH, SOUTH, WEST and EAST are valid
     * values.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /**
     * simpleCodec builds the codec from the constructor that takes only Properties, so the
     * constructor must keep that shape.
     */
    public static final MapCodec<AdvertBlock> CODEC = simpleCodec(AdvertBlock::new);

    public AdvertBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the fallback state, because getStateForPlacement overwrites it when a
        // player places the block.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The Block constructor calls this before registerDefaultState runs, so FACING exists by
        // the time the constructor sets it.
        builder.add(FACING);
    }

    /**
     * For example, a player looking east gets EAST from getHorizontalDirection, and its opposite,
     * WEST, makes the board face back toward them.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The board's front faces the player who placed it.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AdvertBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the client opens the settings screen. The server checks the edit again when the
        // settings arrive.
        if (level.isClientSide && AdvertBlockEntity.mayEdit(player)
                && level.getBlockEntity(pos) instanceof AdvertBlockEntity advert) {
            // If the block entity at pos is missing or of another type, the pattern match fails
            // and no screen opens.
            AdvertClient.openScreen(advert);
        }
        return InteractionResult.SUCCESS;
    }
}
