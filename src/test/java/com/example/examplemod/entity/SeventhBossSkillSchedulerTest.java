/*
 * Checks the scheduler's choice of skill root against distance, the sdt flag, health, started
 * roots and elapsed ticks, with each test's scheduler built on a supplier that always yields 0.0.
 * Most checks compare the whole set of roots offered at once, gathered by the offered helper; the
 * last test reads single picks instead.
 */
package com.example.examplemod.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SeventhBossSkillSchedulerTest {
    /** Every root the scheduler offers right now, found by excluding each pick in turn. */
    private static Set<String> offered(SeventhBossSkillScheduler scheduler, double distance, boolean sdt, double health) {
        Set<String> seen = new HashSet<>();
        // Each returned root joins the exclusion set, so the loop ends only when selectNext
        // returns null with every offered root already excluded.
        for (String root; (root = scheduler.selectNext(distance, seen, false, sdt, health)) != null; ) {
            seen.add(root);
        }
        return seen;
    }

    @Test
    void bandsAreHalfOpen() {
        SeventhBossSkillScheduler scheduler = new SeventhBossSkillScheduler(() -> 0.0);
        // The near band ends just below 2.5: 2.4999 offers RimeJudgementChain and 2.5 does not.
        assertTrue(offered(scheduler, 2.4999, false, 1.0).contains("RimeJudgementChain"));
        assertFalse(offered(scheduler, 2.5, false, 1.0).contains("RimeJudgementChain"));
        // JudgementCutZoning's band starts at exactly 5.0, and 20.0 already lies outside it.
        assertFalse(offered(scheduler, 4.99, false, 1.0).contains("JudgementCutZoning"));
        assertTrue(offered(scheduler, 5.0, false, 1.0).contains("JudgementCutZoning"));
        assertFalse(offered(scheduler, 20.0, false, 1.0).contains("JudgementCutZoning"));
    }

    @Test
    void sdtGateAndHealthLimit() {
        SeventhBossSkillScheduler scheduler = new SeventhBossSkillScheduler(() -> 0.0);
        // JudgementStorm needs sdt true; SinDevilTransform needs sdt false and health at most 0.5,
        // with 0.5 itself included and 0.51 excluded.
        assertFalse(offered(scheduler, 6.0, false, 0.4).contains("JudgementStorm"));
        assertTrue(offered(scheduler, 6.0, true, 0.4).contains("JudgementStorm"));
        assertTrue(offered(scheduler, 6.0, false, 0.5).contains("SinDevilTransform"));
        assertFalse(offered(scheduler, 6.0, false, 0.51).contains("SinDevilTransform"));
        assertFalse(offered(scheduler, 6.0, true, 0.4).contains("SinDevilTransform"));
    }

    @Test
    void lastTwoStartedRootsDoNotRepeat() {
        SeventhBossSkillScheduler scheduler = new SeventhBossSkillScheduler(() -> 0.0);
        scheduler.recordStart("StandardEdge", true);
        for (int i = 0; i < 100; i++) {
            scheduler.tickCooldowns();
        }
        scheduler.recordStart("StandardFlow", true);
        // A start recorded with false is not counted in the history, so VoidAria stays offered
        // while StandardEdge and StandardFlow, the last two counted starts, are held back.
        scheduler.recordStart("VoidAria", false);
        Set<String> now = offered(scheduler, 1.0, false, 1.0);
        assertFalse(now.contains("StandardEdge"));
        assertFalse(now.contains("StandardFlow"));
        assertTrue(now.contains("VoidAria"));
        // Counting VoidAria makes the last two StandardFlow and VoidAria, which frees StandardEdge
        // once the ticks have passed.
        scheduler.recordStart("VoidAria", true);
        for (int i = 0; i < 100; i++) {
            scheduler.tickCooldowns();
        }
        assertTrue(offered(scheduler, 1.0, false, 1.0).contains("StandardEdge"));
    }

    @Test
    void rangedRootIsForcedAfter450Ticks() {
        SeventhBossSkillScheduler scheduler = new SeventhBossSkillScheduler(() -> 0.0);
        // After 449 ticks, one short of the threshold, the ordinary pick at 6.0 comes back; the
        // 450th tick forces RapidSlashRisingStar, and recording its start lets CrosscutStrikeMix
        // return.
        for (int i = 0; i < 449; i++) {
            scheduler.tickCooldowns();
        }
        assertEquals("CrosscutStrikeMix", scheduler.selectNext(6.0, Set.of(), false, false, 1.0));
        scheduler.tickCooldowns();
        assertEquals("RapidSlashRisingStar", scheduler.selectNext(6.0, Set.of(), false, false, 1.0));
        scheduler.recordStart("RapidSlashRisingStar", true);
        assertEquals("CrosscutStrikeMix", scheduler.selectNext(6.0, Set.of(), false, false, 1.0));
    }
}
