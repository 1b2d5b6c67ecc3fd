// Stand-in for Epic Fight's Animations.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class Animations {
    /** Zero length: while it is set, nothing plays. */
    public static final AnimationManager.AnimationAccessor<StaticAnimation> EMPTY_ANIMATION =
            new AnimationManager.AnimationAccessor<>("epicfight:empty", new StaticAnimation("epicfight:empty", 0.0F));
}
