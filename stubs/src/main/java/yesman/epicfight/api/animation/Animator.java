// Stand-in for Epic Fight's Animator: one animation player per entity.
package yesman.epicfight.api.animation;

import javax.annotation.Nullable;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.LinkAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class Animator {
    private final AnimationPlayer player = new AnimationPlayer();

    /** The player for that animation; null gives the base player. */
    @Nullable
    public AnimationPlayer getPlayerFor(@Nullable AssetAccessor<? extends DynamicAnimation> animation) {
        return animation == null || animation == player.getAnimation() ? player : null;
    }

    /** A positive convert time plays a link of that length first. */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float convertTime) {
        player.setPlayAnimation(convertTime > 0.0F
                ? new AnimationManager.AnimationAccessor<>("epicfight:link", new LinkAnimation(convertTime, animation))
                : animation);
    }
}
