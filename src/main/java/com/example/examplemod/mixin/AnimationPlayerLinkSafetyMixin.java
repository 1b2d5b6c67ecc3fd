/*
 * Patches Epic Fight's AnimationPlayer so that, at the start of every tick, a playing link
 * animation with a null next animation is swapped for Animations.EMPTY_ANIMATION. The shadowed
 * play field is written directly. The injection never cancels, so the original tick then runs with
 * whatever play now holds.
 */
package com.example.examplemod.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.LinkAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(value = AnimationPlayer.class, remap = false)
public abstract class AnimationPlayerLinkSafetyMixin {
    @Shadow(remap = false)
    protected AssetAccessor<? extends DynamicAnimation> play;

    @Inject(method = "tick(Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;)V", at = @At("HEAD"), cancellable = true)
    private void skipUnconnectedLinkAnimation(LivingEntityPatch<?> entitypatch, CallbackInfo ci) {
        // A null play is left for the original tick to handle, and this also keeps play.get() from
        // being called on null.
        if (this.play == null) {
            return;
        }

        // A link animation without a follow-up would tick into nothing; fall back to the empty animation.
        if (this.play.get() instanceof LinkAnimation linkAnimation && linkAnimation.getNextAnimation() == null) {
            this.play = Animations.EMPTY_ANIMATION;
        }
    }
}
