/*
 * Turns a pair of risk levels and a light signal into a multi-line explanatory text built from
 * Android string resources. The constructor stores the three inputs, the Resources object and an
 * empty StringBuilder. buildText then picks one branch by the pair (firstRisk, secondRisk) and,
 * inside it, one sentence by the signal, appending each chosen string through appendString. Five
 * consecutive if-chains test firstRisk against disjoint values (rRed or rBrown, rPink, rBlue,
 * rGreen, rYellow), so at most one branch appends anything in a call. The builder is shared state
 * that is never cleared, so each call adds to whatever earlier calls appended.
 */
package com.selrolia.all.ui.view;

import android.content.res.Resources;

import com.selrolia.all.analysis.RiskLevel;
import com.selrolia.all.analysis.LightColor;
import com.selrolia.rus.R;

/**
 * Класс-строитель текста анализа
 */
final class ResultTextBuilder {
    /**
     * Main label's risk; it decides which of the five if-chains in buildText can match. It is
     * compared with ==, so a null value matches no branch and leaves the text empty.
     */
    private RiskLevel firstRisk;
    /**
     * Second label's risk; it selects the branch within the chain chosen by firstRisk. Only rRed,
     * rBrown, rPink, rBlue, rGreen and rYellow are tested, and rRed and rBrown always lead to the
     * same branch.
     */
    private RiskLevel secondRisk;
    /**
     * Chooses the middle sentence of a branch. Red and RedBlinding share one string, and Green and
     * GreenBlinding share another, while Orange, YellowBlinding and Yellow each have their own,
     * which gives five choices per branch. Any other value, null included, adds no middle
     * sentence.
     */
    private LightColor signal;
    /**
     * Source of every appended string. It is dereferenced only when a branch matches, so with a
     * null value and no matching pair, buildText still returns an empty string.
     */
    private Resources resources;

    /**
     * Строка разбора результата
     */
    private final StringBuilder text;

    /**
     * Добавление строки к абзацу разбора
     * @param stringId ИД строки в ресурсах
     */
    private void appendString(int stringId) {
        // Looks the id up in resources and appends the text followed by a line break, so every
        // piece becomes its own line and a non-empty result always ends in a newline. An id absent
        // from the resources makes getString throw Resources.NotFoundException, leaving anything
        // appended before it in the builder.
        text.append(resources.getString(stringId)).append("\n");
    }

    /**
     * Конструктор
     * @param firstRisk Риск первой (основной) метки
     * @param secondRisk Риск второй (дополнительной) метки
     * @param signal Сигнал
     * @param resources Ресурсы
     */
    public ResultTextBuilder(RiskLevel firstRisk,
                             RiskLevel secondRisk,
                             LightColor signal,
                             Resources resources)
    {
        // The inputs are stored without checks. A null enum just fails every comparison, and a
        // null resources only fails with a NullPointerException when the first string is appended.
        this.firstRisk = firstRisk;
        this.secondRisk = secondRisk;
        this.signal = signal;
        this.resources = resources;
        // Starts empty, and buildText only appends to it, so a second call returns the first
        // result followed by the same block again.
        text = new StringBuilder();
    }


