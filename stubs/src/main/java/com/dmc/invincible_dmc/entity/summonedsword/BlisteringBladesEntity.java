// Stand-in for the DMC mod's BlisteringBladesEntity: a summoned-sword formation controller.
package com.dmc.invincible_dmc.entity.summonedsword;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class BlisteringBladesEntity extends SummonedBladesController {
    public static final EntityType<BlisteringBladesEntity> TYPE =
            EntityType.Builder.m_20704_(BlisteringBladesEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("blistering_blades");

    public int swordCount;
    public int standbyTicks;
    public int intervalTicks;
    public int swordsPerTick;

    public BlisteringBladesEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static void triggerLaunch(LivingEntity owner) {
        launchOwned(BlisteringBladesEntity.class, owner);
    }
}
