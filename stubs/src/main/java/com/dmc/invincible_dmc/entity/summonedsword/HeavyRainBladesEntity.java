// Stand-in for the DMC mod's HeavyRainBladesEntity: a summoned-sword formation controller.
package com.dmc.invincible_dmc.entity.summonedsword;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class HeavyRainBladesEntity extends SummonedBladesController {
    public static final EntityType<HeavyRainBladesEntity> TYPE =
            EntityType.Builder.m_20704_(HeavyRainBladesEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("heavy_rain_blades");

    public int standbyTicks;
    public int intervalTicks;
    public int swordsPerTick;

    public HeavyRainBladesEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static void triggerLaunch(LivingEntity owner) {
        launchOwned(HeavyRainBladesEntity.class, owner);
    }
}