    /**
     * Построение комментария
     * @return Строку комментария
     */
    public final String buildText()
    {
        // First chain: the main label is rRed or rBrown. The else-if cases pair it with
        // rRed/rBrown, rPink, rBlue, rGreen and rYellow, which map to string groups 1 to 5 in that
        // order. If secondRisk is none of these, nothing here runs, and the later chains cannot
        // match either because they test other firstRisk values.
        if(((firstRisk == RiskLevel.rRed) || (firstRisk == RiskLevel.rBrown)) && ((secondRisk == RiskLevel.rRed) || (secondRisk == RiskLevel.rBrown)))
        {
            // Every branch of this chain has an opening line (_01), one signal line and a closing
            // line (_02). Example: rBrown + rRed with signal Orange appends cFinRes_1_01,
            // cFinRes_1_2 and cFinRes_1_02, three lines each ending in a newline.
            appendString(R.string.cFinRes_1_01);
            // Blinking red gets the same sentence as steady red.
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_1_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_1_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                // YellowBlinding is tested before Yellow and has its own sentence, unlike the red
                // and green pairs.
                appendString(R.string.cFinRes_1_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_1_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                // Green and GreenBlinding share the fifth sentence. An unmatched signal skips
                // straight to the closing line.
                appendString(R.string.cFinRes_1_5);
            }
            // The closing line is appended whatever the signal was, so even with no signal match
            // this branch yields two lines.
            appendString(R.string.cFinRes_1_02);
        }
        else if(((firstRisk == RiskLevel.rRed) || (firstRisk == RiskLevel.rBrown)) && (secondRisk == RiskLevel.rPink))
        {
            // Group 2: rRed or rBrown with rPink. Example: rRed + rPink + RedBlinding appends
            // cFinRes_2_01, cFinRes_2_1 and cFinRes_2_02.
            appendString(R.string.cFinRes_2_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_2_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_2_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_2_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_2_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_2_5);
            }
            appendString(R.string.cFinRes_2_02);
        }
        else if(((firstRisk == RiskLevel.rRed) || (firstRisk == RiskLevel.rBrown)) && (secondRisk == RiskLevel.rBlue))
        {
            // Group 3: main label rRed/rBrown, second label rBlue, with the same opening, signal
            // and closing layout as groups 1 and 2.
            appendString(R.string.cFinRes_3_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_3_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_3_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_3_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_3_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_3_5);
            }
            appendString(R.string.cFinRes_3_02);
        }
        else if(((firstRisk == RiskLevel.rRed) || (firstRisk == RiskLevel.rBrown)) && (secondRisk == RiskLevel.rGreen))
        {
            // Group 4: main label rRed/rBrown, second label rGreen.
            appendString(R.string.cFinRes_4_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_4_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_4_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_4_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_4_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_4_5);
            }
            appendString(R.string.cFinRes_4_02);
        }
        else if(((firstRisk == RiskLevel.rRed) || (firstRisk == RiskLevel.rBrown)) && (secondRisk == RiskLevel.rYellow))
        {
            // Group 5: main label rRed/rBrown, second label rYellow, the last case of this chain.
            appendString(R.string.cFinRes_5_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_5_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_5_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_5_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_5_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_5_5);
            }
            appendString(R.string.cFinRes_5_02);
        }

        // Second chain, for a main label of rPink. It starts with a plain if rather than else-if,
        // but firstRisk cannot be both rPink and rRed/rBrown, so at most one of the chains appends
        // in a call. Its five branches use groups 6, 7, 13, 14 and 15 for rRed/rBrown, rPink,
        // rBlue, rGreen and rYellow in that order.
        if((firstRisk == RiskLevel.rPink) && ((secondRisk == RiskLevel.rRed) || (secondRisk == RiskLevel.rBrown)))
        {
            // Groups 6 and 7 keep the three-part layout with a closing _02 line.
            appendString(R.string.cFinRes_6_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_6_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_6_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_6_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_6_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_6_5);
            }
            appendString(R.string.cFinRes_6_02);
        }
        else if((firstRisk == RiskLevel.rPink) && (secondRisk == RiskLevel.rPink))
        {
            // Group 7: both labels rPink. Example with signal Yellow: cFinRes_7_01, cFinRes_7_4,
            // cFinRes_7_02.
            appendString(R.string.cFinRes_7_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_7_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_7_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_7_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_7_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_7_5);
            }
            appendString(R.string.cFinRes_7_02);
        }
        else if((firstRisk == RiskLevel.rPink) && (secondRisk == RiskLevel.rBlue))
        {
            // From here to the end of this chain, branches have an opening line (_0, not _01) and
            // a signal line but no closing line, so an unmatched signal leaves a single line.
            // Example: rPink + rBlue + Yellow appends cFinRes_13_0 then cFinRes_13_4.
            appendString(R.string.cFinRes_13_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_13_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_13_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_13_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_13_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_13_5);
            }
        }
        else if((firstRisk == RiskLevel.rPink) && (secondRisk == RiskLevel.rGreen))
        {
            // Group 14: rPink with rGreen, two-part layout.
            appendString(R.string.cFinRes_14_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_14_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_14_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_14_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_14_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_14_5);
            }
        }
        else if((firstRisk == RiskLevel.rPink) && (secondRisk == RiskLevel.rYellow))
        {
            // Group 15: rPink with rYellow, two-part layout and the last case tested for rPink.
            appendString(R.string.cFinRes_15_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_15_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_15_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_15_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_15_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_15_5);
            }
        }

        // Third chain, main label rBlue, groups 16 to 20 in the usual second-risk order. None of
        // its branches append a closing line, so each yields at most two lines.
        if((firstRisk == RiskLevel.rBlue) && ((secondRisk == RiskLevel.rRed) || (secondRisk == RiskLevel.rBrown)))
        {
            // Example: rBlue + rBrown + GreenBlinding appends cFinRes_16_0 and cFinRes_16_5.
            appendString(R.string.cFinRes_16_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_16_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_16_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_16_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_16_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_16_5);
            }
        }
        else if((firstRisk == RiskLevel.rBlue) && (secondRisk == RiskLevel.rPink))
        {
            // Group 17: rBlue with rPink.
            appendString(R.string.cFinRes_17_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_17_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_17_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_17_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_17_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_17_5);
            }
        }
        else if((firstRisk == RiskLevel.rBlue) && (secondRisk == RiskLevel.rBlue))
        {
            // Group 18: both labels rBlue.
            appendString(R.string.cFinRes_18_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_18_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_18_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_18_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_18_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_18_5);
            }
        }
        else if((firstRisk == RiskLevel.rBlue) && (secondRisk == RiskLevel.rGreen))
        {
            // Group 19: rBlue with rGreen.
            appendString(R.string.cFinRes_19_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_19_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_19_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_19_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_19_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_19_5);
            }
        }
        else if((firstRisk == RiskLevel.rBlue) && (secondRisk == RiskLevel.rYellow))
        {
            // Group 20: rBlue with rYellow, the last case tested for rBlue.
            appendString(R.string.cFinRes_20_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_20_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_20_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_20_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_20_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_20_5);
            }
        }

        // Fourth chain, main label rGreen, groups 21 to 25. These are again two-part branches with
        // no closing line.
        if((firstRisk == RiskLevel.rGreen) && ((secondRisk == RiskLevel.rRed) || (secondRisk == RiskLevel.rBrown)))
        {
            appendString(R.string.cFinRes_21_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_21_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_21_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_21_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_21_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_21_5);
            }
        }
        else if((firstRisk == RiskLevel.rGreen) && (secondRisk == RiskLevel.rPink))
        {
            // Group 22: rGreen with rPink.
            appendString(R.string.cFinRes_22_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_22_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_22_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_22_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_22_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_22_5);
            }
        }
        else if((firstRisk == RiskLevel.rGreen) && (secondRisk == RiskLevel.rBlue))
        {
            // Group 23: rGreen with rBlue.
            appendString(R.string.cFinRes_23_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_23_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_23_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_23_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_23_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_23_5);
            }
        }
        else if((firstRisk == RiskLevel.rGreen) && (secondRisk == RiskLevel.rGreen))
        {
            // Group 24: both labels rGreen. Example with signal Orange: cFinRes_24_0 then
            // cFinRes_24_2.
            appendString(R.string.cFinRes_24_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_24_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_24_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_24_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_24_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_24_5);
            }
        }
        else if((firstRisk == RiskLevel.rGreen) && (secondRisk == RiskLevel.rYellow))
        {
            // Group 25: rGreen with rYellow.
            appendString(R.string.cFinRes_25_0);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_25_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_25_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_25_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_25_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_25_5);
            }
        }

        // Fifth chain, main label rYellow. Its groups are numbered 8 to 12 although it is tested
        // last, and, like the first chain, each branch has an opening _01 line, a signal line and
        // a closing _02 line.
        if((firstRisk == RiskLevel.rYellow) && ((secondRisk == RiskLevel.rRed) || (secondRisk == RiskLevel.rBrown)))
        {
            // Example: rYellow + rRed + YellowBlinding appends cFinRes_8_01, cFinRes_8_3 and
            // cFinRes_8_02.
            appendString(R.string.cFinRes_8_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_8_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_8_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_8_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_8_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_8_5);
            }
            appendString(R.string.cFinRes_8_02);
        }
        else if((firstRisk == RiskLevel.rYellow) && (secondRisk == RiskLevel.rPink))
        {
            // Group 9: rYellow with rPink.
            appendString(R.string.cFinRes_9_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_9_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_9_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_9_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_9_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_9_5);
            }
            appendString(R.string.cFinRes_9_02);
        }
        else if((firstRisk == RiskLevel.rYellow) && (secondRisk == RiskLevel.rBlue))
        {
            // Group 10: rYellow with rBlue.
            appendString(R.string.cFinRes_10_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_10_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_10_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_10_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_10_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_10_5);
            }
            appendString(R.string.cFinRes_10_02);
        }
        else if((firstRisk == RiskLevel.rYellow) && (secondRisk == RiskLevel.rGreen))
        {
            // Group 11: rYellow with rGreen.
            appendString(R.string.cFinRes_11_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_11_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_11_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_11_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_11_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_11_5);
            }
            appendString(R.string.cFinRes_11_02);
        }
        else if((firstRisk == RiskLevel.rYellow) && (secondRisk == RiskLevel.rYellow))
        {
            // Group 12: both labels rYellow.
            appendString(R.string.cFinRes_12_01);
            if((signal == LightColor.Red) || (signal == LightColor.RedBlinding))
            {
                appendString(R.string.cFinRes_12_1);
            }
            else if(signal == LightColor.Orange)
            {
                appendString(R.string.cFinRes_12_2);
            }
            else if(signal == LightColor.YellowBlinding)
            {
                appendString(R.string.cFinRes_12_3);
            }
            else if(signal == LightColor.Yellow)
            {
                appendString(R.string.cFinRes_12_4);
            }
            else if((signal == LightColor.Green) || (signal == LightColor.GreenBlinding))
            {
                appendString(R.string.cFinRes_12_5);
            }
            // Closing line of the last tested case. For any pair not covered above, no append has
            // happened by this point.
            appendString(R.string.cFinRes_12_02);
        }


        // Returns the builder's current content: an empty string when no pair matched, otherwise
        // newline-terminated lines, including anything left from earlier calls.
        return text.toString();
    }
}
