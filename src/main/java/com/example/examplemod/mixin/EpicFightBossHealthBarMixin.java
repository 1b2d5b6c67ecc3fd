/*
 * Hides Epic Fight's health bar for three of the mod's mobs. The injection at the head of
 * HealthBar.shouldDraw forces a false result for BossWarriorEntity, LesserWarriorEntity and
 * SeventhBossEntity instances. Because the checks use instanceof, subclasses are caught too. For
 * any other entity nothing is set, so the original checks decide.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.entity.BossWarriorEntity;
import com.example.examplemod.entity.LesserWarriorEntity;
import com.example.examplemod.entity.SeventhBossEntity;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.client.gui.HealthBar;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(value = HealthBar.class, remap = false)
public class EpicFightBossHealthBarMixin {
    @Inject(
            method = "shouldDraw",
            at = @At("HEAD"),
            cancellable = true
    )
    private void hideLuoyingHeadHealthBar(LivingEntity livingentity,
                                          LivingEntityPatch<?> entitypatch,
                                          LocalPlayerPatch playerpatch,
                                          float aspectRatio,
                                          CallbackInfoReturnable<Boolean> cir) {
        if (livingentity instanceof BossWarriorEntity
                || livingentity instanceof LesserWarriorEntity
                || livingentity instanceof SeventhBossEntity) {
            // Setting a return value on this cancellable callback also makes shouldDraw return
            // before its own body runs.
            cir.setReturnValue(false);
        }
    }
}
