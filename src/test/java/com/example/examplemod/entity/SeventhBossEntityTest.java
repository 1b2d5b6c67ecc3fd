/*
 * Tests the seventh boss end to end: equipment and targeting, defence when hit (guard, dodge,
 * parry, forced escape), the Sin Devil phase, the doppelganger mirror and its lifetime, summoned
 * sword formations, watchdogs that end stalled behaviours, save and load, and forced roots.
 * Commands run as the boss through execute, and runs() only checks that each expected prefix
 * starts some output line. Helpers read the running root and current animation from
 * combat_evolution and Epic Fight state. Reflection reads private fields and removes a test item
 * from the Forge item registry.
 */
package com.example.examplemod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.dmc.invincible_dmc.entity.summonedsword.HeavyRainBladesEntity;
import com.dmc.invincible_dmc.entity.summonedsword.SpiralBladesEntity;
import com.dmc.invincible_dmc.entity.summonedsword.SummonedBladesController;
import com.example.examplemod.Host;
import com.example.examplemod.init.ModEntities;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;
import net.shelmarow.combat_evolution.ai.util.BehaviorUtils;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

class SeventhBossEntityTest {
    /**
     * Selects every seventh boss as the command source, so the subcommand runs once per boss
     * present.
     */
    static final String AS_BOSS = "execute as @e[type=epicfight_falling_blossom:seventh_boss] run eosal_boss ";
    /**
     * KILL carries f_268738_ and no entity; a later test uses it where player hits are refused.
     */
    static final DamageSource KILL = new DamageSource(new DamageType("generic_kill", Set.of(DamageTypeTags.f_268738_)), null, null);

    @BeforeEach
    void reset() {
        Host.reset();
    }

    static CECombatBehaviors.Behavior<?> behavior(SeventhBossEntity boss) {
        return BehaviorUtils.getCECombatBehaviors(boss).getCurrentBehavior();
    }

    static String root(SeventhBossEntity boss) {
        return behavior(boss) == null ? "" : behavior(boss).getBehaviorRoot().getRootName();
    }

    static MobPatch<?> patch(Entity boss) {
        return EpicFightCapabilities.getEntityPatch(boss, MobPatch.class);
    }

    static String anim(Entity boss) {
        // String.valueOf prints "null" rather than throwing when no animation is set.
        return String.valueOf(patch(boss).getAnimator().getPlayerFor(null).getAnimation());
    }

    static DamageSource hit() {
        return Host.level().m_269111_().m_269075_(Host.player());
    }

    /**
     * True when every prefix starts some output line; with no prefixes it is trivially true.
     */
    static boolean runs(String command, String... lines) {
        List<String> out = Host.server().run(command);
        return List.of(lines).stream().allMatch(prefix -> out.stream().anyMatch(line -> line.startsWith(prefix)));
    }

    static SeventhBossEntity mirror() {
        return (SeventhBossEntity) Host.level().getAllEntities().stream()
                .filter(e -> e instanceof SeventhBossEntity b && b.isDoppelganger()).findFirst().orElseThrow();
    }

