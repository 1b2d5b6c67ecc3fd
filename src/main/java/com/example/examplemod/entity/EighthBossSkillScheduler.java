/*
 * Chooses the eighth boss's next root skill by a weighted random draw. A catalog entry can be
 * drawn only if the current distance falls inside its window, it is off cooldown, it is not
 * excluded, and it is not one of the two latest starts. Each instance keeps its own state, indexed
 * by catalog position: cooldown counters, ticks since each entry last started, and a short start
 * history. tickCooldowns advances time and selectNext proposes a name or null. recordStart must be
 * called after a real start, because only it arms cooldowns and history.
 */
package com.example.examplemod.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Weighted timer/distance scheduler for the eighth boss root skills: distance windows, cooldowns,
 * recent-history and starvation weighting.
 */
final class EighthBossSkillScheduler {
    /**
     * Supplies the draw in selectNext; values in [0, 1) are scaled onto the weight total, and an
     * injected source lets a fixed sequence drive the picks.
     */
    @FunctionalInterface
    interface RandomSource {
        double nextDouble();
    }

    /**
     * One catalog row: the skill is eligible only while minDistance <= distance < maxDistance,
     * cooldownTicks is armed on start, and weight is its base share of the draw before history and
     * starvation scaling.
     */
    record Entry(String rootName,
                 double minDistance,
                 double maxDistance,
                 int cooldownTicks,
                 int weight) {
    }

    /**
     * Starts kept in recentHistory; the newest two are skipped outright, so only the third and
     * fourth newest receive RECENT_SOFT_FACTOR.
     */
    static final int RECENT_HISTORY_LIMIT = 4;
    /**
     * Ticks without a start before weight is multiplied by STARVATION_WEIGHT_MULTIPLIER; the
     * counters begin at zero, so an entry never started crosses this 300 ticks after construction.
     */
    static final int STARVATION_TICKS = 300;
    static final double STARVATION_WEIGHT_MULTIPLIER = 4.0D;
    /**
     * Applied to entries still in history but not among the two newest, e.g. weight 10 becomes
     * 3.5.
     */
    static final double RECENT_SOFT_FACTOR = 0.35D;

    /**
     * Immutable and shared by all instances; its order fixes the indices used by the per-instance
     * arrays and the order in which the cumulative draw walks candidates.
     */
    private static final List<Entry> CATALOG = buildCatalog();

    private final RandomSource random;
    /**
     * Remaining lockout per catalog index; 0 means ready.
     */
    private final int[] cooldowns = new int[CATALOG.size()];
    /**
     * Ticks since the index was last started, counted from construction for entries never started.
     */
    private final int[] ticksSinceSelected = new int[CATALOG.size()];
    /**
     * Catalog indices of recent starts, oldest at the head and newest at the tail, capped at
     * RECENT_HISTORY_LIMIT.
     */
    private final ArrayDeque<Integer> recentHistory = new ArrayDeque<>();

    private static List<Entry> buildCatalog() {
        List<Entry> entries = new ArrayList<>(26);
        entries.add(new Entry("RiftEdge", 0.0D, 3.2D, 26, 10));
        entries.add(new Entry("SilkCleave", 0.0D, 3.3D, 28, 10));
        entries.add(new Entry("TwinReap", 0.0D, 3.3D, 30, 10));
        entries.add(new Entry("Duskwaltz", 0.0D, 3.3D, 32, 10));
        entries.add(new Entry("CrimsonSnip", 0.0D, 3.3D, 34, 9));
        entries.add(new Entry("GrimLattice", 0.0D, 3.2D, 36, 9));
        entries.add(new Entry("ThornValse", 0.0D, 3.3D, 28, 10));
        entries.add(new Entry("ReapPrelude", 0.0D, 3.3D, 30, 10));
        entries.add(new Entry("NightSnip", 0.0D, 3.3D, 32, 10));
        entries.add(new Entry("VesperWeave", 0.0D, 3.3D, 34, 9));
        entries.add(new Entry("HecatEdge", 0.0D, 3.3D, 36, 9));
        entries.add(new Entry("AshenReap", 0.0D, 3.2D, 38, 9));
        entries.add(new Entry("DashRift", 0.0D, 3.5D, 30, 10));
        entries.add(new Entry("CrescentGale", 0.0D, 3.3D, 32, 10));
        entries.add(new Entry("PylonStep", 0.0D, 3.5D, 34, 9));
        entries.add(new Entry("VailSlip", 0.0D, 3.5D, 36, 9));
        entries.add(new Entry("GlaiveLine", 0.0D, 3.5D, 38, 9));
        entries.add(new Entry("DuskRun", 0.0D, 3.5D, 40, 9));
        entries.add(new Entry("CrimsonRite", 0.0D, 3.5D, 90, 9));
        entries.add(new Entry("DuskVerdict", 0.0D, 3.5D, 90, 9));
        entries.add(new Entry("NightfallEdge", 0.0D, 3.5D, 70, 9));
        entries.add(new Entry("HarvestMoon", 0.0D, 3.5D, 46, 9));
        entries.add(new Entry("GrimThread", 0.0D, 3.5D, 70, 9));
        entries.add(new Entry("BloodAria", 0.0D, 3.5D, 50, 9));
        entries.add(new Entry("GaleReaper", 0.0D, 3.5D, 44, 9));
        entries.add(new Entry("SkyLunge", 0.0D, 3.2D, 44, 9));
        entries.add(new Entry("RiposteN", 0.0D, 3.2D, 40, 6));
        entries.add(new Entry("RiposteX", 0.0D, 3.3D, 40, 6));
        return List.copyOf(entries);
    }

