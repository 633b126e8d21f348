package com.selrolia.all.protocol;

/**
 * Interface fields are implicitly public static final, but final fixes only the array reference;
 * any class can overwrite elements, and every user sees the change.
 */
public interface ValueTables {
    /**
     * Entries are not sorted and may repeat (54.0 appears twice here), so binary search cannot be
     * used and a lookup by value can match more than one index.
     */
    final double[] valuesA = new double[]{43.0, 53.0, 54.0, 54.25, 54.0, 5.0, 63.0, 86.0};
    final double[] valuesB = new double[]{2.8, 3.3, 3.5, 8.1};
    /**
     * Values like 2.799999952316284 are float literals widened to double: (double) 2.8f is exactly
     * that, so 2.8 from valuesB never compares equal to it. Cast both sides to float or compare
     * with a tolerance.
     */
    final double[] valuesC = new double[]{2.799999952316284, 3.299999952316284, 3.5, 8.100000381469727, 9.199999809265137};
    final double[] valuesD = new double[]{3.5, 8.100000381469727, 43.0, 53.0, 54.0, 63.0, 86.0};
    final double[] valuesE = new double[]{85.5, 6.5, 3.299999952316284};
    final double[] valuesF = new double[]{73.0, 49.0, 59.75, 55.5, 74.5};
    final double[] valuesG = new double[]{9.399999618530273, 10.0, 73.0, 83.0};
    final double[] valuesH = new double[]{0.8999999761581421, 2.5, 2.5999999046325684, 3.299999952316284, 6.0, 8.5, 9.800000190734863, 56.0, 56.25};
    final double[] valuesI = new double[]{17.0, 0.8999999761581421, 2.5, 3.299999952316284, 9.800000190734863};
    final double[] valuesJ = new double[]{0.8999999761581421, 2.5, 3.299999952316284, 9.800000190734863, 56.0, 63.5, 74.5};
    /**
     * Not ascending: the four values from 41.0 on come after 95.5.
     */
    final double[] valuesK = new double[]{39.0, 39.5, 40.0, 40.5, 43.5, 44.0, 95.5, 41.0, 41.5, 42.0, 43.0};
    final double[] valuesL = new double[]{3.299999952316284, 6.0, 9.199999809265137, 9.449999809265137, 9.5};
    final double[] valuesM = new double[]{1.7000000476837158, 47.5, 48.5, 49.0, 49.5};
    final double[] valuesN = new double[]{38.0, 38.5, 95.0, 95.5, 97.0};
    final double[] valuesO = new double[]{43.5, 95.5};
    final double[] valuesP = new double[]{39.0, 39.5, 99.75};
    final double[] valuesQ = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 4.0};
    /**
     * valuesR, valuesS and valuesT all begin with the five entries of valuesQ; valuesU shares only
     * its first four.
     */
    final double[] valuesR = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 4.0, 2.5, 67.0, 92.0};
    final double[] valuesS = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 4.0, 96.0};
    final double[] valuesT = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 4.0, 68.5};
    final double[] valuesU = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 2.0, 2.5, 3.0, 3.5, 95.0};
    final double[] valuesV = new double[]{95.0, 67.5};
    /**
     * Single-element tables like this one accept only index 0.
     */
    final double[] valuesW = new double[]{64.5};
    final double[] valuesX = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 76.0, 94.0, 95.0, 99.9000015258789};
    final double[] valuesY = new double[]{95.0};
    final double[] valuesZ = new double[]{25.0, 27.5, 30.0, 47.5, 50.0, 52.5, 94.0};
    final double[] valuesUA = new double[]{4.0, 26.5};
    final double[] valuesUB = new double[]{52.0, 92.0};
    final double[] valuesUC = new double[]{9.199999809265137, 9.699999809265137, 38.0, 38.5, 74.0, 75.5, 89.5, 95.5};
    final double[] valuesUD = new double[]{0.8999999761581421, 4.0, 8.0, 9.399999618530273, 9.449999809265137, 32.5, 46.0, 76.5, 86.0, 92.0};
    final double[] valuesUE = new double[]{0.8999999761581421, 4.0, 8.0, 9.449999809265137, 82.0, 82.5};
    final double[] valuesUF = new double[]{3.5, 3.5999999046325684, 6.300000190734863};
    final double[] valuesUG = new double[]{0.8999999761581421, 4.0, 8.0, 9.399999618530273, 9.449999809265137, 58.5, 59.0, 72.0};
    final double[] valuesUH = new double[]{7.5, 9.399999618530273, 65.5};
    final double[] valuesUI = new double[]{2.5999999046325684, 4.0, 4.900000095367432, 9.399999618530273, 19.5};
    final double[] valuesUJ = new double[]{88.5, 9.399999618530273};
    final double[] valuesUK = new double[]{2.5, 2.5999999046325684, 4.0, 4.900000095367432, 9.399999618530273};
    final double[] valuesUL = new double[]{2.5, 3.5, 4.0,
            4.900000095367432, 9.399999618530273, 9.5, 88.0};
    final double[] valuesUM = new double[]{99.5};
    final double[] valuesUN = new double[]{57.0};
    final double[] valuesUO = new double[]{2.5};
    final double[] valuesUP = new double[]{45.5};
    final double[] valuesUQ = new double[]{13.0, 89.0};
    final double[] valuesUR = new double[]{29.0, 58.5};
    final double[] valuesUS = new double[]{8.5};
    final double[] valuesUT = new double[]{20.0, 22.0, 42.0, 49.0, 63.0};
    final double[] valuesUU = new double[]{62.5, 64.5, 67.5, 76.0, 76.5, 95.0, 100.0};
    final double[] valuesUV = new double[]{0.8999999761581421, 2.5, 3.299999952316284, 9.199999809265137, 69.0, 79.0, 95.5};
    final double[] valuesUW = new double[]{11.5, 19.5, 26.0, 58.0, 69.0, 79.0, 84.5, 97.5};
    /**
     * 1.7000000476837158 appears at index 1 and again at index 8.
     */
    final double[] valuesUX = new double[]{0.699999988079071, 1.7000000476837158, 2.5999999046325684, 9.199999809265137, 9.399999618530273, 35.5, 36.0, 36.5, 1.7000000476837158, 3.799999952316284, 8.100000381469727, 9.600000381469727};
    final double[] valuesUY = new double[]{1.2000000476837158, 9.399999618530273};
    /**
     * The first seven entries match valuesAa and valuesAb; each list then adds its own tail.
     */
    final double[] valuesUZ = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 76.0, 95.0, 99.9000015258789, 2.5, 67.0, 92.0, 94.0};
    final double[] valuesAa = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 76.0, 95.0, 99.9000015258789, 96.0, 94.0};
    final double[] valuesAb = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 76.0, 95.0, 99.9000015258789, 68.5, 94.0};
    final double[] valuesAc = new double[]{9.5, 62.0};
    final double[] valuesAd = new double[]{1.600000023841858, 3.200000047683716, 3.799999952316284, 4.800000190734863, 5.800000190734863, 6.400000095367432, 7.199999809265137};
    final double[] valuesAe = new double[]{62.5};
    final double[] valuesAf = new double[]{2.5999999046325684, 8.0, 9.399999618530273, 60.0, 61.0, 62.0, 63.0, 64.5, 66.0, 68.0};
    final double[] valuesAg = new double[]{8.25, 9.350000381469727};
    final double[] valuesAh = new double[]{3.5, 3.799999952316284, 8.100000381469727, 9.399999618530273};
    final double[] valuesAi = new double[]{3.799999952316284, 5.900000095367432, 7.699999809265137, 63.0, 65.0};
    final double[] valuesAj = new double[]{8.100000381469727, 64.80000305175781, 68.5, 87.0};
    final double[] valuesAk = new double[]{8.100000381469727, 9.399999618530273};
    final double[] valuesAl = new double[]{2.799999952316284, 3.299999952316284, 8.100000381469727, 9.199999809265137};
    final double[] valuesAm = new double[]{52.75, 53.0, 53.5};
    final double[] valuesAn = new double[]{9.449999809265137, 52.75, 53.0};
    final double[] valuesAo = new double[]{43.5, 88.0};
    final double[] valuesAp = new double[]{2.200000047683716, 10.0};
    final double[] valuesAq = new double[]{2.450000047683716, 3.5999999046325684, 3.9000000953674316, 6.300000190734863, 8.5};
    final double[] valuesAr = new double[]{2.200000047683716, 7.5, 10.0, 17.899999618530273, 20.0, 20.399999618530273, 24.5, 31.100000381469727, 31.5, 33.29999923706055, 37.5, 43.5, 47.5, 56.5, 88.0};
}
