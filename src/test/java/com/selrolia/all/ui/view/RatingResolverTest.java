package com.selrolia.all.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.selrolia.all.ui.view.counter.CounterHolder;
import com.selrolia.rus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingResolverTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /** Colour code 1..5 gives score and cSingleRes_N; anything else counts as red. The tag is kept. */
    @Test
    public void createRatingMapsColourCodeToScoreAndTitle() {
        int[] titles = {R.string.cSingleRes_1, R.string.cSingleRes_2, R.string.cSingleRes_3,
                R.string.cSingleRes_4, R.string.cSingleRes_5};
        for (int code = 1; code <= 5; code++) {
            CounterHolder ch = RatingResolver.createRating(code, 7 - code);
            assertEquals(code, ch.getScore());
            assertEquals(titles[code - 1], ch.getTextResId());
            assertEquals(7 - code, ch.getSubRating());
        }
        for (int code : new int[]{0, 6, -1}) {
            CounterHolder ch = RatingResolver.createRating(code, 1);
            assertEquals(1, ch.getScore());
            assertEquals(R.string.cSingleRes_1, ch.getTextResId());
        }
    }

    private String text(int id) {
        return res.getString(id) + "\n";
    }

    /** Upper level picks the first mark, lower level the second, the tag the signal line. */
    @Test
    public void describeResultPicksGroupAndSignalLine() {
        // upper 1 (red) and lower 1 (red), tag 6 (red blinking): group 1 with closing line
        assertEquals(text(R.string.cFinRes_1_01) + text(R.string.cFinRes_1_1) + text(R.string.cFinRes_1_02),
                RatingResolver.describeResult(RatingResolver.createRating(1, 6), "", 1, 1, res));
        // upper 2 (plain orange, read as orange1: pink) and lower 2 (pink), tag 5 (orange): group 7
        assertEquals(text(R.string.cFinRes_7_01) + text(R.string.cFinRes_7_2) + text(R.string.cFinRes_7_02),
                RatingResolver.describeResult(RatingResolver.createRating(2, 5), "", 2, 2, res));
        // upper 4 (blue) and lower 2 (pink), tag 4 (yellow blinking): group 17, no closing line
        assertEquals(text(R.string.cFinRes_17_0) + text(R.string.cFinRes_17_3),
                RatingResolver.describeResult(RatingResolver.createRating(3, 4), "", 4, 2, res));
        // upper 5 (green), lower 3 (yellow), tag 1 (green): group 25
        assertEquals(text(R.string.cFinRes_25_0) + text(R.string.cFinRes_25_5),
                RatingResolver.describeResult(RatingResolver.createRating(5, 1), "", 5, 3, res));
        // upper 3 (yellow), lower 0 (no grade: red), tag 3 (yellow): group 8
        assertEquals(text(R.string.cFinRes_8_01) + text(R.string.cFinRes_8_4) + text(R.string.cFinRes_8_02),
                RatingResolver.describeResult(RatingResolver.createRating(3, 3), "", 3, 0, res));
        // a tag outside 1..7 drops only the signal line
        assertEquals(text(R.string.cFinRes_12_01) + text(R.string.cFinRes_12_02),
                RatingResolver.describeResult(RatingResolver.createRating(3, 0), "", 3, 3, res));
    }
}
