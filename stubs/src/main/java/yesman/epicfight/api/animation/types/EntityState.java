// Stand-in for Epic Fight's EntityState: what the playing animation allows.
package yesman.epicfight.api.animation.types;

/** inaction: an action animation is playing. */
public record EntityState(boolean inaction) {
    public boolean updateLivingMotion() {
        return !inaction;
    }
}
