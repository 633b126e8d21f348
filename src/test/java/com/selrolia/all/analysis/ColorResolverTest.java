package com.selrolia.all.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrazo.widget.CalendarController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ColorResolverTest {

    /** Rows: count of risky organs, cycle result, port mode, age, expected tag, expected colour. */
    @Test
    public void resolveColorFollowsItsTable() {
        int[][] cases = {
                {0, 0, 0, 40, 6, 1},   // red
                {0, 0, 1, 54, 5, 2},   // orange under 55
                {0, 0, 1, 55, 4, 3},   // exactly 55 falls to the yellow default
                {0, 0, 2, 40, 3, 4},   // lime
                {0, 1, 1, 40, 4, 3},   // yellow
                {12, 1, 2, 10, 1, 5},  // green up to age 10
                {9, 1, 2, 40, 1, 5},   // green with few risky organs
                {10, 1, 2, 40, 3, 4},  // lime with many
                {6, 0, 1, 60, 3, 4},   // 56..66: lime, yellow, orange by count
                {7, 0, 1, 60, 4, 3},
                {10, 0, 1, 66, 5, 2},
                {0, 0, 1, 67, 5, 2},   // over 66 orange
                {0, 2, 2, 40, 4, 3},   // anything else yellow
        };
        for (int[] c : cases) {
            ColorTag colorTag = new ColorResolver(0, c[3], null).resolveColor(c[0], c[1], c[2]);
            assertEquals("tag " + java.util.Arrays.toString(c), c[4], colorTag.getTag());
            assertEquals("colour " + java.util.Arrays.toString(c), c[5], colorTag.getColor());
        }
    }

    @Test
    public void levelAndGradeBands() {
        Level[] levels = {Level.ooOrange, Level.ooGreen, Level.ooGreen, Level.ooLime, Level.ooLime,
                Level.ooYellow, Level.ooYellow, Level.ooOrange1, Level.ooOrange1, Level.ooRed, Level.ooRed};
        int[] rates = {0, 1, 50, 51, 65, 66, 75, 76, 90, 91, -1};
        for (int i = 0; i < rates.length; i++)
            assertEquals("rate " + rates[i], levels[i], RiskMonitor.levelOf(rates[i]));
        Grade[] grades = {Grade.oGreen, Grade.oGreen, Grade.oLime, Grade.oYellow, Grade.oOrange,
                Grade.oRed, Grade.oRed1, Grade.oRed1};
        double[] ranges = {0, 33, 33.5, 65, 75, 90, 90.5, -1};
        for (int i = 0; i < ranges.length; i++)
            assertEquals("range " + ranges[i], grades[i], RiskMonitor.gradeOfRange(ranges[i]));
        // scores 1..5 and back: only 2..5 are not red; the score is kept in 1..5
        assertEquals(Level.ooRed, RiskMonitor.levelOfValue(1));
        assertEquals(Level.ooOrange, RiskMonitor.levelOfValue(2));
        assertEquals(Level.ooGreen, RiskMonitor.levelOfValue(5));
        assertEquals(Grade.oRed, RiskMonitor.gradeOfValue(0));
        assertEquals(Grade.oYellow, RiskMonitor.gradeOfValue(3));
        assertEquals(1, RiskMonitor.clamp(RiskMonitor.gradeScore(Grade.oRed1)));
        assertEquals(5, RiskMonitor.clamp(7));
        assertEquals(1, RiskMonitor.clamp(0));
        // the organ dialog's mark for each band; an unknown code has none
        assertEquals(RiskLevel.rPink, RiskLevel.fromCode(Level.ooOrange1.getCode()));
        assertEquals(RiskLevel.rBrown, RiskLevel.fromCode(Grade.oRed1.getCode()));
        assertNull(RiskLevel.fromCode(0));
    }

    /** Four cycles of a synthetic 12-bit signal: 0.4 Hz steps of sines below 100 Hz plus noise. */
    private static ArrayList processors(long seed) {
        Random rnd = new Random(seed);
        ArrayList list = new ArrayList();
        double fs = 65536 * 0.09999206462975099;
        for (int cycle = 0; cycle < 4; cycle++) {
            char[] data = new char[65536];
            for (int i = 0; i < data.length; i++) {
                double t = i / fs, v = 2048;
                for (int f = 1; f < 250; f += 3)
                    v += 4 * Math.sin(2 * Math.PI * f * 0.4 * t + f);
                data[i] = (char) (v + rnd.nextGaussian() * 300);
            }
            // amplitude as ColorResolver.calculate takes it from the last sample
            int amplitude = (int) (100.0 - data[65535] * 100.0 / 4096.0);
            SignalProcessor p = new SignalProcessor();
            p.update(amplitude, amplitude, data, null);
            list.add(p);
        }
        return list;
    }

    private static Parameters parameters() {
        Parameters p = new Parameters();
        p.corridorPercent = 35.0;
        p.window = 100.0;
        p.weights = new ChangeWeights(3.0, 6.0, 9.0, 18.0, 100.0, 2.0, 3.0, 4.0, 5.0, 6.0);
        p.enabled = true;
        p.passThreshold = 0.001;
        p.ready = true;
        return p;
    }

    /** Score of each Level, by ordinal. */
    private static final int[] SCORES = {5, 4, 3, 2, 2, 1};

    /** The result table of one measure: one row per in-scope organ of the person's sex. */
    @Test
    public void analyseSyntheticMeasure() {
        ArrayList records = processors(1);
        List names = CalendarController.getNosologyList();
        ArrayList ids = new ArrayList();
        for (int i = 0; i <= 70; i++)
            ids.add(i);
        for (int sex = 0; sex <= 1; sex++) {
            RiskMonitor monitor = new RiskMonitor(records, parameters(), sex, 40);
            monitor.init();
            String[][] table = monitor.buildTable(ids, false);
            assertEquals(77, table.length);
            assertNull(table[0][0]);
            int rows = 0;
            for (int i = 2; i < table.length && table[i][0] != null; i++, rows++) {
                String[] row = table[i];
                // "score(rate)"; a zig-zag in the first three cycles lowers the score by one and
                // shows the second cycle's rate
                String[] h = row[7].split(",");
                assertEquals(row[0], 4, h.length);
                int a = Integer.parseInt(h[0]), b = Integer.parseInt(h[1]), c = Integer.parseInt(h[2]);
                boolean zigzag = (a > b && c > b) || (a < b && c < b);
                int score = SCORES[RiskMonitor.levelOf(Integer.parseInt(row[1])).ordinal()];
                assertEquals(row[0], zigzag ? (score - 1) + "(" + h[1] + ")" : score + "(" + row[1] + ")", row[2]);
                assertTrue(Integer.parseInt(row[5]) <= 99);
            }
            // 15 common organs plus prostate (sex 0) or uterus and tubes (sex 1)
            assertEquals(16 + sex, rows);
            assertEquals(names.get(sex == 0 ? 15 : 17), table[rows + 1][0]);
            for (int id = 101; id <= 104; id++) {
                int bucket = monitor.computeLevel(id, 1000);
                assertTrue("bucket " + bucket, bucket >= 1 && bucket <= 7);
            }
            int risky = monitor.countRisky();
            assertTrue("risky " + risky, risky >= 0 && risky <= rows);
        }
    }

    /** At age 1 most risk channels lie outside the age range; an organ with none inside is not risky. */
    @Test
    public void organWithoutRiskChannelsInTheWindowIsNotRisky() {
        RiskMonitor monitor = new RiskMonitor(processors(1), parameters(), 0, 1);
        monitor.init();
        assertEquals(-1, monitor.aggregate(4, 0));
        int above = 0;
        for (SegmentStats s : monitor.getChannels())
            if (s != null && s.getParentId() == 0 && monitor.aggregate(s.getId(), 0) > 65) above++;
        int risky = monitor.countRisky();
        assertTrue("risky " + risky + ", above 65 " + above, risky <= above);
    }

    /** A steady fall: each next crossing lies in the band round the (negative) mean and becomes 0; the last has none after it. */
    @Test
    public void corridorOnAFallingSpectrum() {
        SpectrumAnalyser processor = new SpectrumAnalyser();
        double[] spectrum = new double[1001];
        for (int i = 0; i < spectrum.length; i++)
            spectrum[i] = 2000 - i;
        ReflectionHelpers.setField(processor, "spectrum", spectrum);
        Sample[] samples = processor.buildSamples(parameters(), CalcMode.AbsCoridor);
        for (int i = 3; i < 999; i++)
            assertEquals("sample " + i, 0, samples[i].getValue(), 0);
        assertEquals(-1, samples[999].getValue(), 0);
        assertEquals(0, samples[0].getValue(), 0);
    }
}
