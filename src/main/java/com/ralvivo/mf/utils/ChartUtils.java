package com.ralvivo.mf.utils;

/** Places a goal's progress on its chart, whose goal line rises as the square of its x (0 to 99). */
public final class ChartUtils {

    private ChartUtils() {
    }

    /** The x where the goal line reaches the share of the goal already saved. */
    public static double calculatePosition(double current, double goal) {
        double share = goal <= 0 ? 1 : Math.max(0, Math.min(1, current / goal));
        return Math.sqrt(share) * 99;
    }
}
