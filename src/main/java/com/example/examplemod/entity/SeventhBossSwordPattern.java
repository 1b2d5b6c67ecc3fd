package com.example.examplemod.entity;

/**
 * Sword patterns of the seventh boss, each with its targeting need, launch
 * delay, cooldown and distance band.
 */
enum SeventhBossSwordPattern {
    /**
     * Arguments are: requiresTarget, launchDelay, cooldownTicks, minDistance, maxDistance,
     * mirrorSafe.
     */
    STORM(true, 26, 300, 6.0, 26.0, true),
    SPIRAL(false, 34, 360, 0.0, 14.0, false),
    BLISTERING(false, 30, 260, 4.0, 30.0, true),
    HEAVY_RAIN(false, 40, 420, 8.0, 34.0, true),
    /** No launch delay, so it needs no scheduled launch. */
    IMPALE(false, 0, 200, 3.0, 24.0, true);

    private final boolean requiresTarget;
    private final int launchDelay;
    private final int cooldownTicks;
    private final double minDistance;
    private final double maxDistance;
    private final boolean mirrorSafe;

    SeventhBossSwordPattern(boolean requiresTarget, int launchDelay, int cooldownTicks,
                            double minDistance, double maxDistance, boolean mirrorSafe) {
        this.requiresTarget = requiresTarget;
        this.launchDelay = launchDelay;
        this.cooldownTicks = cooldownTicks;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.mirrorSafe = mirrorSafe;
    }

    boolean requiresTarget() {
        return requiresTarget;
    }

    int launchDelay() {
        return launchDelay;
    }

    int cooldownTicks() {
        return cooldownTicks;
    }

    boolean mirrorSafe() {
        return mirrorSafe;
    }

    /** Half-open band: {@code minDistance} inclusive, {@code maxDistance} exclusive. */
    boolean coversDistance(double distance) {
        // At exactly maxDistance the pattern is out. STORM covers 6.0 up to just under 26.0.
        return distance >= minDistance && distance < maxDistance;
    }

    boolean needsScheduledLaunch() {
        // Only a positive delay needs scheduling, so IMPALE with 0 launches immediately.
        return launchDelay > 0;
    }
}
