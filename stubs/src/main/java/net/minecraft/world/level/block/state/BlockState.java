// Stand-in for Minecraft's BlockState: a block with no properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** isSolid */
    public boolean m_280296_() {
        return block.isSolidBlock();
    }

    /** isRedstoneConductor: a full solid block. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return m_280296_();
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
