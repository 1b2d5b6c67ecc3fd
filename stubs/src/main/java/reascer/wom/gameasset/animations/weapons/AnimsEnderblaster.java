// Stand-in for WOM's Ender Blaster animations.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimsEnderblaster {
    /**
     * The shot lasts the default 1 s here, not the length of WOM's clip.
     */
    public static final AssetAccessor<StaticAnimation> ENDERBLASTER_ONEHAND_SHOOT =
            AnimationManager.byKey("wom:biped/combat/enderblaster_onehand_shoot");
}
