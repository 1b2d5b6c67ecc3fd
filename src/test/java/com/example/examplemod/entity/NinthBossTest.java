/*
 * Checks the ninth boss's distance bands and timing. It covers MortalBlade being the only choice
 * at 4.5 blocks and restarting after a long idle wait without the boss moving, circling after an
 * attack, and the set of roots the scheduler offers at each distance. offered() keeps calling
 * selectNext, adding each returned root to the exclusion set, until it returns null.
 */
package com.example.examplemod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.Host;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NinthBossTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    @Test
    void mortalBladeAloneAtFourToFiveThenForcedAfterSixtyStillTicks() {
        // At x 5.0 the boss is 4.5 blocks from the player.
        NinthBossEntity boss = Host.summon("ninth_boss", 5.0, 0.5);
        boss.m_217043_().m_188584_(0);
        assertEquals(Items.f_42393_, boss.m_21205_().m_41720_());
        assertFalse(boss.m_6785_(1000.0));
        Host.tick(1);
        assertEquals("MortalBlade", boss.getCurrentSkillDisplay());
        Host.tick(20);
        assertEquals("", boss.getCurrentSkillDisplay());
        Host.tick(58);
        assertEquals("", boss.getCurrentSkillDisplay());
        assertEquals(5.0, boss.m_20185_(), 1.0E-9);
        Host.tick(1);
        // MortalBlade starts on tick 1, is done by tick 21, and idles until it restarts on tick 80
        // (1 + 20 + 58 + 1).
        assertEquals("MortalBlade", boss.getCurrentSkillDisplay());
    }

    @Test
    void strafeArmedByAnAttackCirclesTheTargetOnceItEnds() {
        NinthBossEntity boss = Host.summon("ninth_boss", 3.2, 0.5);
        boss.m_217043_().m_188584_(5);
        Host.tick(47);
        assertNotEquals("", boss.getCurrentSkillDisplay());
        Host.tick(15);
        assertEquals("", boss.getCurrentSkillDisplay());
        assertTrue(Math.abs(Math.toDegrees(Math.atan2(boss.m_20189_() - 0.5, boss.m_20185_() - 0.5))) > 150.0);
    }

    @Test
    void ripostesOnlyUnderThreeBlocks() {
        // The supplier always returns 0.0.
        NinthBossSkillScheduler scheduler = new NinthBossSkillScheduler(() -> 0.0);
        assertTrue(offered(scheduler, 2.99).containsAll(Set.of("RiposteA", "RiposteB", "AshinaEdge")));
        // The band edges: ripostes only below 3.0, four roots at 3.0, MortalBlade alone at 4.0,
        // nothing at 5.0.
        assertEquals(Set.of("AshinaEdge", "ShadowPetal", "DragonVerdict", "HonedStorm"), offered(scheduler, 3.0));
        assertEquals(Set.of("MortalBlade"), offered(scheduler, 4.0));
        assertEquals(Set.of(), offered(scheduler, 5.0));
    }

    private static Set<String> offered(NinthBossSkillScheduler scheduler, double distance) {
        Set<String> seen = new HashSet<>();
        for (String root; (root = scheduler.selectNext(distance, seen)) != null; ) {
            seen.add(root);
        }
        return seen;
    }
}
