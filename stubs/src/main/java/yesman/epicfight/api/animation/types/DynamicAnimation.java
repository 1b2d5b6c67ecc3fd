// Stand-in for Epic Fight's DynamicAnimation: an id and a length in seconds.
package yesman.epicfight.api.animation.types;

public class DynamicAnimation {
    private final String id;
    private final float totalTime;

    public DynamicAnimation(String id, float totalTime) {
        this.id = id;
        this.totalTime = totalTime;
    }

    public float getTotalTime() {
        return totalTime;
    }

    @Override
    public String toString() {
        return id;
    }
}
