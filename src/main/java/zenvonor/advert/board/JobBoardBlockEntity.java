/*
 * Block entity for the job board whose only change is a wider render bounding box.
 */
package zenvonor.advert.board;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import zenvonor.advert.RpAdvert;

/**
 * Tablica zleceń z poszerzonym obszarem renderu.
 */
public class JobBoardBlockEntity extends BlockEntity {

	public JobBoardBlockEntity(BlockPos pos, BlockState state) {
		super(RpAdvert.JOB_BOARD_BE.get(), pos, state);
	}

	@Override
	public AABB getRenderBoundingBox() {
		// Grows the box by 6 on each side, 13 blocks across, so rendering near the board is not
		// culled.
		return new AABB(worldPosition).inflate(6);
	}
}
