/*
 * Takes over the entity-hit handling of the EnderBullet projectile when a living non-player mob
 * fired it. The hit living entity takes a fixed 5.0 damage through an Epic Fight damage source
 * built from the owner's patch, and the original handler is cancelled. Every early return leaves
 * the original method to run unchanged. Because of require = 0, the game still loads if the target
 * method is not found, and then nothing here applies.
 */
package com.example.examplemod.mixin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.world.entity.projectile.EnderBullet;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

@Mixin(value = EnderBullet.class, remap = false)
public abstract class EnderBulletMobDamageMixin {
    private static final float EPIC_FIGHT_BULLET_DAMAGE = 5.0F;

    @Inject(method = "m_5790_", at = @At("HEAD"), cancellable = true, require = 0)
    private void epicfight_falling_blossom$mobBulletUsesFullDamageSource(EntityHitResult result, CallbackInfo ci) {
        EnderBullet bullet = (EnderBullet) (Object) this;
        if (bullet.m_9236_().f_46443_) {
            return;
        }

        Entity hit = result.m_82443_();
        Entity owner = bullet.m_19749_();
        // Player-owned bullets, ownerless bullets, non-living owners and owners for which m_6084_
        // is false all keep the original behaviour.
        if (owner instanceof Player || !(owner instanceof LivingEntity livingOwner) || !livingOwner.m_6084_()) {
            return;
        }

        if (hit == owner || !(hit instanceof LivingEntity)) {
            return;
        }

        LivingEntityPatch<?> entitypatch = EpicFightCapabilities.getEntityPatch(livingOwner, LivingEntityPatch.class);
        // A mob with no Epic Fight patch returns here and keeps the original hit handling.
        if (entitypatch == null) {
            return;
        }

        EpicFightDamageSource damageSource = entitypatch.getDamageSource(
                AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT,
                InteractionHand.MAIN_HAND
        );
        damageSource.setStunType(StunType.HOLD);
        damageSource.setBaseImpact(0.5F);
        damageSource.addRuntimeTag(EpicFightDamageTypeTags.WEAPON_INNATE);

        // Ignore the target's hurt cooldown for this hit, then restore it.
        int previousInvulnerableTime = hit.f_19802_;
        hit.f_19802_ = 0;
        hit.m_6469_(damageSource, EPIC_FIGHT_BULLET_DAMAGE);
        hit.f_19802_ = previousInvulnerableTime;

        // Cancelling skips the rest of the original m_5790_ body, so within this call only the hit
        // above is applied.
        ci.cancel();
    }
}
