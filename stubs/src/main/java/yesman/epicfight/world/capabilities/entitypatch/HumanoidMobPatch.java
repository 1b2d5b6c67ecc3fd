// Stand-in for Epic Fight's HumanoidMobPatch; implements CE's CEHumanoidPatch as CE does.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.PathfinderMob;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;

public abstract class HumanoidMobPatch<T extends PathfinderMob> extends MobPatch<T> implements CEHumanoidPatch {
    public HumanoidMobPatch(Factions faction) {
        super(faction);
    }

    /** A hit from an entity can be blocked; damage with no direct entity (fall, fire...) cannot. */
    @Override
    public boolean isBlockableSource(DamageSource source) {
        return source.m_7640_() != null;
    }
}
