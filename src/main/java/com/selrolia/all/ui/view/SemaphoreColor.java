package com.selrolia.all.ui.view;

/**
 * Semaphore of a measure: the rating colour of its main score, stored as the score code.
 */
public final class SemaphoreColor {
    private final int code;

    private SemaphoreColor(int code) {
        this.code = code;
    }

    /**
     * The colour code that RatingResolver.createRating gives the main score.
     */
    public static SemaphoreColor from(int mainScore, int adjustedScore) {
        return new SemaphoreColor(RatingResolver.createRating(mainScore, adjustedScore).getScore());
    }

    public int getCode() {
        return code;
    }
}
