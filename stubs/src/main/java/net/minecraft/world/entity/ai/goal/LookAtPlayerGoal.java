// Stand-in for Minecraft's LookAtPlayerGoal: turns the head toward the nearest entity of a class in range.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Starts whenever a matching entity is in range and sets head yaw itself; Minecraft's goal starts
 * only by chance and turns through the look control.
 */
public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        List<? extends LivingEntity> near = mob.m_9236_().m_6443_(lookAtType, mob.m_20191_().m_82400_(lookDistance),
                entity -> entity != mob && entity.m_20280_(mob) <= lookDistance * lookDistance);
        lookAt = near.stream().min((a, b) -> Double.compare(a.m_20280_(mob), b.m_20280_(mob))).orElse(null);
        return lookAt != null;
    }

    @Override
    public void m_8037_() {
        double dx = lookAt.m_20185_() - mob.m_20185_();
        double dz = lookAt.m_20189_() - mob.m_20189_();
        mob.f_20885_ = (float) (Math.atan2(-dx, dz) * (180.0D / Math.PI));
    }
}
