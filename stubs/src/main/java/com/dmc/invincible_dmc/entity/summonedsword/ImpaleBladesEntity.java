// Stand-in for the DMC mod's impale controller: it detonates on its target after a delay.
package com.dmc.invincible_dmc.entity.summonedsword;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class ImpaleBladesEntity extends SummonedBladesController {
    public static final EntityType<ImpaleBladesEntity> TYPE =
            EntityType.Builder.m_20704_(ImpaleBladesEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("impale_blades");

    public int detonateTicks;
    public boolean detonated;

    public ImpaleBladesEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Detonates (and ends) detonateTicks after it was summoned. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.m_6084_() && this.f_19797_ >= detonateTicks) {
            this.detonated = true;
            this.m_146870_();
        }
    }
}
