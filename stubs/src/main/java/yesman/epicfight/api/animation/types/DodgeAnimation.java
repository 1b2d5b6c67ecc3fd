// Stand-in for Epic Fight's DodgeAnimation (its dodgeable-source rule).
package yesman.epicfight.api.animation.types;

import java.util.function.Function;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.utils.AttackResult;

public class DodgeAnimation {
    /** A direct hit from a living attacker (direct entity is the causing one) can be dodged: MISSED. */
    public static final Function<DamageSource, AttackResult.ResultType> DODGEABLE_SOURCE_VALIDATOR = source ->
            source.m_7640_() instanceof LivingEntity && source.m_7640_() == source.m_7639_()
                    ? AttackResult.ResultType.MISSED : AttackResult.ResultType.SUCCESS;
}
