// Stand-in for Epic Fight's HealthBar indicator drawn over mobs.
package yesman.epicfight.client.gui;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class HealthBar {
    /** Drawn over a live, patched mob that is not a player. */
    public boolean shouldDraw(LivingEntity livingentity, LivingEntityPatch<?> entitypatch, LocalPlayerPatch playerpatch, float partialTicks) {
        return entitypatch != null && livingentity.m_6084_() && !(livingentity instanceof Player);
    }
}
