// Stand-in for Epic Fight's LivingEntityPatch (with the stamina and guard CE records on it).
package yesman.epicfight.world.capabilities.entitypatch;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    /** A stun's length is content; the stand-in uses one default animation length, 20 ticks. */
    private static final int STUN_TICKS = 20;

    protected final Animator animator = new Animator();
    private float stamina;
    private boolean guard;
    private int stunTicks;
    @Nullable
    private DamageSource seenSource;

    public abstract Armature getArmature();

    public abstract void updateMotion(boolean considerInaction);

    /** Runs on each LivingTickEvent of the entity: a new stunning Epic Fight hit stuns, the animation advances. */
    public void tick() {
        if (stunTicks > 0) {
            stunTicks--;
        }
        // A fixed 20-tick stun from any new stunning Epic Fight source stands in for Epic Fight's
        // own hurt handling.
        DamageSource last = original.m_21225_();
        if (last != seenSource) {
            seenSource = last;
            if (last instanceof EpicFightDamageSource source && source.getStunType() != StunType.NONE) {
                stunTicks = STUN_TICKS;
            }
        }
        animator.getPlayerFor(null).tick(this);
    }

    public Animator getAnimator() {
        return animator;
    }

    public EntityState getEntityState() {
        // This state reports only whether an animation is playing.
        return new EntityState(!animator.getPlayerFor(null).isEmpty());
    }

    /**
     * Plays locally only, with no packet to sync other sides as Epic Fight sends.
     */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float convertTimeModifier) {
        animator.playAnimation(animation, convertTimeModifier);
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return CapabilityItem.of(hand == InteractionHand.MAIN_HAND ? original.m_21205_() : original.m_6844_(EquipmentSlot.OFFHAND));
    }

    /** The entity's own attack source, marked with the animation and hand. */
    public EpicFightDamageSource getDamageSource(AssetAccessor<? extends StaticAnimation> animation, InteractionHand hand) {
        DamageSource base = original instanceof Player player
                ? original.m_9236_().m_269111_().m_269075_(player)
                : original.m_9236_().m_269111_().m_269333_(original);
        return new EpicFightDamageSource(base, animation, hand);
    }

    public boolean isStunned() {
        return stunTicks > 0;
    }

    public void setStamina(float stamina) {
        this.stamina = stamina;
    }

    public boolean isGuarding() {
        return guard;
    }

    public void setGuard(boolean guard) {
        this.guard = guard;
    }
}
