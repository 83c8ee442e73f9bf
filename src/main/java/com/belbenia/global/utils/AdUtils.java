/*
 * A single shared Random serves every caller.
 */
package com.belbenia.global.utils;

import java.util.Random;

/**
 * Chance checks for the ad and promotion cards.
 */
public final class AdUtils {
    private static final Random random = new Random();

    /** True with the probability p (0 to 1). */
    public static boolean hitProbability(float p) {
        // nextFloat returns values from 0 up to but not including 1, so p of 0 or less never hits
        // and p of 1 or more always hits.
        return random.nextFloat() < p;
    }
}
