// Stand-in for Minecraft's TargetGoal: keeps a live target within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps a target without the team and line-of-sight checks that Minecraft's goal also makes.
 */
public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;

    protected TargetGoal(Mob mob) {
        this.f_26135_ = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected double m_7623_() {
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        return target != null && target.m_6084_() && !target.m_5833_() && f_26135_.m_20280_(target) <= m_7623_() * m_7623_();
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
    }
}
