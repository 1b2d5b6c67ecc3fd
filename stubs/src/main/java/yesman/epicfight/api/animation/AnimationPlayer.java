// Stand-in for Epic Fight's AnimationPlayer: the playing animation and its elapsed time.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.LinkAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationPlayer {
    private static final float TICK_SECONDS = 0.05F;

    protected AssetAccessor<? extends DynamicAnimation> play = Animations.EMPTY_ANIMATION;
    private float elapsedTime;

    public void setPlayAnimation(AssetAccessor<? extends DynamicAnimation> animation) {
        this.play = animation;
        this.elapsedTime = 0.0F;
    }

    public AssetAccessor<? extends DynamicAnimation> getAnimation() {
        return play;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    /** Nothing plays: no animation, or one without length (the empty animation). */
    public boolean isEmpty() {
        return play == null || play.get() == null || play.get().getTotalTime() <= 0.0F;
    }

    /** One tick: 0.05 s; an ended link moves on to its next animation, anything else to the empty one. */
    public void tick(LivingEntityPatch<?> entitypatch) {
        if (this.isEmpty()) {
            return;
        }
        this.elapsedTime += TICK_SECONDS;
        if (this.elapsedTime < play.get().getTotalTime() - 1.0E-4F) {
            return;
        }
        AssetAccessor<? extends DynamicAnimation> next = play.get() instanceof LinkAnimation link ? link.getNextAnimation() : null;
        this.setPlayAnimation(next != null ? next : Animations.EMPTY_ANIMATION);
    }
}
