/*
 * Defines a board block that keeps a horizontal facing in its state, turns it toward the placing
 * player and attaches a FuelBoardBlockEntity at each position.
 */
package zenvonor.advert.board;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Tablica z cenami paliw, obracana w poziomie.
 */
public class FuelBoardBlock extends BaseEntityBlock {

	/**
	 * simpleCodec builds the codec from the block's Properties, and codec() hands it back.
	 */
	public static final MapCodec<FuelBoardBlock> CODEC = simpleCodec(FuelBoardBlock::new);

	public FuelBoardBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// The default faces north; FACING must be added in createBlockStateDefinition for this
		// setValue to succeed.
		registerDefaultState(stateDefinition.any()
				.setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(HorizontalDirectionalBlock.FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		// Takes the opposite of the player's horizontal look so the front faces the placer: a
		// player looking south gets a north-facing board.
		return defaultBlockState().setValue(HorizontalDirectionalBlock.FACING,
				ctx.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new FuelBoardBlockEntity(pos, state);
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// MODEL makes the block draw its baked block model.
		return RenderShape.MODEL;
	}
}
