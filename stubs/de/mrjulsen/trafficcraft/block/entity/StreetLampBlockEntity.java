package de.mrjulsen.trafficcraft.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for TrafficCraft's street lamp block entity: the day times it switches on and off. */
public class StreetLampBlockEntity extends BlockEntity {

    public static BlockEntityType<StreetLampBlockEntity> TYPE;

    private int onTime = 13000;
    private int offTime = 23000;

    public StreetLampBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public int getOnTime() {
        return onTime;
    }

    public int getOffTime() {
        return offTime;
    }

    public void setOnTime(int time) {
        onTime = time;
    }

    public void setOffTime(int time) {
        offTime = time;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("OnTime", onTime);
        tag.putInt("OffTime", offTime);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        onTime = tag.getInt("OnTime");
        offTime = tag.getInt("OffTime");
    }
}
