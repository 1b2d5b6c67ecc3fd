// Stand-in for Combat Evolution's CEPatchUtils: stamina and guard, recorded on the patch.
package net.shelmarow.combat_evolution.ai.util;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class CEPatchUtils {
    public static void setStamina(LivingEntityPatch<?> patch, float stamina) {
        patch.setStamina(stamina);
    }

    public static void setGuard(LivingEntityPatch<?> patch, boolean guard) {
        patch.setGuard(guard);
    }
}
