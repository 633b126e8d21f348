/*
 * Declares named constant arrays of double values, one per channel number plus one called
 * semaphore, with no methods or logic. Entries mix exact doubles with float literals widened to
 * double, so an equality test depends on which form each entry uses. In general the arrays are
 * neither sorted nor free of repeats.
 */
package com.selrolia.all.protocol;

/**
 * Interface fields are implicitly public, static and final, so each array is one shared instance;
 * final fixes only the reference, and a write to any element is seen by every reader.
 */
public interface ValueTables {
    /**
     * Not sorted and not unique: 54.0 sits at indexes 2 and 4 and 5.0 follows it, so neither
     * binary search nor a map that assumes distinct values fits this array.
     */
    final double[] channel1 = new double[]{43.0, 53.0, 54.0, 54.25, 54.0, 5.0, 63.0, 86.0};
    final double[] channel2 = new double[]{2.8, 3.3, 3.5, 8.1};
    /**
     * Values like 2.799999952316284 are float literals widened to double: (double) 2.8f is exactly
     * that, so 2.8 from channel2 never compares equal to it. Cast both sides to float or compare
     * with a tolerance.
     */
    final double[] channel3 = new double[]{2.799999952316284, 3.299999952316284, 3.5, 8.100000381469727, 9.199999809265137};
    final double[] channel4 = new double[]{3.5, 8.100000381469727, 43.0, 53.0, 54.0, 63.0, 86.0};
    /**
     * Runs in descending order, unlike channel4 just above it.
     */
    final double[] channel5 = new double[]{85.5, 6.5, 3.299999952316284};
    final double[] channel6 = new double[]{73.0, 49.0, 59.75, 55.5, 74.5};
    final double[] channel7 = new double[]{9.399999618530273, 10.0, 73.0, 83.0};
    /**
     * Exact doubles such as 2.5, 6.0 and 56.25 sit beside widened floats; halves and quarters are
     * the same in either form, e.g. (double) 56.25f == 56.25.
     */
    final double[] channel8 = new double[]{0.8999999761581421, 2.5, 2.5999999046325684, 3.299999952316284, 6.0, 8.5, 9.800000190734863, 56.0, 56.25};
    final double[] channel9 = new double[]{17.0, 0.8999999761581421, 2.5, 3.299999952316284, 9.800000190734863};
    final double[] channel10 = new double[]{0.8999999761581421, 2.5, 3.299999952316284, 9.800000190734863, 56.0, 63.5, 74.5};
    /**
     * The last four entries, 41.0 to 43.0, come after 95.5, so the array rises only through index
     * 6.
     */
    final double[] channel11 = new double[]{39.0, 39.5, 40.0, 40.5, 43.5, 44.0, 95.5, 41.0, 41.5, 42.0, 43.0};
    final double[] channel12 = new double[]{3.299999952316284, 6.0, 9.199999809265137, 9.449999809265137, 9.5};
    final double[] channel13 = new double[]{1.7000000476837158, 47.5, 48.5, 49.0, 49.5};
    final double[] channel14 = new double[]{38.0, 38.5, 95.0, 95.5, 97.0};
    final double[] channel15 = new double[]{43.5, 95.5};
    final double[] channel16 = new double[]{39.0, 39.5, 99.75};
    final double[] channel17 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 4.0};
    /**
     * channel18, channel19 and channel20 all begin with the five entries of channel17; channel21
     * shares only its first four.
     */
    final double[] channel18 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 4.0, 2.5, 67.0, 92.0};
    final double[] channel19 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 4.0, 96.0};
    final double[] channel20 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 4.0, 68.5};
    final double[] channel21 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 2.0, 2.5, 3.0, 3.5, 95.0};
    final double[] channel22 = new double[]{95.0, 67.5};
    final double[] channel23 = new double[]{64.5};
    /**
     * Shares its first four entries with channel17 but ends in (double) 99.9f, which is slightly
     * greater than 99.9.
     */
    final double[] channel24 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 76.0, 94.0, 95.0, 99.9000015258789};
    final double[] channel25 = new double[]{95.0};
    final double[] channel26 = new double[]{25.0, 27.5, 30.0, 47.5, 50.0, 52.5, 94.0};
    final double[] channel27 = new double[]{4.0, 26.5};
    final double[] channel28 = new double[]{52.0, 92.0};
    final double[] channel29 = new double[]{9.199999809265137, 9.699999809265137, 38.0, 38.5, 74.0, 75.5, 89.5, 95.5};
    /**
     * channel30, channel31 and channel33 all start with (double) 0.9f, 4.0 and 8.0; channel31 then
     * omits the widened 9.4f that the other two carry.
     */
    final double[] channel30 = new double[]{0.8999999761581421, 4.0, 8.0, 9.399999618530273, 9.449999809265137, 32.5, 46.0, 76.5, 86.0, 92.0};
    final double[] channel31 = new double[]{0.8999999761581421, 4.0, 8.0, 9.449999809265137, 82.0, 82.5};
    final double[] channel32 = new double[]{3.5, 3.5999999046325684, 6.300000190734863};
    final double[] channel33 = new double[]{0.8999999761581421, 4.0, 8.0, 9.399999618530273, 9.449999809265137, 58.5, 59.0, 72.0};
    final double[] channel34 = new double[]{7.5, 9.399999618530273, 65.5};
    final double[] channel35 = new double[]{2.5999999046325684, 4.0, 4.900000095367432, 9.399999618530273, 19.5};
    final double[] channel36 = new double[]{88.5, 9.399999618530273};
    final double[] channel37 = new double[]{2.5, 2.5999999046325684, 4.0, 4.900000095367432, 9.399999618530273};
    /**
     * Matches channel37 at 2.5, 4.0, 4.9f and 9.4f but has 3.5 where channel37 has 2.6f, then adds
     * 9.5 and 88.0.
     */
    final double[] channel38 = new double[]{2.5, 3.5, 4.0,
            4.900000095367432, 9.399999618530273, 9.5, 88.0};
    final double[] channel39 = new double[]{99.5};
    final double[] channel40 = new double[]{57.0};
    final double[] channel41 = new double[]{2.5};
    final double[] channel42 = new double[]{45.5};
    final double[] channel45 = new double[]{13.0, 89.0};
    final double[] channel46 = new double[]{29.0, 58.5};
    final double[] channel47 = new double[]{8.5};
    final double[] channel48 = new double[]{20.0, 22.0, 42.0, 49.0, 63.0};
    final double[] channel49 = new double[]{62.5, 64.5, 67.5, 76.0, 76.5, 95.0, 100.0};
    final double[] channel50 = new double[]{0.8999999761581421, 2.5, 3.299999952316284, 9.199999809265137, 69.0, 79.0, 95.5};
    final double[] channel51 = new double[]{11.5, 19.5, 26.0, 58.0, 69.0, 79.0, 84.5, 97.5};
    /**
     * (double) 1.7f appears twice, at indexes 1 and 8, so the twelve entries hold eleven distinct
     * values.
     */
    final double[] channel52 = new double[]{0.699999988079071, 1.7000000476837158, 2.5999999046325684, 9.199999809265137, 9.399999618530273, 35.5, 36.0, 36.5, 1.7000000476837158, 3.799999952316284, 8.100000381469727, 9.600000381469727};
    final double[] channel53 = new double[]{1.2000000476837158, 9.399999618530273};
    /**
     * The first seven entries match channel55 and channel56; each list then adds its own tail.
     */
    final double[] channel54 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 76.0, 95.0, 99.9000015258789, 2.5, 67.0, 92.0, 94.0};
    final double[] channel55 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 76.0, 95.0, 99.9000015258789, 96.0, 94.0};
    final double[] channel56 = new double[]{2.6500000953674316, 9.600000381469727, 9.699999809265137, 67.5, 76.0, 95.0, 99.9000015258789, 68.5, 94.0};
    final double[] channel57 = new double[]{9.5, 62.0};
    final double[] channel58 = new double[]{1.600000023841858, 3.200000047683716, 3.799999952316284, 4.800000190734863, 5.800000190734863, 6.400000095367432, 7.199999809265137};
    final double[] channel59 = new double[]{62.5};
    final double[] channel60 = new double[]{2.5999999046325684, 8.0, 9.399999618530273, 60.0, 61.0, 62.0, 63.0, 64.5, 66.0, 68.0};
    /**
     * 9.350000381469727 is (double) 9.35f, while 8.25 is exact as both float and double.
     */
    final double[] channel61 = new double[]{8.25, 9.350000381469727};
    final double[] channel62 = new double[]{3.5, 3.799999952316284, 8.100000381469727, 9.399999618530273};
    final double[] channel63 = new double[]{3.799999952316284, 5.900000095367432, 7.699999809265137, 63.0, 65.0};
    /**
     * 64.80000305175781 is the float nearest 64.8, widened, so it lies above 64.8, whereas
     * 2.799999952316284 in channel3 lies below 2.8.
     */
    final double[] channel64 = new double[]{8.100000381469727, 64.80000305175781, 68.5, 87.0};
    final double[] channel65 = new double[]{8.100000381469727, 9.399999618530273};
    /**
     * Equals channel3 with its 3.5 entry removed, element for element in the same widened-float
     * forms.
     */
    final double[] channel66 = new double[]{2.799999952316284, 3.299999952316284, 8.100000381469727, 9.199999809265137};
    final double[] channel67 = new double[]{52.75, 53.0, 53.5};
    final double[] channel68 = new double[]{9.449999809265137, 52.75, 53.0};
    final double[] channel71 = new double[]{43.5, 88.0};
    final double[] channel72 = new double[]{2.200000047683716, 10.0};
    final double[] channel73 = new double[]{2.450000047683716, 3.5999999046325684, 3.9000000953674316, 6.300000190734863, 8.5};
    /**
     * Strictly ascending across all fifteen entries, from (double) 2.2f to 88.0, so unlike
     * channel1 it suits Arrays.binarySearch.
     */
    final double[] semaphore = new double[]{2.200000047683716, 7.5, 10.0, 17.899999618530273, 20.0, 20.399999618530273, 24.5, 31.100000381469727, 31.5, 33.29999923706055, 37.5, 43.5, 47.5, 56.5, 88.0};
}
