// Stand-in for Combat Evolution's CEHumanoidPatch (CE adds it to Epic Fight's humanoid patches).
package net.shelmarow.combat_evolution.ai;

import net.minecraft.world.damagesource.DamageSource;

public interface CEHumanoidPatch {
    boolean isBlockableSource(DamageSource source);

    boolean isStunned();
}
