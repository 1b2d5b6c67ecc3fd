// Stand-in for Minecraft's Blocks: the two blocks the stand-in world uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().m_280170_()).named("minecraft:air");
    /** STONE */
    public static final Block f_50069_ = new Block(BlockBehaviour.Properties.m_284310_()).named("minecraft:stone");

    private Blocks() {
    }
}