    /**
     * Sword controllers belong to an owner when their owner id equals the entity's UUID.
     */
    static List<Entity> blades(Entity owner) {
        return Host.level().getAllEntities().stream()
                .filter(e -> e instanceof SummonedBladesController c && owner.m_20148_().equals(c.getOwnerId())).toList();
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    void fightEquipsTargetsWalksInAndStartsRoots() throws Exception {
        SeventhBossEntity boss = Host.summon("seventh_boss", 30.5, 0.5);
        // Without the sword registered, the boss holds f_42393_.
        assertSame(Items.f_42393_, boss.m_21205_().m_41720_());
        Item sword = new Item(new Item.Properties());
        // A boss summoned after this registration holds the new item.
        ForgeRegistries.ITEMS.register("invincible_dmc:devil_sword_vergil", sword);
        try {
            SeventhBossEntity armed = Host.summon("seventh_boss", 0.5, 40.5);
            assertSame(sword, armed.m_21205_().m_41720_());
            armed.m_146870_();
        } finally {
            // The item is removed from both registry maps by identity so later tests and the
            // main-hand default are unaffected.
            for (String name : List.of("byId", "byValue")) {
                ((Map<?, ?>) field(ForgeRegistry.class, name).get(ForgeRegistries.ITEMS)).entrySet()
                        .removeIf(e -> e.getKey() == sword || e.getValue() == sword);
            }
        }
        Host.tick(1);
        assertSame(Host.player(), boss.m_5448_());
        for (int i = 0; i < 40 && root(boss).isEmpty(); i++) {
            Host.tick(1);
        }
        // Within 40 ticks a root starts once the boss is within maxCatalogBand of the player.
        assertTrue(boss.m_20185_() - 0.5 <= SeventhBossSkillScheduler.maxCatalogBand(), "walked in to " + boss.m_20185_());
        assertTrue(SeventhBossEntity.selectableRoots().contains(root(boss)));
        String key = root(boss).toLowerCase();
        // The first animation key is the lowercased root name followed by _00.
        assertEquals("combat_evolution:behavior/" + key + "/" + key + "_00", anim(boss));
        for (int i = 0; i < 60; i++) {
            Host.tick(1);
            assertEquals(root(boss), boss.getCurrentSkillDisplay());
        }
    }

    @Test
    void defenceOnHit() {
        SeventhBossEntity boss = Host.summon("seventh_boss", 0.5, -2.5);
        SeventhBossEntity other = Host.summon("seventh_boss", 0.5, -30.5);
        SeventhBossEntity busy = Host.summon("seventh_boss", 0.5, 3.5);
        boss.m_21557_(true);
        other.m_21557_(true);
        busy.m_21557_(true);
        // Stone and a removed floor block near the boss shape which dodge sides can be stood on.
        Host.level().m_46597_(new BlockPos(0, 64, -6), Blocks.f_50069_.m_49966_(), 3);
        Host.level().m_46597_(new BlockPos(3, 63, -3), Blocks.f_50016_.m_49966_(), 3);
        Host.tick(1);
        // A hit from another seventh boss is refused.
        assertFalse(boss.m_6469_(Host.level().m_269111_().m_269333_(other), 10));
        boss.m_217043_().m_188584_(1);
        assertTrue(boss.m_6469_(hit(), 10));
        assertTrue(patch(boss).isGuarding());
        // The guarded hit is accepted and leaves 510 health, which stays unchanged through every
        // later hit.
        assertEquals(510, boss.m_21223_());
        boss.m_217043_().m_188584_(499955);
        assertFalse(boss.m_6469_(hit(), 10));
        // This seed dodges right, moving 2.65 along x to -2.15.
        assertEquals(-2.15, boss.m_20185_(), 1e-6);
        assertEquals(-2.5, boss.m_20189_(), 1e-6);
        assertTrue(anim(boss).endsWith("yamato_dodge_right_combat"));
        boss.m_217043_().m_188584_(1199892);
        assertFalse(boss.m_6469_(hit(), 10));
        assertTrue(anim(boss).contains("yamato_parry_"));
        // The fourth hit's result is ignored; the fifth forces an escape with FULL_STUN_IMMUNITY,
        // ending about 6.65 from the origin.
        boss.m_6469_(hit(), 10);
        assertFalse(boss.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
        assertFalse(boss.m_6469_(hit(), 10));
        assertTrue(boss.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
        assertEquals(6.65, Math.hypot(boss.m_20185_() - 0.5, boss.m_20189_() - 0.5), 0.01);
        assertEquals(510, boss.m_21223_());
        // While JudgementStorm runs, three hits neither interrupt it nor grant immunity.
        assertTrue(busy.forceStartRoot("JudgementStorm"));
        for (int i = 0; i < 3; i++) {
            busy.m_6469_(hit(), 1);
        }
        assertEquals("JudgementStorm", root(busy));
        assertFalse(busy.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
    }

    @Test
    void sinDevilTrigger() {
        SeventhBossEntity boss = Host.summon("seventh_boss", 30.5, 0.5);
        // At full health the trigger returns 0.
        assertTrue(runs(AS_BOSS + "sdt", "Result: 0"));
        boss.m_21153_(260);
        assertTrue(runs(AS_BOSS + "sdt", "Result: 1", "sound minecraft:f_12563_"));
        assertTrue(boss.isSinDevilTriggered());
        assertEquals(25.0, boss.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(0.445, boss.m_21133_(Attributes.f_22279_), 1e-9);
        // At 260 health the phase sets attack 25, speed 0.445 and health 322.4, which is 260 ×
        // 1.24.
        assertEquals(322.4, boss.m_21223_(), 1e-3);
        assertFalse(boss.triggerSinDevil());
        Host.tick(23);
        // Twenty-three ticks later player hits are refused but KILL still lands. The boss holds x
        // for one tick, then has moved below 30 five ticks later.
        assertFalse(boss.m_6469_(hit(), 5));
        assertTrue(boss.m_6469_(KILL, 5));
        Host.tick(1);
        assertEquals(30.5, boss.m_20185_());
        Host.tick(5);
        assertTrue(boss.m_20185_() < 30.0);
    }

    @Test
    void doppelganger() {
        SeventhBossEntity boss = Host.summon("seventh_boss", 6.5, 0.5);
        Host.tick(1);
        assertTrue(runs(AS_BOSS + "doppelganger", "Result: 1", "particles"));
        SeventhBossEntity mirror = mirror();
        // The mirror spawns at 182 max and current health, takes the boss's target and stands 2.5
        // blocks away.
        assertEquals(182.0, mirror.m_21233_(), 1e-3);
        assertEquals(182.0, mirror.m_21223_(), 1e-3);
        assertSame(Host.player(), mirror.m_5448_());
        assertEquals(2.5, Math.sqrt(mirror.m_20280_(boss)), 1e-6);
        mirror.m_21153_(50);
        // A mirror cannot enter Sin Devil even at low health.
        assertFalse(mirror.triggerSinDevil());
        assertTrue(boss.forceStartRoot("StandardEdge"));
        Host.tick(1);
        // The mirror copies StandardEdge one tick after the boss starts it, but not
        // DoppelgangerSummon.
        assertEquals("StandardEdge", root(mirror));
        assertTrue(boss.forceStartRoot("DoppelgangerSummon"));
        Host.tick(1);
        assertEquals("StandardEdge", root(mirror));
        boss.m_21557_(true);
        // With no target, the boss is moved, and the mirror follows to about 2.2 blocks within 60
        // ticks.
        boss.m_6710_(null);
        boss.m_6021_(6.5, 64, 8.5);
        Host.tick(60);
        assertEquals(2.2, Math.sqrt(mirror.m_20280_(boss)), 0.9);
        // A mirror moved 41 blocks away vanishes with particles on the next tick.
        mirror.m_6021_(mirror.m_20185_() + 41, mirror.m_20186_(), mirror.m_20189_());
        assertTrue(runs("tick 1", "particles") && mirror.m_213877_());
        Host.tick(200);
        boss.m_6710_(Host.player());
        // After 200 more ticks the summon is still refused.
        assertTrue(runs(AS_BOSS + "doppelganger", "Result: 0"));
        boss.m_146870_();
        SeventhBossEntity second = Host.summon("seventh_boss", -6.5, 0.5);
        Host.tick(1);
        assertTrue(second.triggerDoppelganger());
        mirror = mirror();
        // Killing a second owner removes its mirror on the next tick.
        second.m_6469_(KILL, 1000);
        assertTrue(runs("tick 1", "particles") && mirror.m_213877_());
    }

    @Test
    void swordFormations() {
        SeventhBossEntity boss = Host.summon("seventh_boss", 2.5, 0.5);
        SeventhBossEntity far = Host.summon("seventh_boss", 0.5, 31.5);
        boss.m_6710_(Host.player());
        assertTrue(boss.triggerDoppelganger());
        Host.tick(1);
        assertEquals(List.of(), blades(boss));
        // The distant boss gets a heavy-rain formation on the first tick, while the boss with a
        // live mirror gets none.
        assertTrue(blades(far).get(0) instanceof HeavyRainBladesEntity);
        far.m_146870_();
        mirror().m_146870_();
        Host.tick(1);
        // Once the mirror is gone, the boss summons a spiral formation.
        SummonedBladesController spiral = (SummonedBladesController) blades(boss).get(0);
        assertTrue(spiral instanceof SpiralBladesEntity);
        // The spiral launches on exactly the 34th tick, is gone 565 ticks later, and a new
        // formation appears the tick after; removing the boss removes it.
        Host.tick(33);
        assertFalse(spiral.launched);
        Host.tick(1);
        assertTrue(spiral.launched);
        Host.tick(565);
        assertEquals(List.of(), blades(boss));
        Host.tick(1);
        Entity next = blades(boss).get(0);
        boss.m_146870_();
        assertTrue(next.m_213877_());
    }

    @Test
    void watchdogs() throws Exception {
        SeventhBossEntity boss = Host.summon("seventh_boss", 4.5, 0.5);
        // aerialPursuitTicks is private and read by reflection.
        Field pursuit = field(SeventhBossEntity.class, "aerialPursuitTicks");
        Host.tick(1);
        assertTrue(runs("eosal_lift 1.1", "Result: 1"));
        Host.tick(4);
        // After a 1.1 lift, the boss climbs above 64.9 within four ticks.
        assertTrue(boss.m_20186_() > 64.9);
        Host.tick(26);
        // The counter is still positive after the player lands and reaches 0 ten ticks later.
        assertTrue(Host.player().m_20096_() && pursuit.getInt(boss) > 0);
        Host.tick(10);
        assertEquals(0, pursuit.getInt(boss));
        assertTrue(runs("eosal_lift 2.0", "Result: 1"));
        Host.tick(10);
        // After a 2.0 lift the player is still airborne ten ticks on, yet the counter stays 0.
        assertTrue(!Host.player().m_20096_() && pursuit.getInt(boss) == 0);
        Host.tick(60);
        boss.m_6021_(10.5, 64, 0.5);
        // Forcing StandardEdge replaces SkyfallCleave. From 10 blocks away it ends one tick later.
        assertTrue(boss.forceStartRoot("SkyfallCleave"));
        Host.tick(2);
        assertEquals("SkyfallCleave", root(boss));
        assertTrue(boss.forceStartRoot("StandardEdge"));
        Host.tick(1);
        assertEquals("StandardEdge", root(boss));
        Host.tick(1);
        assertEquals("", root(boss));
        boss.m_6021_(6.5, 64, 0.5);
        assertTrue(boss.forceStartRoot("StandardEdge"));
        // With upward speed 1.0, StandardEdge survives seven ticks and ends on the eighth.
        boss.m_20334_(0.0, 1.0, 0.0);
        Host.tick(7);
        assertEquals("StandardEdge", root(boss));
        Host.tick(1);
        assertEquals("", root(boss));
        boss.m_6021_(6.5, 64, 0.5);
        Host.tick(1);
        assertTrue(boss.forceStartRoot("StandardEdge"));
        // Replaying a hit animation every tick keeps the behaviour paused for 20 ticks. Then
        // yamato_idle_2_start plays, and 20 ticks later the behaviour runs again.
        for (int i = 0; i < 20; i++) {
            assertFalse(anim(boss).endsWith("yamato_idle_2_start"));
            patch(boss).playAnimationSynchronized(AnimationManager.byKey("epicfight:biped/combat/hit_short"), 0.0F);
            Host.tick(1);
            assertFalse(behavior(boss).isRunning());
        }
        assertTrue(anim(boss).endsWith("yamato_idle_2_start"));
        Host.tick(20);
        assertTrue(behavior(boss).isRunning());
        assertTrue(boss.forceStartRoot("StandardEdge"));
        // Replaying the root's own first animation for 41 ticks ends the root.
        for (int i = 0; i < 41; i++) {
            assertEquals("StandardEdge", root(boss));
            patch(boss).playAnimationSynchronized(AnimationManager.byKey("combat_evolution:behavior/standardedge/standardedge_00"), 0.0F);
            Host.tick(1);
        }
        assertEquals("", root(boss));
        boss.m_146870_();
        boss = Host.summon("seventh_boss", 2.5, 0.5);
        // The player stands on a three-block stone column, and the boss waits 59 ticks before a
        // root starts on the 60th.
        for (int y = 64; y <= 66; y++) {
            Host.level().m_46597_(new BlockPos(0, y, 0), Blocks.f_50069_.m_49966_(), 3);
        }
        Host.player().m_6021_(0.5, 67, 0.5);
        Host.tick(59);
        assertEquals("", root(boss));
        Host.tick(1);
        assertNotEquals("", root(boss));
    }

    @Test
    void saveAndLoad() {
        SeventhBossEntity boss = Host.summon("seventh_boss", 6.5, 0.5);
        Host.tick(1);
        boss.m_21153_(200);
        assertTrue(boss.triggerSinDevil() && boss.triggerDoppelganger());
        CompoundTag tag = boss.m_20240_(new CompoundTag());
        SeventhBossEntity loaded = ModEntities.SEVENTH_BOSS.get().m_20615_(Host.level());
        // The hand is emptied first, so the f_42393_ seen after loading must come from the tag.
        loaded.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        loaded.m_20258_(tag);
        assertTrue(loaded.isSinDevilTriggered());
        assertSame(Items.f_42393_, loaded.m_21205_().m_41720_());
        // The tag stores both phase flags, a 200 doppelganger cooldown and the summoned flag.
        assertTrue(tag.toString().contains("SinDevilTriggered:1b,Doppelganger:0b,DoppelgangerCooldown:200,DoppelgangerSummoned:1b"));
        // Saving the loaded boss reproduces the original tag exactly.
        assertEquals(tag.toString(), loaded.m_20240_(new CompoundTag()).toString());
        SeventhBossEntity mirror = mirror();
        CompoundTag mirrorTag = mirror.m_20240_(new CompoundTag());
        mirror.m_146870_();
        SeventhBossEntity reloaded = ModEntities.SEVENTH_BOSS.get().m_20615_(Host.level());
        // A fresh entity loaded from the mirror's tag stays alive as a doppelganger and is removed
        // one tick after its owner.
        reloaded.m_20258_(mirrorTag);
        Host.level().m_7967_(reloaded);
        Host.tick(5);
        assertTrue(reloaded.isDoppelganger() && reloaded.m_6084_());
        boss.m_146870_();
        Host.tick(1);
        assertTrue(reloaded.m_213877_());
    }

    @Test
    void forcedRootsAndSelectableRoots() {
        SeventhBossEntity boss = Host.summon("seventh_boss", 6.5, 0.5);
        Host.tick(1);
        // 69 roots are selectable, including StandardEdge, SinDevilTransform and
        // DoppelgangerSummon.
        assertEquals(69, SeventhBossEntity.selectableRoots().size());
        assertTrue(SeventhBossEntity.selectableRoots().containsAll(Set.of("StandardEdge", "SinDevilTransform", "DoppelgangerSummon")));
        assertTrue(boss.forceStartRoot("VoidAria"));
        Host.tick(1);
        assertEquals("VoidAria", boss.getCurrentSkillDisplay());
        assertTrue(boss.triggerDoppelganger());
        // A mirror refuses forced roots.
        assertFalse(mirror().forceStartRoot("VoidAria"));
    }
}
