// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest entity of a class in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Searches on every check; Minecraft's goal searches only on randomly chosen checks.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final boolean mustSee;
    private T found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    @Override
    public boolean m_8036_() {
        double range = m_7623_();
        found = f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82400_(range),
                        entity -> entity != f_26135_ && entity.m_6084_() && !entity.m_5833_()
                                && entity.m_20280_(f_26135_) <= range * range && (!mustSee || f_26135_.m_142582_(entity)))
                .stream().min(Comparator.comparingDouble(entity -> entity.m_20280_(f_26135_))).orElse(null);
        return found != null;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(found);
    }
}
