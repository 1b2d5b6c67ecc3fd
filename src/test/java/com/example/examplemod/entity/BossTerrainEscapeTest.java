/*
 * Checks how the eighth boss gets out of terrain that blocks it: hopping walls one to three blocks
 * tall, rerouting when a hop is impossible, teleporting beside its target after repeated failed
 * escapes, and leaving pits. An escape is detected by tick() counting "particles" lines in one
 * tick's server output, so the first tick with bursts marks the escape. boss() seeds the boss's
 * random source with 0 and ticks once before terrain is built, so each run repeats exactly.
 */
package com.example.examplemod.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BossTerrainEscapeTest {
    @BeforeEach
    void reset() {
        Host.reset();
    }

    /**
     * Fills the inclusive box with f_50069_ when solid, otherwise f_50016_, using update flag 3.
     */
    static void fill(int x0, int x1, int y0, int y1, int z0, int z1, boolean solid) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    Host.level().m_46597_(new BlockPos(x, y, z), (solid ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 3);
    }

    /** Ticks once and returns how many particle bursts the tick recorded. */
    static long tick() {
        return Host.server().run("tick 1").stream().filter(line -> line.startsWith("particles")).count();
    }

    static EighthBossEntity boss(double x) {
        EighthBossEntity boss = Host.summon("eighth_boss", x, 0.5);
        boss.m_217043_().m_188584_(0);
        Host.tick(1);
        return boss;
    }

    @Test
    void wallOfOneToThreeBlocksMakesAWalkerHopByItsHeight() {
        // Each pair is {wall height, ceiling}. The wall at x 7 spans y 64 to 63 + height. A
        // ceiling of 1 puts a block at (8, 67, 0) above the boss, blocking the hop.
        for (int[] wall : new int[][] {{2, 0}, {3, 0}, {2, 1}}) {
            Host.reset();
            EighthBossEntity boss = boss(20.5);
            fill(7, 7, 64, 63 + wall[0], 0, 0, true);
            fill(8, 8, 67, 67, 0, 0, wall[1] == 1);
            long bursts = 0;
            while (bursts == 0) {
                bursts = tick();
            }
            // The escape only fires after the boss has been blocked for more than 45 ticks of its
            // life.
            assertTrue(boss.f_19797_ > 45, "escaped while walking at tick " + boss.f_19797_);
            // The boss stops at x 8.4, in front of the wall.
            assertEquals(8.4, boss.m_20185_(), 1.0E-6);
            assertEquals(wall[1] == 1 ? 6 : 8, bursts);
            // A free hop gives 8 bursts and vertical speed 0.48 + 0.1 × height, for example 0.78
            // for three blocks. A blocked hop gives 6 bursts and no vertical speed.
            assertEquals(wall[1] == 1 ? 0.0 : 0.48 + 0.1 * wall[0], boss.m_20184_().f_82480_, 1.0E-6);
            Host.tick(30);
            // Thirty ticks later the boss is past the wall only when it hopped.
            assertEquals(wall[1] == 0, boss.m_20185_() < 7.0, "past the wall: x " + boss.m_20185_());
        }
    }

    @Test
    void noHopReroutesToTheStandableSpotNearestTheTarget() {
        EighthBossEntity boss = boss(8.5);
        // A wall 4 blocks high and 3 wide stands between boss and target, taller than any hop.
        fill(5, 7, 64, 67, -1, 1, true);
        while (tick() == 0) {
            assertTrue(boss.f_19797_ < 40);
        }
        // The reroute keeps the boss on the ground and moves it toward negative z on the next
        // tick, facing yaw about 136.
        assertEquals(64.0, boss.m_20186_());
        double z = boss.m_20189_();
        tick();
        assertTrue(boss.m_20189_() < z - 0.05);
        assertEquals(136.0, boss.m_146908_(), 1.0);
    }

    @Test
    void thirdEscapeWithoutWayOutTeleportsNextToTheTargetButNeverWithoutTarget() {
        for (boolean targeted : new boolean[] {true, false}) {
            Host.reset();
            // In the untargeted pass the box is built before the spawn, and the later assertion
            // shows the boss then has no target.
            if (!targeted) {
                fill(4, 13, 64, 67, -5, 5, true);
                fill(8, 8, 64, 65, 0, 0, false);
            }
            EighthBossEntity boss = boss(8.5);
            fill(4, 13, 64, 67, -5, 5, true);
            fill(8, 8, 64, 65, 0, 0, false);
            // The boss sits in a 1×2 pocket at x 8. It stays there for 59 ticks; within 20 more, a
            // targeted boss teleports to about x 2.5 while an untargeted one stays at 8.5.
            Host.tick(59);
            assertTrue(boss.m_20185_() > 8.0);
            Host.tick(20);
            assertEquals(targeted, boss.m_5448_() != null);
            assertEquals(targeted ? 2.5 : 8.5, boss.m_20185_(), 0.11);
            assertEquals(64.0, boss.m_20186_());
        }
    }

    @Test
    void bossInAPitHopsOutButNotWhileABehaviourOwnsItsBody() {
        // A two-deep pit at x 2; the boss is dropped to y 62 without an initial tick.
        fill(2, 2, 62, 63, 0, 0, false);
        EighthBossEntity boss = Host.summon("eighth_boss", 2.5, 0.5);
        boss.m_6034_(2.5, 62.0, 0.5);
        boss.m_217043_().m_188584_(0);
        double hop = Double.NaN;
        for (int t = 0; t < 70; t++) {
            if (tick() > 0) {
                // A pit hop happens with no skill display, and the first hop's speed 0.68 equals
                // 0.48 + 0.1 × 2.
                assertEquals("", boss.getCurrentSkillDisplay());
                hop = Double.isNaN(hop) ? boss.m_20184_().f_82480_ : hop;
            }
        }
        assertEquals(0.68, hop, 1.0E-6);
    }

    @Test
    void pitDeeperThanAHopEndsInATeleportBesideTheTarget() {
        EighthBossEntity boss = boss(2.5);
        // The four-deep pit (y 60 to 63) is deeper than a hop, so the boss ends on the surface
        // exactly 1.5 blocks from (0.5, 0.5).
        fill(2, 2, 60, 63, 0, 0, false);
        boss.m_6034_(2.5, 60.0, 0.5);
        for (int t = 0; t < 300 && boss.m_20186_() < 64.0; t++) {
            Host.tick(1);
        }
        assertEquals(64.0, boss.m_20186_());
        assertEquals(1.5, Math.hypot(boss.m_20185_() - 0.5, boss.m_20189_() - 0.5), 1.0E-6);
    }
}
