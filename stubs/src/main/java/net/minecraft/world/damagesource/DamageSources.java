// Stand-in for Minecraft's DamageSources factory.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    /**
     * Empty tag set, though Minecraft puts mob_projectile in the is_projectile tag.
     */
    private static final DamageType MOB_PROJECTILE = new DamageType("mob_projectile", Set.of());

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    /** mobProjectile */
    public DamageSource m_269299_(Entity projectile, LivingEntity owner) {
        return new DamageSource(MOB_PROJECTILE, projectile, owner);
    }
}
