// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import net.minecraft.util.Mth;

/**
 * Minecraft's BlockPos is a class extending Vec3i; this stub is a plain record.
 */
public record BlockPos(int x, int y, int z) {
    /** containing */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    /** relative */
    public BlockPos m_121945_(Direction direction) {
        return new BlockPos(x + direction.m_122429_(), y + direction.m_122430_(), z + direction.m_122431_());
    }

    /** above(n) */
    public BlockPos m_6630_(int distance) {
        return new BlockPos(x, y + distance, z);
    }

    /** above */
    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    /** below */
    public BlockPos m_7495_() {
        return m_6630_(-1);
    }
}
