// Stand-in for Minecraft's RandomLookAroundGoal: now and then turns the head to a random side.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/**
 * Looks for a fixed 20 ticks; Minecraft's goal adds a random extra time.
 */
public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_217043_().m_188501_() < 0.02F;
    }

    @Override
    public boolean m_8045_() {
        return lookTime >= 0;
    }

    @Override
    public void m_8056_() {
        lookTime = 20;
        mob.f_20885_ = mob.m_146908_() + (float) (mob.m_217043_().m_188500_() * 360.0D - 180.0D);
    }

    @Override
    public void m_8037_() {
        lookTime--;
    }
}
