package com.appbrain.util;

import java.util.Random;

public final class RandomUtil {

    private static final Random random = new Random();

    /**
     * A uniform value from 0 to bound - 1.
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
