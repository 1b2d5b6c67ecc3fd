// Stand-in for Combat Evolution's BehaviorUtils: start, read and stop a mob patch's behaviour.
package net.shelmarow.combat_evolution.ai.util;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class BehaviorUtils {
    @Nullable
    public static CECombatBehaviors getCECombatBehaviors(LivingEntity entity) {
        MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, MobPatch.class);
        return patch == null ? null : patch.getCECombatBehaviors();
    }

    @Nullable
    public static CECombatBehaviors.Behavior<?> getCurrentBehavior(LivingEntityPatch<?> patch) {
        return patch instanceof MobPatch<?> mobPatch ? mobPatch.getCECombatBehaviors().getCurrentBehavior() : null;
    }

    /**
     * CE's behaviour profiles are content this project does not hold, so any root is accepted and
     * each behaviour plays one animation, keyed "combat_evolution:behavior/<root>/<name>" in lower
     * case; it runs while that animation plays. Without force, a current behaviour is kept.
     */
    public static void changeCurrentBehavior(MobPatch<?> patch, String root, String behaviorName, boolean force) {
        CECombatBehaviors behaviors = patch.getCECombatBehaviors();
        if (!force && behaviors.getCurrentBehavior() != null) {
            return;
        }
        AssetAccessor<StaticAnimation> animation =
                AnimationManager.byKey(("combat_evolution:behavior/" + root + "/" + behaviorName).toLowerCase(Locale.ROOT));
        patch.playAnimationSynchronized(animation, 0.0F);
        behaviors.start(new CECombatBehaviors.Behavior<>(new CECombatBehaviors.BehaviorRoot(root), behaviorName, animation));
    }

    public static void stopCurrentBehavior(LivingEntity entity) {
        CECombatBehaviors behaviors = getCECombatBehaviors(entity);
        if (behaviors != null) {
            behaviors.stop();
        }
    }
}