    EighthBossSkillScheduler(RandomSource random) {
        this.random = random;
    }

    /**
     * Advances one tick: cooldowns count down and stop at zero, while every starvation counter
     * keeps growing.
     */
    void tickCooldowns() {
        for (int i = 0; i < cooldowns.length; i++) {
            if (cooldowns[i] > 0) {
                cooldowns[i]--;
            }
            ticksSinceSelected[i]++;
        }
    }

    /**
     * Returns null when nothing passes the filters, e.g. at a distance of 3.5 or more, since no
     * window reaches past 3.5; at 3.4 only the rows bounded by 3.5 can qualify.
     */
    String selectNext(double distance, Set<String> excluded) {
        List<Integer> candidates = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        List<Integer> recentToAvoid = new ArrayList<>(2);
        // Walks newest first, so recentToAvoid holds at most the last two starts.
        Iterator<Integer> recent = recentHistory.descendingIterator();
        while (recent.hasNext() && recentToAvoid.size() < 2) {
            recentToAvoid.add(recent.next());
        }
        // The two most recent picks are skipped outright; older history only lowers the weight.
        for (int i = 0; i < CATALOG.size(); i++) {
            Entry entry = CATALOG.get(i);
            if (cooldowns[i] > 0 || excluded.contains(entry.rootName())) continue;
            if (distance < entry.minDistance() || distance >= entry.maxDistance()) continue;
            if (recentToAvoid.contains(i)) continue;
            double weight = entry.weight();
            if (recentHistory.contains(i)) weight *= RECENT_SOFT_FACTOR;
            if (ticksSinceSelected[i] >= STARVATION_TICKS) weight *= STARVATION_WEIGHT_MULTIPLIER;
            candidates.add(i);
            weights.add(weight);
        }
        if (candidates.isEmpty()) return null;
        double total = 0.0D;
        for (double weight : weights) total += weight;
        // Roulette draw: weights 10, 3.5 and 36 total 49.5, and a source value of 0.3 gives a roll
        // of 14.85. The running sum reaches 10, then 13.5, then 49.5, so the third candidate wins.
        double roll = random.nextDouble() * total;
        double cumulative = 0.0D;
        for (int i = 0; i < candidates.size(); i++) {
            cumulative += weights.get(i);
            if (cumulative >= roll) return CATALOG.get(candidates.get(i)).rootName();
        }
        // Reached only when no running sum met the roll, such as with a source value above 1 or
        // NaN.
        return CATALOG.get(candidates.get(candidates.size() - 1)).rootName();
    }

    /**
     * Ignores failed starts and unknown names, so only a skill that actually began uses up its
     * cooldown and enters history.
     */
    void recordStart(String rootName, boolean started) {
        if (!started) return;
        for (int i = 0; i < CATALOG.size(); i++) {
            if (!CATALOG.get(i).rootName().equals(rootName)) continue;
            // Clamped to at least 1 so that a start always blocks the skill for the next
            // selection, even with a zero cooldown.
            cooldowns[i] = Math.max(CATALOG.get(i).cooldownTicks(), 1);
            ticksSinceSelected[i] = 0;
            recentHistory.addLast(i);
            while (recentHistory.size() > RECENT_HISTORY_LIMIT) recentHistory.removeFirst();
            return;
        }
    }

    /**
     * Builds a new mutable set on each call.
     */
    static Set<String> rootNames() {
        Set<String> names = new HashSet<>();
        for (Entry entry : CATALOG) names.add(entry.rootName());
        return names;
    }

    /**
     * Linear scan by name; unknown names yield fallback.
     */
    static double maxDistanceOf(String rootName, double fallback) {
        for (Entry entry : CATALOG) {
            if (entry.rootName().equals(rootName)) return entry.maxDistance();
        }
        return fallback;
    }

    /**
     * The furthest upper bound in the catalog.
     */
    static double maxCatalogBand() {
        // Yields 3.5 for this catalog.
        double max = 0.0D;
        for (Entry entry : CATALOG) max = Math.max(max, entry.maxDistance());
        return max;
    }
}
