/*
 * Picks the ninth boss's next top-level root by a weighted random draw over catalog rows that
 * qualify. A row qualifies if the current distance falls inside its window, it is off cooldown, it
 * is not excluded, and it is not one of the two latest starts. Cooldown, starvation and
 * recent-history state live per instance, indexed by catalog position. tickCooldowns ages that
 * state, selectNext proposes a name or null, and recordStart commits a successful start.
 */
package com.example.examplemod.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Weighted scheduler for the ninth boss top-level roots: distance windows, cooldown expiry and
 * recent-history/starvation weighting.
 */
final class NinthBossSkillScheduler {
    @FunctionalInterface
    interface RandomSource {
        double nextDouble();
    }

    /**
     * The window is half-open, with minDistance inclusive and maxDistance exclusive, so
     * MortalBlade covers exactly [4.0, 5.0) and the other rows stop at 4.0 or 3.0.
     */
    record Entry(String rootName,
                 double minDistance,
                 double maxDistance,
                 int cooldownTicks,
                 int weight) {
    }

    static final int RECENT_HISTORY_LIMIT = 4;
    static final int STARVATION_TICKS = 300;
    static final double STARVATION_WEIGHT_MULTIPLIER = 4D;
    static final double RECENT_SOFT_FACTOR = 0.35D;

    /**
     * Its order defines the indices shared by cooldowns, ticksSinceSelected and recentHistory.
     */
    private static final List<Entry> CATALOG = buildCatalog();
    private final RandomSource random;
    private final int[] cooldowns = new int[CATALOG.size()];
    private final int[] ticksSinceSelected = new int[CATALOG.size()];
    private final ArrayDeque<Integer> recentHistory = new ArrayDeque<>();

    private static List<Entry> buildCatalog() {
        List<Entry> entries = new ArrayList<>(7);
        entries.add(new Entry("AshinaEdge", 0D, 4.0D, 30, 10));
        entries.add(new Entry("ShadowPetal", 0D, 4.0D, 36, 10));
        entries.add(new Entry("DragonVerdict", 0D, 4.0D, 44, 9));
        entries.add(new Entry("HonedStorm", 0D, 4.0D, 40, 9));
        entries.add(new Entry("MortalBlade", 4.0D, 5.0D, 160, 8));
        entries.add(new Entry("RiposteA", 0D, 3.0D, 30, 6));
        entries.add(new Entry("RiposteB", 0D, 3.0D, 30, 6));
        return List.copyOf(entries);
    }

    NinthBossSkillScheduler(RandomSource random) {
        this.random = random;
    }

    /**
     * Cooldowns stop at zero; starvation counters climb on every call.
     */
    void tickCooldowns() {
        for (int i = 0; i < cooldowns.length; i++) {
            if (cooldowns[i] > 0) cooldowns[i]--;
            ticksSinceSelected[i]++;
        }
    }

    /**
     * Beyond 5.0 no row qualifies and null is returned; between 4.0 and 5.0 MortalBlade is the
     * only possible candidate.
     */
    String selectNext(double distance, Set<String> excludedRootNames) {
        List<Integer> candidates = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        List<Integer> immediateRecent = new ArrayList<>(2);
        Iterator<Integer> recent = recentHistory.descendingIterator();
        while (recent.hasNext() && immediateRecent.size() < 2) immediateRecent.add(recent.next());

        for (int i = 0; i < CATALOG.size(); i++) {
            Entry entry = CATALOG.get(i);
            if (cooldowns[i] > 0 || excludedRootNames.contains(entry.rootName())) continue;
            if (distance < entry.minDistance() || distance >= entry.maxDistance()) continue;
            // E.g. at distance 3.5, after AshinaEdge and then ShadowPetal started, only
            // DragonVerdict and HonedStorm remain, provided neither is cooling down.
            if (immediateRecent.contains(i)) continue;
            double weight = entry.weight();
            if (recentHistory.contains(i)) weight *= RECENT_SOFT_FACTOR;
            if (ticksSinceSelected[i] >= STARVATION_TICKS) weight *= STARVATION_WEIGHT_MULTIPLIER;
            candidates.add(i);
            weights.add(weight);
        }
        if (candidates.isEmpty()) return null;

        double total = 0D;
        for (double weight : weights) total += weight;
        // With those two at weight 9 the total is 18; a source value of 0.6 gives a roll of 10.8,
        // which is first met by the second running sum, 18, so HonedStorm is chosen.
        double roll = random.nextDouble() * total;
        double cumulative = 0D;
        for (int i = 0; i < candidates.size(); i++) {
            cumulative += weights.get(i);
            if (cumulative >= roll) return CATALOG.get(candidates.get(i)).rootName();
        }
        return CATALOG.get(candidates.get(candidates.size() - 1)).rootName();
    }

    /**
     * Failed starts and unknown names change nothing. Otherwise the cooldown is armed for at least
     * 1 tick, the starvation counter resets, and the index is appended, dropping the oldest beyond
     * four.
     */
    void recordStart(String rootName, boolean started) {
        if (!started) return;
        for (int i = 0; i < CATALOG.size(); i++) {
            if (!CATALOG.get(i).rootName().equals(rootName)) continue;
            cooldowns[i] = Math.max(CATALOG.get(i).cooldownTicks(), 1);
            ticksSinceSelected[i] = 0;
            recentHistory.addLast(i);
            while (recentHistory.size() > RECENT_HISTORY_LIMIT) recentHistory.removeFirst();
            return;
        }
    }

    static Set<String> rootNames() {
        Set<String> names = new HashSet<>();
        for (Entry entry : CATALOG) names.add(entry.rootName());
        return names;
    }

    /**
     * Returns the shared catalog itself, which is unmodifiable because it came from List.copyOf.
     */
    static List<Entry> rootEntries() {
        return CATALOG;
    }

    /**
     * Returns the band's upper bound, or fallback when the name is unknown.
     */
    static double maxDistanceOf(String rootName, double fallback) {
        for (Entry entry : CATALOG) {
            if (entry.rootName().equals(rootName)) return entry.maxDistance();
        }
        return fallback;
    }

    /**
     * Yields 5.0 here, MortalBlade's upper bound.
     */
    static double maxCatalogBand() {
        double max = 0D;
        for (Entry entry : CATALOG) max = Math.max(max, entry.maxDistance());
        return max;
    }
}
