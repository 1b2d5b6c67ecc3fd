// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Gets its name from a package method, not from a registry key as in Minecraft.
 */
public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);
    private String name = "";

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    Block named(String name) {
        this.name = name;
        return this;
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    public boolean isSolidBlock() {
        return properties.isSolid();
    }

    @Override
    public String toString() {
        return name.isEmpty() ? getClass().getSimpleName() : name;
    }
}
