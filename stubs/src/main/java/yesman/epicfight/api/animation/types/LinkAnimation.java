// Stand-in for Epic Fight's LinkAnimation: a transition that leads into its next animation.
package yesman.epicfight.api.animation.types;

import javax.annotation.Nullable;

import yesman.epicfight.api.asset.AssetAccessor;

public class LinkAnimation extends DynamicAnimation {
    @Nullable
    private final AssetAccessor<? extends StaticAnimation> nextAnimation;

    public LinkAnimation(float convertTime, @Nullable AssetAccessor<? extends StaticAnimation> nextAnimation) {
        super("epicfight:link->" + nextAnimation, convertTime);
        this.nextAnimation = nextAnimation;
    }

    @Nullable
    public AssetAccessor<? extends StaticAnimation> getNextAnimation() {
        return nextAnimation;
    }
}
