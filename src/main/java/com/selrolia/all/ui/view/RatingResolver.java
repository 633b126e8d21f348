package com.selrolia.all.ui.view;

import android.content.res.Resources;

import com.selrolia.all.analysis.Grade;
import com.selrolia.all.analysis.Level;
import com.selrolia.all.analysis.LightColor;
import com.selrolia.all.analysis.RiskLevel;
import com.selrolia.all.analysis.RiskMonitor;
import com.selrolia.all.ui.view.counter.CounterHolder;
import com.selrolia.rus.R;

/**
 * Turns raw ratings into a CounterHolder and builds recommendation text.
 */
public final class RatingResolver {

	private static int[] colorMapCache;

	// Lazily built lookup from RatingColor ordinal to switch case number
	private static int[] colorOrdinalMap() {
		// Built once and cached. Each RatingColor maps to a fixed case number, so the switches
		// below do not depend on declaration order.
		int[] ret = colorMapCache;
        if (ret == null) {
            ret = new int[RatingColor.allValues().length];
            try {
                // A constant absent at run time leaves its entry at 0, which falls to the default
                // branches.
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

	public static CounterHolder createRating(int mainRating, int subRating) {
		RatingColor rating = RatingColor.clBlack;
		CounterHolder ch = new CounterHolder();
		ch.setFirst(subRating);

		// Values outside 1..5 keep black, which is treated like red below.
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

		// Net effect: second equals mainRating for 1..5 and 1 otherwise. The -1 default is reached
		// only if a map entry stayed 0.
		switch (colorOrdinalMap()[rating.ordinal()]) {
			case 1:
			case 2:
				ch.setSecond(1); // black or red
				break;
			case 3:
				ch.setSecond(2); // orange
				break;
			case 4:
				ch.setSecond(4); // lime
				break;
			case 5:
				ch.setSecond(3); // yellow
				break;
			case 6:
				ch.setSecond(5);
				break;

			default:
				ch.setSecond(-1);
		}

		int resId = -1;

		// Same mapping, selecting the matching cSingleRes text. For example, mainRating 4 gives
		// lime and cSingleRes_4.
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

		ch.setThird(resId);
		return ch;
	}



	public static String describeResult(CounterHolder ratingController, String namePlace, int lev, int s, Resources resources) {
		// r_ctl is the sub rating stored as first value by createRating.
		Level lev_ctl = RiskMonitor.levelOfValue(lev);
		Grade g_ctl = RiskMonitor.gradeOfValue(s);
		int r_ctl = ratingController.getFirst();

		// Plain ooOrange is treated as ooOrange1 before its code is translated.
		if(lev_ctl == Level.ooOrange)
			lev_ctl = Level.ooOrange1;

		Level reserves = lev_ctl;
		Grade vsr = g_ctl;
		RiskLevel r_trans = RiskLevel.fromCode(reserves.getCode());
		RiskLevel g_trans = RiskLevel.fromCode(vsr.getCode());
		LightColor color_trans = null;

		// Values outside 1..7 leave color_trans null for the builder.
		if(r_ctl == 1)
			color_trans = LightColor.Green;
		else if(r_ctl == 2)
			color_trans = LightColor.GreenBlinding;
		else if(r_ctl == 3)
			color_trans = LightColor.Yellow;
		else if(r_ctl == 4)
			color_trans = LightColor.YellowBlinding;
		else if(r_ctl == 5)
			color_trans = LightColor.Orange;
		else if(r_ctl == 6)
			color_trans = LightColor.RedBlinding;
		else if(r_ctl == 7)
			color_trans = LightColor.Red;

		ResultTextBuilder rb = new ResultTextBuilder(r_trans, g_trans, color_trans, resources);
		// построить текст рекомендаций
		return rb.buildText();
	}
}
