/*
 * Tests the eighth boss's combat loop. It covers which behaviour roots start at a given distance
 * and the rests between them, circling its target after an attack, guarding then riposting, the
 * ender-step dodge, a forced escape after repeated hits, forced roots, and no harm between bosses.
 * Each test seeds the random source, and some seeds are annotated with the rolls they produce, so
 * changing the number or order of random draws in the boss code changes which branches run.
 * running() reads the active combat_evolution behaviour so it can be compared with
 * getCurrentSkillDisplay.
 */
package com.example.examplemod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.shelmarow.combat_evolution.ai.util.BehaviorUtils;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

class EighthBossTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    static EighthBossEntity boss(double x, long seed) {
        EighthBossEntity boss = Host.summon("eighth_boss", x, 0.5);
        boss.m_217043_().m_188584_(seed);
        return boss;
    }

    static DamageSource playerHit() {
        // A player attack damage source reused by the hit tests.
        return Host.level().m_269111_().m_269075_(Host.player());
    }

    static String running(EighthBossEntity boss) {
        var behavior = BehaviorUtils.getCurrentBehavior(EpicFightCapabilities.getEntityPatch(boss, MobPatch.class));
        // Returns an empty string when no behaviour runs, the same value the display uses when
        // idle.
        return behavior == null ? "" : behavior.getBehaviorRoot().getRootName();
    }

    @Test
    void picksRootsInBandAndRestsBetweenThem() {
        // At x 3.9 the boss is 3.4 blocks from the player at 0.5.
        EighthBossEntity boss = boss(3.9, 2);
        assertEquals(Items.f_42393_, boss.m_21205_().m_41720_());
        assertFalse(boss.m_6785_(1000.0));
        String last = "";
        int idle = 0, starts = 0;
        for (int t = 0; t < 110; t++) {
            double x = boss.m_20185_();
            Host.tick(1);
            String root = boss.getCurrentSkillDisplay();
            assertEquals(running(boss), root);
            if (root.isEmpty()) {
                idle++;
                // While idle, the boss must not move at all.
                assertEquals(x, boss.m_20185_(), 1.0E-9);
            } else if (!root.equals(last)) {
                // Every root started must reach beyond 3.4, the distance to the target.
                assertTrue(EighthBossSkillScheduler.maxDistanceOf(root, 0.0) > 3.4, root);
                // Apart from the first root, each start follows a rest of 10 to 25 idle ticks.
                assertTrue(starts++ == 0 || idle >= 10 && idle <= 25, root + " after " + idle);
                idle = 0;
            }
            last = root;
        }
        assertTrue(starts >= 3);
    }

    @Test
    void strafeArmedByAnAttackCirclesTheTargetOnceItEndsThenFlipsAndPokes() {
        EighthBossEntity boss = boss(3.9, 54);
        Host.tick(60);
        assertNotEquals("", boss.getCurrentSkillDisplay());
        // Angles are measured around the target at (0.5, 0.5). The display stays empty through
        // tick 32 of the window and a root starts on tick 33.
        double[] angle = new double[40];
        for (int t = 0; t < 40; t++) {
            Host.tick(1);
            angle[t] = Math.toDegrees(Math.atan2(boss.m_20189_() - 0.5, boss.m_20185_() - 0.5));
            assertEquals(t < 33, boss.getCurrentSkillDisplay().isEmpty());
        }
        // By tick 18 the boss has circled past 150°, about 3 blocks out. Its angle then falls from
        // tick 30 to 32, so it has reversed. It ends in Riposte and holds within 1° over the last
        // two ticks.
        assertTrue(angle[18] > 150.0);
        assertEquals(3.0, Math.hypot(boss.m_20185_() - 0.5, boss.m_20189_() - 0.5), 0.8);
        assertTrue(angle[32] < angle[30]);
        assertTrue(boss.getCurrentSkillDisplay().startsWith("Riposte"));
        assertEquals(angle[38], angle[39], 1.0);
    }

    @Test
    void guardLeadsToRiposteOnlyWhileTheTargetStaysClose() {
        // 0.5 leaves the player 3 blocks from the boss; -3.0 moves it 6.5 away.
        for (double away : new double[] {0.5, -3.0}) {
            Host.reset();
            EighthBossEntity boss = boss(3.5, 2);
            Host.tick(21);
            assertEquals("", boss.getCurrentSkillDisplay());
            boss.m_217043_().m_188584_(1); // rolls: no dodge, guard
            assertTrue(boss.m_6469_(playerHit(), 1.0F));
            assertTrue(EpicFightCapabilities.getEntityPatch(boss, MobPatch.class).isGuarding());
            Host.player().m_6034_(away, 64.0, 0.5);
            Host.tick(7);
            // Riposte follows the guard only when the player stayed close.
            assertEquals(away > 0, boss.getCurrentSkillDisplay().startsWith("Riposte"));
        }
    }

    @Test
    void enderStepDodgesToAStandableSide() {
        EighthBossEntity boss = boss(3.5, 2);
        Host.tick(1);
        // Stone at (3, 64, 3) blocks the positive-z side.
        Host.level().m_46597_(new BlockPos(3, 64, 3), Blocks.f_50069_.m_49966_(), 3);
        boss.m_217043_().m_188584_(7919023757L); // rolls: dodge, left first
        assertFalse(boss.m_6469_(playerHit(), 5.0F));
        assertEquals(boss.m_21233_(), boss.m_21223_());
        // The dodge is refused on the blocked side and goes 2.65 the other way, from z 0.5 to
        // -2.15. No damage is taken, no behaviour starts and four level events are recorded.
        assertEquals(-2.15, boss.m_20189_(), 1.0E-6);
        assertEquals(3.5, boss.m_20185_(), 1.0E-6);
        assertEquals("", running(boss));
        assertEquals(4, Host.level().events.size());
    }

    @Test
    void thirdDodgeableHitForcesAnEscapeWithStunImmunity() {
        EighthBossEntity boss = boss(7.5, 2);
        Host.tick(1);
        double x = boss.m_20185_();
        assertTrue(boss.m_6469_(playerHit(), 2.0F));
        // The first hit lands. The second is refused without moving the boss, and the third forces
        // an escape that grants FULL_STUN_IMMUNITY and moves the boss 2.65.
        assertFalse(boss.m_6469_(playerHit(), 2.0F));
        assertEquals(x, boss.m_20185_());
        assertFalse(boss.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
        assertFalse(boss.m_6469_(playerHit(), 2.0F));
        assertTrue(boss.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
        assertEquals(2.65, Math.hypot(boss.m_20185_() - x, boss.m_20189_() - 0.5), 1.0E-6);
        // Only the first hit's 2 damage is taken.
        assertEquals(boss.m_21233_() - 2.0F, boss.m_21223_());
    }

    @Test
    void forcedRootsAndFriendlyFire() {
        EighthBossEntity boss = boss(3.5, 2);
        EighthBossEntity other = boss(-2.5, 3);
        assertEquals(28, EighthBossEntity.selectableRoots().size());
        assertTrue(EighthBossEntity.selectableRoots().containsAll(java.util.List.of("RiposteN", "RiposteX", "SkyLunge")));
        Host.tick(1);
        assertTrue(boss.forceStartRoot("SkyLunge"));
        Host.tick(1);
        assertEquals("SkyLunge", boss.getCurrentSkillDisplay());
        // A hit whose source is another eighth boss is refused, and m_7327_ from the other boss
        // returns false, so health stays full.
        assertFalse(boss.m_6469_(Host.level().m_269111_().m_269333_(other), 10.0F));
        assertFalse(other.m_7327_(boss));
        assertEquals(boss.m_21233_(), boss.m_21223_());
    }
}
