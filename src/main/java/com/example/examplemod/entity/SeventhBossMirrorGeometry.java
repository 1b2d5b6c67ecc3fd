package com.example.examplemod.entity;

/**
 * Numeric constants and formulas for the mirror brothers' close orbit and formations.
 */
final class SeventhBossMirrorGeometry {
    /** Target pair separation for close orbiting. */
    static final double ORBIT_SEPARATION = 1.9D;
    /** Floor for the swept angle. */
    static final double MIN_ORBIT_RADIANS = Math.toRadians(22.0D);
    /** Minimum orbit radius. */
    static final double MIN_ORBIT_RADIUS = 1.05D;
    static final double FLANK_OFFSET = 2.2D;
    static final double REFORM_DISTANCE = 0.9D;
    static final double SEPARATION_PUSH = 0.12D;

    private SeventhBossMirrorGeometry() {}

    /** Angle whose chord at the orbit radius equals the target separation, never below the floor. */
    static double orbitSweep(double radius) {
        // Capping the ratio at 1 keeps asin defined. At the 1.05 radius floor the ratio is about
        // 0.905, giving a sweep near 2.26 rad.
        double ratio = Math.min(1.0D, ORBIT_SEPARATION / (2.0D * orbitRadius(radius)));
        return Math.max(MIN_ORBIT_RADIANS, 2.0D * Math.asin(ratio));
    }

    static double orbitRadius(double horizontalDistance) {
        return Math.max(horizontalDistance, MIN_ORBIT_RADIUS);
    }

    /**
     * This equals 1.9 until the sweep hits the 22° floor at a radius of about 4.98. Beyond that it
     * grows, e.g. a radius of 10 gives about 3.82.
     */
    static double separationAt(double radius) {
        return 2.0D * orbitRadius(radius) * Math.sin(orbitSweep(radius) / 2.0D);
    }
}
