/*
 * Turns raw measurement parts into level and color codes for each nosology, and picks a light
 * color code and tag for a summary. calculate wraps each part in a SignalProcessor, then builds
 * and initializes a RiskMonitor. It runs the monitor twice: over ids 0 to 70 to fill levels and
 * colors by nosology name, then over ids 71 to 76 to fill three more levels. The engine field is
 * set only by calculate, so getEngine returns null before that, and analyze, buildStrings and
 * getEngineCount cannot work. calculate also sets the app's offline flag from whether the engine
 * returned a result.
 */
package com.selrolia.all.analysis;

import android.util.Log;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.SelroliaApp;
import com.selrolia.rus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ColorResolver {
    /**
     * Passed to the RiskMonitor built in calculate; resolveColor does not read it.
     */
    private int sex;
    private int age;
    private Parameters parameters;

    /**
     * Null until calculate runs; each calculate call replaces it with a new, initialized monitor.
     */
    private RiskMonitor engine;

    /**
     * Initializes a color resolver.
     *
     * @param parameters  the analysis parameters
     */
    public ColorResolver(int sex, int age, Parameters parameters) {
        this.sex = sex;
        this.age = age;
        this.parameters = parameters;
    }

    /**
     * Re-mapping levels
     */
    private static int encodeOutcome(Level level) {
        // A higher payload means a better level: ooGreen gives 5, ooLime 4, ooYellow 3, both
        // ooOrange and ooOrange1 give 2, and ooRed gives 1. A null level, or one with no case
        // here, leaves 0.
        int payload = 0;
        if (level != null) {
            switch (level) {
                case ooGreen:
                    payload = 5;
                    break;
                case ooLime:
                    payload = 4;
                    break;
                case ooYellow:
                    payload = 3;
                    break;
                case ooOrange:
                    payload = 2;
                    break;
                case ooOrange1:
                    payload = 2;
                    break;
                case ooRed:
                    payload = 1;
            }
        }
        return payload;
    }

    /**
     * A null ProcessResult means the engine failed, and calculate turns that into the offline
     * state.
     */
    private ProcessResult analyze(byte[] deviceId, ArrayList channelIds, boolean worstEntry) {
        return engine.calculate(deviceId, channelIds, worstEntry);
    }

    /**
     * Resolves a light color code and a tag from the given values.
     *
     * @param riskCount   the count of risky organs
     * @param cycleResult the cycle result
     * @param portMode    the mode value
     * @return the tag and the color code
     */
    public final ColorTag resolveColor(int riskCount, int cycleResult, int portMode) {
        int rgb = 0;
        int tag = 0;
        ColorTag colorTag = new ColorTag();

        // Branches are tested in order and the first match wins, so reordering changes results.
        // Example: cycleResult 1, portMode 2, age 8 and riskCount 12 take the age <= 10 branch and
        // get tag 1, although riskCount > 9 alone would give tag 3. For cycleResult 0 and portMode
        // 2, the riskCount > 8 branch and the later plain branch both give 65280 and tag 3.
        if (cycleResult == 0 && portMode == 0) {
            rgb = 255;
            tag = 6;
        } else if (cycleResult == 0 && portMode == 1 && age < 55) {
            rgb = 33023;
            tag = 5;
        } else if (cycleResult == 0 && portMode == 2 && riskCount > 8) {
            rgb = 65280;
            tag = 3;
        } else if (cycleResult == 1 && portMode == 1) {
            rgb = 65535;
            tag = 4;
        } else if (cycleResult == 0 && portMode == 2) {
            rgb = 65280;
            tag = 3;
        } else if (cycleResult == 1 && portMode == 2 && age <= 10) {
            rgb = 48896;
            tag = 1;
        } else if (cycleResult == 1 && portMode == 2 && riskCount > 9) {
            rgb = 65280;
            tag = 3;
        } else if (cycleResult == 1 && portMode == 2) {
            rgb = 48896;
            tag = 1;
        } else if (cycleResult == 0 && portMode == 1 && riskCount < 7 && age >= 56 && age <= 66) {
            rgb = 65280;
            tag = 3;
        } else if (cycleResult == 0 && portMode == 1 && riskCount >= 7 && riskCount <= 9 && age >= 56 && age <= 66) {
            rgb = 65535;
            tag = 4;
        } else if (cycleResult == 0 && portMode == 1 && riskCount > 9 && age >= 56 && age <= 66) {
            rgb = 33023;
            tag = 5;
        } else if (cycleResult == 0 && portMode == 1 && age > 66) {
            rgb = 33023;
            tag = 5;
        } else {
            // Also reached by cycleResult 1 with portMode 0, by any cycleResult other than 0 or 1,
            // and by any portMode other than 0, 1 or 2.
            rgb = 65535;
            tag = 4;
        }
        // Every rgb value chosen above has a case here, so color is one of 1 to 5 and never stays
        // 0.
        int color = 0;
        switch (rgb) {
            case 255:
                color = 1;
                break;
            case 33023:
                color = 2;
                break;
            case 65280:
                color = 4;
                break;
            case 65535:
                color = 3;
                break;
            case 48896:
                color = 5;
                break;
        }
        Log.v("CalcSemColor - TAG = ", "" + tag);
        colorTag.setTag(tag);
        colorTag.setColor(color);
        return colorTag;
    }

    public final RiskMonitor getEngine() {
        return engine;
    }

    /**
     * Runs a diagnostic estimation on the supplied raw sample data.
     *
     * @param deviceId    the stand's serial, passed to the engine
     * @param measureData array of raw data parts including the amplitude value
     * @return a list holding the levels and the colors, or null when the estimation failed
     */
    public final ArrayList calculate(byte[] deviceId, char[][] measureData) {
        ItemList signalList = new ItemList();
        for (int i = 0; i < measureData.length; i++) {
            // The last char of each part is read as the amplitude and turned into an inverted
            // share of 4096, truncated to int. A reading of 1024 gives 100 - 25 = 75, and 4096
            // gives 0.
            int value = (int) (100.0 - measureData[i][measureData[i].length - 1] * 100.0 / 4096.0);
            // Zero is bumped to 1, so readings from 4056 to 4096 all give amplitude 1.
            if (value == 0) {
                value = 1;
            }
            short amplitude = (short) value;

            // Processors are appended in part order, so the engine sees part i at list index i.
            // The same amplitude goes in twice, and the whole part, its last char included, goes
            // to the spectrum.
            ArrayList proc = signalList.getItems();
            SignalProcessor processor = new SignalProcessor();
            processor.update(amplitude, amplitude, measureData[i], null);
            proc.add(processor);
        }

        // The monitor gets the processor list built above and is initialized before analyze uses
        // it.
        engine = new RiskMonitor(signalList.getItems(), parameters, sex, age);
        engine.init();

        List nosologies = CalendarController.getNosologyList();
        // Both arrays are sized to the nosology list and filled with -1, which stays for any entry
        // that no table row matches.
        int[] levels = new int[nosologies.size()];
        int[] colors = new int[nosologies.size()];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = -1;
            colors[i] = -1;
        }

        // The first pass analyses indexes 0 to 70, and the second analyses 71 to 76 with
        // worstEntry set.
        ArrayList firstIds = new ArrayList();
        ArrayList secondIds = new ArrayList();
        for (int i = 0; i < 71; i++)
            firstIds.add(i);
        for (int i = 71; i < 77; i++)
            secondIds.add(i);

        // First pass. A null result sets the app offline and returns null at once; a result clears
        // the offline flag.
        ProcessResult result = analyze(deviceId, firstIds, false);
        if (result != null) {
            SelroliaApp.getInstance().setOffline(false);
        } else {
            SelroliaApp.getInstance().setOffline(true);
            return null;
        }
        // These are read as parallel arrays: row j of table goes with levels[j] and colors[j].
        int[][] data = result.table;
        Level[] resultLevels = result.levels;
        Grade[] resultColors = result.colors;
        for (int i = 0; i < nosologies.size(); i++) {
            for (int j = 0; j < data.length; j++) {
                String nosology = null;
                // table[j][0] is a code, and each listed code picks one fixed index, 0 to 20, into
                // the nosology_list resource array. Any other code leaves nosology null, so the
                // row is skipped. The resource array is loaded again for each matched row.
                switch (data[j][0]) {
                    case 1:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(0);
                        break;
                    case 4:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(1);
                        break;
                    case 11:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(2);
                        break;
                    case 14:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(3);
                        break;
                    case 18:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(4);
                        break;
                    case 24:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(5);
                        break;
                    case 27:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(6);
                        break;
                    case 29:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(7);
                        break;
                    case 33:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(8);
                        break;
                    case 35:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(9);
                        break;
                    case 39:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(10);
                        break;
                    case 45:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(11);
                        break;
                    case 48:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(12);
                        break;
                    case 50:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(13);
                        break;
                    case 54:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(14);
                        break;
                    case 57:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(15);
                        break;
                    case 60:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(16);
                        break;
                    case 66:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(17);
                        break;
                    case 71:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(18);
                        break;
                    case 72:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(19);
                        break;
                    case 73:
                        nosology = Arrays.asList(SelroliaApp.getInstance().getApplicationContext().getResources().getStringArray(R.array.nosology_list)).get(20);
                        break;
                }
                // A list entry takes its level and color from a row whose name equals it; if
                // several rows match the same entry, the last one wins.
                if (nosology != null && nosology.equals(nosologies.get(i))) {
                    levels[i] = encodeOutcome(resultLevels[j]);
                    // Colors run red 1 up to green 5: oRed and oRed1 give 1, oOrange 2, oYellow 3,
                    // oLime 4 and oGreen 5. A null grade, or one with no case, gives 0.
                    int color = 0;
                    if (resultColors[j] != null) {
                        switch (resultColors[j]) {
                            case oRed:
                                color = 1;
                                break;
                            case oOrange:
                                color = 2;
                                break;
                            case oYellow:
                                color = 3;
                                break;
                            case oLime:
                                color = 4;
                                break;
                            case oGreen:
                                color = 5;
                                break;
                            case oRed1:
                                color = 1;
                                break;
                        }
                    }
                    colors[i] = color;
                }
            }
        }
        // Second pass, over ids 71 to 76 with worstEntry true. Its levels at indexes 68 to 70
        // overwrite levels[18] to levels[20], so the result needs at least 71 levels and the
        // nosology list at least 21 entries. Colors for those entries keep their first-pass
        // values.
        result = analyze(deviceId, secondIds, true);
        if (result != null) {
            resultLevels = result.levels;
            int index = 18;
            for (int i = 68; i < 71; i++) {
                levels[index] = encodeOutcome(resultLevels[i]);
                index++;
            }
            // Index 0 holds the levels and index 1 the colors.
            ArrayList list = new ArrayList();
            list.add(levels);
            list.add(colors);
            return list;
        } else {
            // A failed second pass also sets offline and discards the first pass's arrays.
            SelroliaApp.getInstance().setOffline(true);
            return null;
        }
    }

    /**
     * Needs calculate to have run first, since engine is null before then.
     */
    public final String[][] buildStrings(ArrayList results, boolean eliminateZeroes) {
        return engine.buildTable(results, false);
    }

    /**
     * Same precondition as buildStrings.
     */
    public final int getEngineCount() {
        return engine.countRisky();
    }
}
