/*
 * Turns numeric rating values into a CounterHolder and into recommendation text. createRating maps
 * a main rating from 1 to 5 to a colour, then, through a lazily cached table from colour ordinal
 * to case number, to a score and a result string id. describeResult combines two measurement
 * levels with the sub-rating stored by createRating and hands them to a ResultTextBuilder.
 */
package com.selrolia.all.ui.view;

import android.content.res.Resources;

import com.selrolia.all.analysis.Grade;
import com.selrolia.all.analysis.Level;
import com.selrolia.all.analysis.LightColor;
import com.selrolia.all.analysis.RiskLevel;
import com.selrolia.all.analysis.RiskMonitor;
import com.selrolia.all.ui.view.counter.CounterHolder;
import com.selrolia.rus.R;

public final class RatingResolver {

	/**
	 * Filled on first use by colorOrdinalMap and reused by every later call.
	 */
	private static int[] colorMapCache;

	// Lazily built lookup from RatingColor ordinal to switch case number
	private static int[] colorOrdinalMap() {
		int[] ret = colorMapCache;
        if (ret == null) {
            ret = new int[RatingColor.allValues().length];
            try {
                // Each assignment is guarded on its own, so a constant missing at run time leaves
                // only its slot at 0, which createRating sends to its default case.
                ret[RatingColor.clBlack.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                ret[RatingColor.clGreen.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                ret[RatingColor.clLime.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                ret[RatingColor.clOrange.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                ret[RatingColor.clRed.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                ret[RatingColor.clYellow.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            colorMapCache = ret;
        }
        return ret;
	}

	/**
	 * Main ratings 1 to 5 map to red, orange, yellow, lime and green, and anything else stays
	 * black. Black and red score 1, orange 2, yellow 3, lime 4 and green 5. Example: mainRating 4
	 * picks lime, case 4, score 4 and cSingleRes_4. subRating is stored unchanged.
	 */
	public static CounterHolder createRating(int mainRating, int subRating) {
		RatingColor rating = RatingColor.clBlack;
		CounterHolder ch = new CounterHolder();
		ch.setSubRating(subRating);

		switch (mainRating) {
			case 1: rating = RatingColor.clRed;
				break;
			case 2: rating = RatingColor.clOrange;
				break;
			case 3: rating = RatingColor.clYellow;
				break;
			case 4: rating = RatingColor.clLime;
				break;
			case 5: rating = RatingColor.clGreen;
				break;
		}

		switch (colorOrdinalMap()[rating.ordinal()]) {
			case 1:
			case 2:
				ch.setScore(1); // black or red
				break;
			case 3:
				ch.setScore(2); // orange
				break;
			case 4:
				ch.setScore(4); // lime
				break;
			case 5:
				ch.setScore(3); // yellow
				break;
			case 6:
				ch.setScore(5);
				break;

			default:
				// Reached only when a colour's slot in the table is 0; the same case leaves the
				// text id at -1 below.
				ch.setScore(-1);
		}

		int resId = -1;

		switch (colorOrdinalMap()[rating.ordinal()]) {
			case 1:
			case 2:
				resId = R.string.cSingleRes_1;
				break;
			case 3:
				resId = R.string.cSingleRes_2;
				break;
			case 4:
				resId = R.string.cSingleRes_4;
				break;
			case 5:
				resId = R.string.cSingleRes_3;
				break;
			case 6:
				resId = R.string.cSingleRes_5;
				break;
		}

		ch.setTextResId(resId);
		return ch;
	}



	/**
	 * The upper level becomes a Level and the lower level a Grade through RiskMonitor, and their
	 * codes are turned into two RiskLevel values.
	 */
	public static String describeResult(CounterHolder rating, String namePlace, int upperLevel, int lowerLevel, Resources resources) {
		// subRating is the one stored by createRating.
		Level level = RiskMonitor.levelOfValue(upperLevel);
		Grade grade = RiskMonitor.gradeOfValue(lowerLevel);
		int subRating = rating.getSubRating();

		// ooOrange is narrowed to ooOrange1 before its code is looked up, so both produce the same
		// RiskLevel.
		if(level == Level.ooOrange)
			level = Level.ooOrange1;

		RiskLevel firstRisk = RiskLevel.fromCode(level.getCode());
		RiskLevel secondRisk = RiskLevel.fromCode(grade.getCode());
		LightColor signal = null;

		// Values outside 1..7 leave signal null for the builder.
		if(subRating == 1)
			signal = LightColor.Green;
		else if(subRating == 2)
			signal = LightColor.GreenBlinding;
		else if(subRating == 3)
			signal = LightColor.Yellow;
		else if(subRating == 4)
			signal = LightColor.YellowBlinding;
		else if(subRating == 5)
			signal = LightColor.Orange;
		else if(subRating == 6)
			signal = LightColor.RedBlinding;
		else if(subRating == 7)
			signal = LightColor.Red;

		ResultTextBuilder builder = new ResultTextBuilder(firstRisk, secondRisk, signal, resources);
		// построить текст рекомендаций
		return builder.buildText();
	}
}
