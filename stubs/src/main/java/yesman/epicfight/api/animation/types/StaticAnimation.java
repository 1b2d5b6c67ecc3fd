// Stand-in for Epic Fight's StaticAnimation: a named clip.
package yesman.epicfight.api.animation.types;

public class StaticAnimation extends DynamicAnimation {
    public StaticAnimation(String id, float totalTime) {
        super(id, totalTime);
    }
}
