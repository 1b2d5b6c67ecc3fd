package com.example.examplemod.block;

import com.example.examplemod.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The duel altar's block entity. It holds no data of its own.
 */
public class DuelAltarBlockEntity extends BlockEntity {
    public DuelAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.DUEL_ALTAR_ENTITY.get(), pos, state);
    }
}
