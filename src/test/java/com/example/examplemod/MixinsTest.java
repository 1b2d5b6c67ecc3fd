/*
 * Exercises behaviour injected into Epic Fight and Weapons of Minecraft classes. It covers four
 * things: which boss types still draw a health bar, custom renderer registration that leaves the
 * seventh boss's patched renderer alone, an animation link with no next animation, and EnderBullet
 * damage when the owner is a mob, a player or the struck mob itself. Every test starts from
 * Host.reset(). After the whole class, the MixinAgent error list must be empty, so a transformer
 * failure fails the run even if each test passed.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.List;

import com.example.examplemod.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.standin.MixinAgent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.world.entity.projectile.EnderBullet;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

class MixinsTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    @AfterAll
    static void noTransformerErrors() {
        // The message supplier only joins the collected errors when the assertion fails.
        assertTrue(MixinAgent.ERRORS.isEmpty(), () -> String.join("\n", MixinAgent.ERRORS));
    }

    @Test
    void healthBarHiddenForWarriorsAndSeventhBoss() {
        // Spawn x is 6.5 plus the name length. "eighth_boss" (11 chars) lands at x 17.5.
        // "boss_warrior" and "seventh_boss" (12 chars) both land at x 18.5.
        for (String type : List.of("boss_warrior", "lesser_warrior", "seventh_boss", "eighth_boss")) {
            Host.summon(type, 6.5 + type.length(), 0.5);
        }
        // Of the four types, only the eighth boss prints a health bar line, and it reads 500/500
        // straight after spawning.
        assertEquals(List.of("eighth_boss health bar: 500/500"),
                Host.server().run("render").stream().filter(line -> line.contains("health bar")).toList());
    }

    @Test
    void customRendererKeepsSeventhBossPatchedRenderer() {
        // The renderer map is engine-wide, so the original entries are captured first and restored
        // in finally; otherwise later tests would see the custom renderers.
        RenderEngine engine = ClientEngine.getInstance().renderEngine;
        PatchedEntityRenderer seventh = engine.patchedRenderers.get(ModEntities.SEVENTH_BOSS.get());
        PatchedEntityRenderer warrior = engine.patchedRenderers.get(ModEntities.BOSS_WARRIOR.get());
        try {
            engine.registerCustomEntityRenderer(ModEntities.SEVENTH_BOSS.get(), "epicfight:entity/custom", new CompoundTag());
            engine.registerCustomEntityRenderer(ModEntities.BOSS_WARRIOR.get(), "epicfight:entity/custom", new CompoundTag());
            // The seventh boss registration is ignored and the exact prior instance stays in
            // place, while the boss warrior entry is replaced by a PCustomEntityRenderer.
            assertSame(seventh, engine.patchedRenderers.get(ModEntities.SEVENTH_BOSS.get()));
            assertInstanceOf(PCustomEntityRenderer.class, engine.patchedRenderers.get(ModEntities.BOSS_WARRIOR.get()));
        } finally {
            engine.patchedRenderers.put(ModEntities.SEVENTH_BOSS.get(), seventh);
            engine.patchedRenderers.put(ModEntities.BOSS_WARRIOR.get(), warrior);
        }
    }

    @Test
    void linkWithoutNextAnimationFallsBackToEmpty() {
        LivingEntity warrior = Host.summon("lesser_warrior", 30.5, 0.5);
        Animator animator = EpicFightCapabilities.getEntityPatch(warrior, LivingEntityPatch.class).getAnimator();
        // The player returned for null is kept so the same object can be checked after each play
        // call.
        AnimationPlayer player = animator.getPlayerFor(null);
        // Playing null with a 0.5 transition builds a link with no target; after m_8119_ the
        // player must hold EMPTY_ANIMATION.
        animator.playAnimation(null, 0.5F);
        warrior.m_8119_();
        assertSame(Animations.EMPTY_ANIMATION, player.getAnimation());
        // A real animation played afterwards must replace the empty one after one more m_8119_
        // call.
        animator.playAnimation(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT, 0.05F);
        warrior.m_8119_();
        assertSame(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT, player.getAnimation());
    }

    /**
     * Spawns the bullet at the target's x and z, 0.5 above its y, with the given owner, then
     * advances it once with m_8119_ so the hit resolves inside the call.
     */
    static EnderBullet fire(Entity owner, LivingEntity target) {
        EnderBullet bullet = EnderBullet.TYPE.m_20615_(Host.level());
        bullet.m_5602_(owner);
        bullet.m_7678_(target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(), 0.0F, 0.0F);
        Host.level().m_7967_(bullet);
        // f_19802_ is preset to 5 so the assertions can tell whether the hit rewrote it: a
        // mob-owned hit leaves 5, a player-owned hit leaves 20.
        target.f_19802_ = 5;
        bullet.m_8119_();
        return bullet;
    }

    @Test
    void mobEnderBulletDealsEpicFightDamage() throws Exception {
        LivingEntity mob = Host.summon("lesser_warrior", 8.5, 0.5);
        Player player = Host.player();
        fire(mob, player);
        EpicFightDamageSource source = assertInstanceOf(EpicFightDamageSource.class, player.m_21225_());
        // One list comparison checks six things: player health 15, f_19802_ untouched at 5, HOLD
        // stun, base impact 0.5, the WEAPON_INNATE tag and the mob returned by m_7639_.
        assertEquals(List.of(15.0F, 5, StunType.HOLD, 0.5F, true, mob), List.of(player.m_21223_(), player.f_19802_, source.getStunType(),
                source.getBaseImpact(), source.m_269533_(EpicFightDamageTypeTags.WEAPON_INNATE), source.m_7639_()));
        assertSame(AnimsEnderblaster.ENDERBLASTER_ONEHAND_SHOOT, source.getAnimation());
        // A player-owned bullet takes the plain path: the target loses exactly DEFAULT_DAMAGE,
        // f_19802_ becomes 20 and m_7640_ is the bullet.
        LivingEntity other = Host.summon("lesser_warrior", -8.5, 0.5);
        EnderBullet own = fire(player, other);
        assertEquals(List.of(other.m_21233_() - EnderBullet.DEFAULT_DAMAGE, 20, own), List.of(other.m_21223_(), other.f_19802_, other.m_21225_().m_7640_()));
        // m_5790_ is not public and is reached by reflection so the bullet can hit its own owner
        // directly.
        Method hit = EnderBullet.class.getDeclaredMethod("m_5790_", EntityHitResult.class);
        hit.setAccessible(true);
        EnderBullet bullet = EnderBullet.TYPE.m_20615_(Host.level());
        bullet.m_5602_(mob);
        hit.invoke(bullet, new EntityHitResult(mob));
        // A bullet striking its own mob owner also takes the plain path: DEFAULT_DAMAGE with the
        // bullet as m_7640_.
        assertEquals(List.of(mob.m_21233_() - EnderBullet.DEFAULT_DAMAGE, bullet), List.of(mob.m_21223_(), mob.m_21225_().m_7640_()));
    }
}
