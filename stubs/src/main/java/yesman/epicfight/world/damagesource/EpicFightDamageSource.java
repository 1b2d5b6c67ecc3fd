// Stand-in for Epic Fight's damage source: a vanilla source plus animation, hand, stun, impact and runtime tags.
package yesman.epicfight.world.damagesource;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

/**
 * Unlike Epic Fight's damage source, this stub tracks no armour negation; only a settable impact,
 * a stun type and extra tags ride on the vanilla source.
 */
public class EpicFightDamageSource extends DamageSource {
    private final AssetAccessor<? extends StaticAnimation> animation;
    private final InteractionHand hand;
    private final Set<TagKey<DamageType>> runtimeTags = new HashSet<>();
    private StunType stunType = StunType.SHORT;
    private float baseImpact;

    public EpicFightDamageSource(DamageSource origin, AssetAccessor<? extends StaticAnimation> animation, InteractionHand hand) {
        super(origin.m_269415_(), origin.m_7640_(), origin.m_7639_());
        this.animation = animation;
        this.hand = hand;
    }

    public void setStunType(StunType stunType) {
        this.stunType = stunType;
    }

    public StunType getStunType() {
        return stunType;
    }

    public void setBaseImpact(float baseImpact) {
        this.baseImpact = baseImpact;
    }

    public float getBaseImpact() {
        return baseImpact;
    }

    public void addRuntimeTag(TagKey<DamageType> tag) {
        runtimeTags.add(tag);
    }

    /** Runtime tags count as the source's own. */
    @Override
    public boolean m_269533_(TagKey<DamageType> tag) {
        return runtimeTags.contains(tag) || super.m_269533_(tag);
    }

    public AssetAccessor<? extends StaticAnimation> getAnimation() {
        return animation;
    }
}
