// Stand-in for Minecraft's GroundPathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean optionA;
    private boolean optionB;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** A path option the straight-line stand-in keeps but does not read. */
    public void m_7008_(boolean value) {
        this.optionA = value;
    }

    /** A path option the straight-line stand-in keeps but does not read. */
    public void m_26490_(boolean value) {
        this.optionB = value;
    }
}
