package com.selrolia.all.ui.view;

/**
 * Semaphore of a measure: the rating colour of its main score, stored as the score code.
 */
public final class SemaphoreColor {
    private SemaphoreColor() {
    }

    /**
     * The adjusted score does not change the colour, as in RatingResolver.createRating.
     */
    public static RatingColor from(int mainScore, int adjustedScore) {
        return RatingColor.fromScore(mainScore);
    }
}
