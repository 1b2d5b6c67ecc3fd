package com.example.examplemod.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Weighted picker for the seventh boss's root moves.
 *
 * <p>{@link #tickCooldowns()} counts every per-move cooldown down and advances
 * the freshness clocks, {@link #selectNext} draws the next root move, and
 * {@link #recordStart} logs a started move so its cooldown, the recent-history
 * ring and the freshness clocks update. A move may not repeat within the last
 * two started moves, older ring members are down-weighted, long-neglected moves
 * are boosted, and a ranged move is forced after a long stretch without one.
 */
final class SeventhBossSkillScheduler {
    /**
     * REQUIRED entries are offered only while SDT is active, and FORBIDDEN entries only while it
     * is not.
     */
    enum SdtGate {
        ANY,
        REQUIRED,
        FORBIDDEN
    }

    /**
     * The distance band is half-open: minDistance inclusive, maxDistance exclusive. A move needs
     * no cooldown when cooldownTicks is 0.
     */
    record Entry(String rootName, double minDistance, double maxDistance,
                 int cooldownTicks, int weight, boolean once, SdtGate sdtGate, double maxHealthRatio) {
        /**
         * Defaults to no SDT restriction and a health limit of 1.0.
         */
        Entry(String rootName, double minDistance, double maxDistance, int cooldownTicks,
              int weight, boolean once) {
            this(rootName, minDistance, maxDistance, cooldownTicks, weight, once, SdtGate.ANY, 1.0);
        }
    }

    @FunctionalInterface
    interface RandomSource {
        /**
         * Expected in [0, 1). If it returns 1.0 or more, the draw falls through to the last
         * candidate.
         */
        double nextDouble();
    }

    /**
     * Size of the recent-history ring. The last two entries are excluded from
     * selection; the rest are only down-weighted by {@link #RECENT_SOFT_FACTOR}.
     */
    static final int RECENT_HISTORY_LIMIT = 4;
    static final int MAX_ATTEMPTS_PER_ROUND = 4;
    /**
     * Progressive freshness weighting: a move that has not been selected for this
     * many ticks gets its weight multiplied by {@link #STARVATION_WEIGHT_MULTIPLIER}.
     */
    static final int STARVATION_TICKS = 300;
    /**
     * For example, a base weight of 8 becomes 32 once the move has gone 300 ticks without a start.
     */
    static final double STARVATION_WEIGHT_MULTIPLIER = 4.0;
    /**
     * Soft avoidance for root moves that still sit in the recent ring: their
     * weight is multiplied by this factor.
     */
    static final double RECENT_SOFT_FACTOR = 0.35;
    /**
     * Catalog entries with {@code minDistance} at or above this read as ranged
     * ("远程") moves for {@link #RANGED_ROTATION_TICKS} rotation.
     */
    static final double RANGED_SKILL_MIN_BAND = 3.0;
    /**
     * If no entry with {@link #RANGED_SKILL_MIN_BAND}-or-higher {@code minDistance}
     * has been started for this many elapsed ticks and at least one such entry is a
     * valid candidate, the longest-unselected one is picked outright.
     */
    static final int RANGED_ROTATION_TICKS = 450; // 22.5s

    /**
     * The catalog order fixes the indices used by cooldowns, ticksSinceSelected and recentHistory.
     * The list is shared by every instance and cannot be modified.
     */
    private static final List<Entry> CATALOG = buildCatalog();

    /**
     * Must stay a compile-time constant. buildCatalog runs during static initialisation before
     * this line, so a non-constant initialiser would still read 0.0 when the catalog is built.
     */
    private static final double SDT_TRANSFORM_HEALTH = 0.5;

    private final RandomSource random;
    private final int[] cooldowns = new int[CATALOG.size()];
    private final int[] ticksSinceSelected = new int[CATALOG.size()];
    private int ticksSinceRangedSkill;
    private final ArrayDeque<Integer> recentHistory = new ArrayDeque<>(RECENT_HISTORY_LIMIT);

    private static List<Entry> buildCatalog() {
        List<Entry> entries = new ArrayList<>(69);
        entries.add(new Entry("RimeJudgementChain", 0.0, 2.5, 80, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("UpperslashAerialRave", 0.0, 4.4, 40, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("RisingStarRave", 0.0, 3.5, 35, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("SecondUppercutRave", 0.0, 3.4, 30, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("VoidSlashRush", 0.0, 5.8, 35, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("CrazyComboMachineGun", 0.0, 5.8, 45, 10, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("HeavyCrossPunish", 1.5, 5.4, 30, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("CombatBSurge", 0.0, 5.3, 30, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("BurstLungeCombo", 0.0, 5.7, 35, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("CrosscutStrikeMix", 1.5, 6.5, 25, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("SwiftDoubleCut", 0.0, 3.5, 25, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("DodgeCounterChain", 0.0, 10.5, 40, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("RapidSlashRisingStar", 3.0, 12.0, 30, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("SkyfallCleave", 4.0, 16.0, 40, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("JudgementCutZoning", 5.0, 20.0, 25, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("JudgementRapidZone", 5.0, 20.0, 30, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("JudgementStorm", 5.0, 20.0, 50, 8, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("ExecutionRush", 2.0, 11.0, 60, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("GrandExecution", 2.0, 12.0, 70, 8, false, SdtGate.ANY, 1.0));
        // SDT-active variants (sdtGate == REQUIRED so they never fire before transform).
        entries.add(new Entry("SDTRapidLoop", 3.0, 12.0, 40, 10, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SinDevilJudgementEnd", 0.0, 7.0, 240, 7, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTCrossFinish", 0.0, 9.6, 50, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTComboB", 0.0, 9.2, 45, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("RimeSkywardEdge", 0.0, 2.5, 22, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("RimeMachineGun", 0.0, 2.5, 28, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("ThirdEdgeRush", 0.0, 4.3, 26, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("ThirdEdgeSkyward", 0.0, 4.3, 30, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("MachineGunOpener", 0.0, 4.0, 32, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("LoopVoidPressure", 0.0, 4.0, 34, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("UpperRaveDirect", 0.0, 4.4, 30, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("UpperCleaveSnap", 0.0, 4.4, 26, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("SecondUpperBRave", 0.0, 3.4, 28, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("RisingStarBRave", 0.0, 3.4, 32, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("RisingStarCutfall", 0.0, 3.5, 36, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("VoidStrikeTempo", 0.0, 5.8, 28, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("VoidMachineGun", 0.0, 5.8, 38, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("CombatBSkyward", 0.0, 5.3, 30, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("HeavyCrossRave", 1.5, 5.4, 34, 10, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("StrikeCounterGun", 1.5, 6.5, 30, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("CounterRisingStar", 0.0, 10.5, 34, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("CrazyStartVoid", 0.0, 5.8, 36, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("BurstLungeSkyward", 0.0, 5.7, 38, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("RapidSlashTempest", 3.0, 12.0, 34, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("SkyfallSkyward", 4.0, 16.0, 42, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("SkyfallMachineGun", 4.0, 16.0, 44, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("CounterRapidPair", 2.0, 10.5, 40, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("SDTCrosscutPair", 0.0, 7.0, 45, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTCrossBRave", 0.0, 7.0, 48, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTFinisherLoop", 0.0, 9.6, 46, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTFinisherSkyward", 0.0, 9.6, 50, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTBStrike", 0.0, 9.2, 44, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTBMachineGun", 0.0, 9.2, 47, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTRapidSkyward", 3.0, 12.0, 42, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("SDTGrandExecution", 2.0, 12.0, 80, 8, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("JudgementCutEndCast", 6.0, 15.0, 150, 9, false, SdtGate.REQUIRED, 1.0));
        entries.add(new Entry("StandardEdge", 0.0, 2.5, 60, 12, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("StandardFlow", 0.0, 3.5, 60, 12, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("StandardPunish", 1.5, 5.4, 60, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("StandardRush", 0.0, 5.3, 60, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("StandardTempo", 0.0, 4.3, 70, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("StandardDrill", 0.0, 2.5, 60, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("StandardCleave", 0.0, 3.4, 70, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("StandardReach", 3.0, 12.0, 90, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("VoidAria", 0.0, 3.5, 30, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("VoidCadence", 0.0, 3.5, 34, 10, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("VoidTide", 1.5, 5.3, 36, 9, false, SdtGate.ANY, 1.0));
        entries.add(new Entry("VoidVerdict", 1.5, 6.5, 38, 9, false, SdtGate.ANY, 1.0));
        // Only before SDT is active and at or below half health.
        entries.add(new Entry("SinDevilTransform", 0.0, 12.0, 240, 12, false, SdtGate.FORBIDDEN, SDT_TRANSFORM_HEALTH));
        entries.add(new Entry("DoppelgangerSummon", 0.0, 20.0, 200, 8, true));
        return Collections.unmodifiableList(entries);
    }

    SeventhBossSkillScheduler() {
        // Math.random returns values in [0, 1), matching what the weighted draw expects.
        this(Math::random);
    }

    SeventhBossSkillScheduler(RandomSource random) {
        this.random = Objects.requireNonNull(random, "random");
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    List<Entry> catalog() {
        return CATALOG;
    }

    /**
     * Counts every per-root cooldown down by one and advances both freshness
     * clocks. Call once per tick, before {@link #selectNext}.
     */
    void tickCooldowns() {
        for (int i = 0; i < cooldowns.length; i++) {
            if (cooldowns[i] > 0) {
                cooldowns[i]--;
            }
            // Counts up even while the root is cooling down, so the starvation boost can apply as
            // soon as the cooldown ends.
            ticksSinceSelected[i]++;
        }
        ticksSinceRangedSkill++;
    }

    /**
     * Picks the next root move to start, or {@code null} when nothing is
     * currently ready. Never picks a {@code once} move once those are used, a
     * root that is cooling down, an out-of-band {@code distance}, an
     * {@code excludedRoots} entry, a move whose SDT gate or health limit does not
     * fit, or one of the last two started roots.
     */
    String selectNext(double distance, Set<String> excludedRoots, boolean onceSkillsUsed,
                      boolean sdtActive, double healthRatio) {
        List<Integer> candidates = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        int lastRoot = lastRootIndex();
        // ArrayDeque.toArray runs oldest to newest, so index size-2 is the second-newest start.
        // For a ring [a, b, c, d] this gives c, and lastRoot gives d.
        int secondLastRoot = recentHistory.size() >= 2 ? recentHistory.toArray(new Integer[0])[recentHistory.size() - 2] : -1;
        for (int i = 0; i < CATALOG.size(); i++) {
            Entry entry = CATALOG.get(i);
            if (cooldowns[i] > 0) {
                continue;
            }
            if (excludedRoots.contains(entry.rootName())) {
                continue;
            }
            // Half-open band: at distance 2.5 an entry with maxDistance 2.5 is out, and one with
            // minDistance 2.5 would be in.
            if (distance < entry.minDistance() || distance >= entry.maxDistance()) {
                continue;
            }
            if (entry.once() && onceSkillsUsed) {
                continue;
            }
            if (entry.sdtGate() == SdtGate.REQUIRED && !sdtActive) {
                continue;
            }
            if (entry.sdtGate() == SdtGate.FORBIDDEN && sdtActive) {
                continue;
            }
            // Entries built with the short constructor have a limit of 1.0, so only ratios above
            // 1.0 drop them. SinDevilTransform fits at 0.5 but not at 0.51.
            if (healthRatio > entry.maxHealthRatio()) {
                continue;
            }
            // Recent-history exclusion: no root may repeat within the last
            // two root moves; older ring members are down-weighted instead.
            if (i == lastRoot || i == secondLastRoot) {
                continue;
            }
            double weight = entry.weight();
            // The last two starts were already skipped above, so this only hits the two older ring
            // slots. Both factors can stack: 10 * 0.35 * 4.0 = 14.0.
            if (recentHistory.contains(i)) {
                weight *= RECENT_SOFT_FACTOR;
            }
            // Progressive freshness weighting.
            if (ticksSinceSelected[i] >= STARVATION_TICKS) {
                weight *= STARVATION_WEIGHT_MULTIPLIER;
            }
            candidates.add(i);
            weights.add(weight);
        }
        if (candidates.isEmpty()) {
            return null;
        }
        // Ranged-skill rotation: if no ranged move was started for long enough,
        // pick the longest-unselected ranged candidate outright.
        if (ticksSinceRangedSkill >= RANGED_ROTATION_TICKS) {
            // The strict > keeps the earlier catalog entry on a tie. The forced pick ignores
            // weights and the random source.
            int bestRangedIndex = -1;
            for (int idx : candidates) {
                Entry entry = CATALOG.get(idx);
                if (entry.minDistance() >= RANGED_SKILL_MIN_BAND) {
                    if (bestRangedIndex < 0 || ticksSinceSelected[idx] > ticksSinceSelected[bestRangedIndex]) {
                        bestRangedIndex = idx;
                    }
                }
            }
            // With no ranged candidate, the ranged clock is not reset. The force then fires on the
            // first later call that has one.
            if (bestRangedIndex >= 0) {
                return CATALOG.get(bestRangedIndex).rootName();
            }
        }
        double totalWeight = 0;
        for (double w : weights) {
            totalWeight += w;
        }
        // Target lies in [0, total). Weights 10, 9, 3.5 give a total of 22.5. A draw of 0.5 gives
        // target 11.25, and the cumulative sum 19 selects the second candidate.
        double target = random.nextDouble() * totalWeight;
        double cumulative = 0;
        for (int i = 0; i < candidates.size(); i++) {
            cumulative += weights.get(i);
            if (cumulative >= target) {
                return CATALOG.get(candidates.get(i)).rootName();
            }
        }
        // Floating-point rounding can leave the target just above the summed weights.
        return CATALOG.get(candidates.get(candidates.size() - 1)).rootName();
    }

    /** Records a successfully started root move so cooldown, recent history, and starvation freshness update. */
    void recordStart(String rootName, boolean started) {
        if (!started) {
            return;
        }
        for (int i = 0; i < CATALOG.size(); i++) {
            if (CATALOG.get(i).rootName().equals(rootName)) {
                // A floor of 1 keeps the root blocked for any further selectNext in the same tick,
                // even with a cooldown of zero. With 80 it is ready again after 80 tickCooldowns
                // calls.
                cooldowns[i] = Math.max(CATALOG.get(i).cooldownTicks(), 1);
                ticksSinceSelected[i] = 0;
                // Drops the oldest start so the ring never holds more than RECENT_HISTORY_LIMIT
                // roots.
                if (recentHistory.size() >= RECENT_HISTORY_LIMIT) {
                    recentHistory.removeFirst();
                }
                recentHistory.addLast(i);
                // Ranged-skill rotation reset.
                if (CATALOG.get(i).minDistance() >= RANGED_SKILL_MIN_BAND) {
                    ticksSinceRangedSkill = 0;
                }
                // Only the first matching entry is updated. An unknown name changes no state.
                return;
            }
        }
    }

    private int lastRootIndex() {
        return recentHistory.isEmpty() ? -1 : recentHistory.peekLast();
    }

    /**
     * Builds a new mutable set on each call.
     */
    static Set<String> rootNames() {
        Set<String> names = new HashSet<>();
        for (Entry entry : CATALOG) {
            names.add(entry.rootName());
        }
        return names;
    }

    /** {@code maxDistance} of the named catalog root, or {@code fallback} if it is absent. */
    static double maxDistanceOf(String rootName, double fallback) {
        for (Entry entry : CATALOG) {
            if (entry.rootName().equals(rootName)) {
                return entry.maxDistance();
            }
        }
        // The fallback is returned for any name outside the catalog, including null.
        return fallback;
    }
    /**
     * Largest {@code maxDistance} among catalog entries that are neither
     * once-only ({@link Entry#once}) nor {@code FORBIDDEN}-gated.
     */
    static double maxCatalogBand() {
        // Starting at 0.0 means the result is 0.0 when no entry qualifies. REQUIRED entries count
        // whether or not SDT is active.
        double max = 0.0;
        for (Entry entry : CATALOG) {
            if (entry.once() || entry.sdtGate() == SdtGate.FORBIDDEN) {
                continue;
            }
            max = Math.max(max, entry.maxDistance());
        }
        return max;
    }

}
