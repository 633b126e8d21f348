package com.selrolia.all.ui.view.counter;

/**
 * A rating as RatingResolver.createRating makes it: the sub rating, the score (1..5) and the
 * resource id of its text. All start at zero, and nothing validates or links them.
 */
public final class CounterHolder  {

    private int subRating;

    private int score;

    private int textResId;


    public final int getSubRating() {
        return subRating;
    }

    public final void setSubRating(int subRating) {
        this.subRating = subRating;
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getTextResId() {
        return textResId;
    }

    public final void setTextResId(int textResId) {
        this.textResId = textResId;
    }

}
