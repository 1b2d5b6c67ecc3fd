// Stand-in for Combat Evolution's CECombatBehaviors: a mob patch's current behaviour.
package net.shelmarow.combat_evolution.ai;

import javax.annotation.Nullable;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CECombatBehaviors {
    @Nullable
    private Behavior<?> currentBehavior;

    @Nullable
    public Behavior<?> getCurrentBehavior() {
        return currentBehavior;
    }

    public void start(Behavior<?> behavior) {
        this.stop();
        this.currentBehavior = behavior;
    }

    /** The current behaviour stops running and is cleared. */
    public void stop() {
        if (currentBehavior != null) {
            currentBehavior.running = false;
            currentBehavior = null;
        }
    }

    /**
     * After the patch's animation tick: a behaviour whose animation no longer plays has finished (stops running);
     * it is cleared once the mob is free to act again (no other action animation holds it in inaction).
     */
    public void tick(MobPatch<?> patch) {
        if (currentBehavior != null && patch.getAnimator().getPlayerFor(null).getAnimation() != currentBehavior.animation) {
            currentBehavior.running = false;
            if (!patch.getEntityState().inaction()) {
                this.stop();
            }
        }
    }

    public static class Behavior<T extends MobPatch<?>> {
        private final BehaviorRoot behaviorRoot;
        private final String behaviorName;
        private final AssetAccessor<?> animation;
        private boolean running = true;

        public Behavior(BehaviorRoot behaviorRoot, String behaviorName, AssetAccessor<?> animation) {
            this.behaviorRoot = behaviorRoot;
            this.behaviorName = behaviorName;
            this.animation = animation;
        }

        public BehaviorRoot getBehaviorRoot() {
            return behaviorRoot;
        }

        public String getBehaviorName() {
            return behaviorName;
        }

        public boolean isRunning() {
            return running;
        }
    }

    public record BehaviorRoot(String rootName) {
        public String getRootName() {
            return rootName;
        }
    }
}
