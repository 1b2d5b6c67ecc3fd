// Stand-in for the DMC mod's StormBladesEntity: a summoned-sword formation controller.
package com.dmc.invincible_dmc.entity.summonedsword;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class StormBladesEntity extends SummonedBladesController {
    public static final EntityType<StormBladesEntity> TYPE =
            EntityType.Builder.m_20704_(StormBladesEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("storm_blades");

    public StormBladesEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static void triggerLaunch(LivingEntity owner) {
        launchOwned(StormBladesEntity.class, owner);
    }
}
