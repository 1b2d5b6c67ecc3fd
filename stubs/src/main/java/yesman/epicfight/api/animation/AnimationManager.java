// Stand-in for Epic Fight's AnimationManager: animations by key.
package yesman.epicfight.api.animation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationManager {
    /**
     * The clips are content this project does not hold, so every animation a key names lasts one
     * plain default length: 1.0 s, 20 ticks.
     */
    public static final float DEFAULT_LENGTH = 1.0F;
    private static final Map<String, AnimationAccessor<StaticAnimation>> BY_KEY = new ConcurrentHashMap<>();

    /** The same accessor for the same key. */
    public static AnimationAccessor<StaticAnimation> byKey(String key) {
        return BY_KEY.computeIfAbsent(key, k -> new AnimationAccessor<>(k, new StaticAnimation(k, DEFAULT_LENGTH)));
    }

    public record AnimationAccessor<A extends DynamicAnimation>(String id, A animation) implements AssetAccessor<A> {
        @Override
        public A get() {
            return animation;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
