// Stand-in for the DMC mod's SummonedSwordSpawner: each cast adds one formation controller to the level.
package com.dmc.invincible_dmc.entity.summonedsword;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Controllers stand at the target (storm, impale), the rain centre, or the owner. Null: cannot cast. */
public class SummonedSwordSpawner {
    @Nullable
    public static StormBladesEntity storm(ServerLevel level, LivingEntity owner, @Nullable LivingEntity target) {
        if (target == null) {
            return null;
        }
        return new StormBladesEntity(StormBladesEntity.TYPE, level).spawn(level, owner, target.m_20182_());
    }

    public static SpiralBladesEntity spiral(ServerLevel level, LivingEntity owner) {
        return new SpiralBladesEntity(SpiralBladesEntity.TYPE, level).spawn(level, owner, owner.m_20182_());
    }

    public static BlisteringBladesEntity blistering(ServerLevel level, LivingEntity owner, int swordCount, int standbyTicks,
                                                    int intervalTicks, int swordsPerTick) {
        BlisteringBladesEntity controller = new BlisteringBladesEntity(BlisteringBladesEntity.TYPE, level);
        controller.swordCount = swordCount;
        controller.standbyTicks = standbyTicks;
        controller.intervalTicks = intervalTicks;
        controller.swordsPerTick = swordsPerTick;
        return controller.spawn(level, owner, owner.m_20182_());
    }

    /** The rain falls on center, else on the target, else on the owner. */
    public static HeavyRainBladesEntity heavyRain(ServerLevel level, LivingEntity owner, @Nullable LivingEntity target, int standbyTicks,
                                                  int intervalTicks, int swordsPerTick, @Nullable Vec3 center) {
        HeavyRainBladesEntity controller = new HeavyRainBladesEntity(HeavyRainBladesEntity.TYPE, level);
        controller.standbyTicks = standbyTicks;
        controller.intervalTicks = intervalTicks;
        controller.swordsPerTick = swordsPerTick;
        Vec3 at = center != null ? center : (target != null ? target.m_20182_() : owner.m_20182_());
        return controller.spawn(level, owner, at);
    }

    @Nullable
    public static ImpaleBladesEntity summonImpale(ServerLevel level, LivingEntity owner, @Nullable LivingEntity target, int detonateTicks) {
        if (target == null) {
            return null;
        }
        ImpaleBladesEntity controller = new ImpaleBladesEntity(ImpaleBladesEntity.TYPE, level);
        controller.detonateTicks = detonateTicks;
        return controller.spawn(level, owner, target.m_20182_());
    }
}
