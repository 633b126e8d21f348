/*
 * Turns 65536 char samples into a magnitude spectrum and then into per-point difference samples.
 * computeSpectrum copies the input into doubles, runs an in-place radix-2 FFT (bit-reversal
 * reordering, butterfly passes, then an unpacking pass over the low bins), and stores the first
 * pointCount magnitudes with their frequencies. buildSamples reads that stored spectrum, so it
 * must run afterwards. It builds absolute or relative differences between neighbouring bins and,
 * in the corridor modes, rewrites later points to 0 or 1 depending on whether they lie inside a
 * percentage band around a local mean.
 */
package com.selrolia.all.analysis;

import com.ralrazo.widget.CalendarController;

public final class SpectrumAnalyser {

  /**
   * Spacing between consecutive entries of frequencies.
   */
  private double binWidth = 0.09999206462975099D;
  private double[] spectrum;
  /**
   * 100 / binWidth truncates to 1000, so pointCount is 1001, which is the length of both spectrum
   * and frequencies.
   */
  private int pointCount = (int)(100.0D / binWidth) + 1;
  private double[] frequencies;

  // returns the index of the n-th following sample in the given direction, or 0 if there is none
  private static int findCrossing(Sample[] samples, int index, int crossingNumber, Polarity direction)
  {
    // Counts every later sample on the requested side of zero, not sign changes. For example, with
    // values -1, 2, 3 after index, POSITIVE and crossingNumber 2 return the index of 3.
    int crossing = 0;
    // Scans from index + 1 up to length - 2, so neither the start sample nor the last sample is
    // ever counted. A return of 0 means no such crossing.
    for (int i = index + 1; i < samples.length - 1; i++) {
      if (direction == Polarity.POSITIVE) {
        if ((samples[i].getValue() > 0 && ++crossing == crossingNumber))
        {
          return i;
        }
      }
      else if ((direction == Polarity.NEGATIVE) &&
          (samples[i].getValue() <= 0 && ++crossing == crossingNumber))
      {
        return i;
      }
    }

    return 0;
  }

  public final void computeSpectrum(char[] samples, CalendarController controller) {
    // Holds 32768 complex values as interleaved real/imaginary pairs; samples must have at least
    // 65536 entries, and any beyond that are ignored.
    double[] data = new double[65536];
    this.spectrum = new double[this.pointCount];
    this.frequencies = new double[this.pointCount];

    // forwarding data to new array by transformation char to double
    for (int i = 0; i < 65536; i++)
    {
      data[i] = samples[i];
    }

    int i = 1;
    int j = 1;
    int m = 0;

    // bit-reversal reordering
    for (int k = 1; k <= 32768; k++) {
      m = 32768;
      j = k * 2 - 1;
      // Swapping only when i > j exchanges each bit-reversed pair exactly once.
      if (i > j) {
        // swap
        double tmpReal = data[i - 1];
        double tmpImaginary = data[i];

        data[i - 1] = data[j - 1];
        data[i] = data[j];

        data[j - 1] = tmpReal;
        data[j] = tmpImaginary;
      }
      // Carries through the halves of the range to advance i to the bit-reversed successor of the
      // current position.
      while ((m >= 2) && (i > m)) {
        i = i - m;
        m = m / 2;
      }
      i += m;
    }

    int n = 65536;
    int mmax = 2;
    double theta = 0.0D;
    int l = 0;

    // Each pass doubles the butterfly span; mmax goes 2, 4, ... 65536, so there are 15 passes.
    while (n > mmax) {
      l = mmax;
      mmax = l * 2;
      theta = 6.283185307179586D / (double)(1 * l);
      // wpr equals cos(theta) - 1 and wpi equals sin(theta), so the update at the end of the ii
      // loop rotates (wr, wi) by theta without calling cos or sin at each step.
      double wpr = -2.0D * Math.pow(Math.sin(0.5D * theta), 2.0D);
      double wpi = Math.sin(theta);

      double wr = 1.0D;
      double wi = 0.0D;

      int ii = 1;
      while (ii <= (int)(l / 2.0D)) {
        m = ii * 2 - 1;
        int step = 0;
        while (step <= (int)((n - m) / mmax)) {
          int first = m + step * mmax;
          int second = first + l;

          // Complex product of the twiddle factor (wr, wi) and the second element of the
          // butterfly.
          double tmpReal = wr * data[second - 1] - wi * data[second];
          double tmpImaginary = wr * data[second] + wi * data[second - 1];

          data[second - 1] = (data[first - 1] - tmpReal);
          data[second] = (data[first] - tmpImaginary);

          data[first - 1] = (tmpReal + data[first - 1]);
          data[first] = (tmpImaginary + data[first]);

          step++;
        }
        double tmpWr = wr;
        wr = wr * wpr - wi * wpi + wr;
        wi = wi * wpr + tmpWr * wpi + wi;

        ii++;
      }
    }

    // Uses the same cos-1 and sin form as the pass loop, and the angle given to sin is twice the
    // one inside wpr.
    double wpr = -2.0D * Math.pow(Math.sin(4.7936899621426287E-005D), 2.0D);
    double wpi = Math.sin(9.587379924285257E-005D);

    // Starts one rotation step in, matching the first unpacked index at k = 2.
    double wr = 1.0D + wpr;
    double wi = wpi;

    // Only k from 2 to 13107 is unpacked, touching ii = 2..26212 and the mirrors n - ii; the
    // magnitude loop later reads only indices 2..2003.
    for (int k = 2; k <= 13107; k++) {
      int ii = k + k - 2;
      int i3 = n - ii;

      // Splits each mirrored pair into its even part (h1) and odd part (h2) before they are
      // recombined with the twiddle factor.
      double h1r = 0.5D * (data[ii] + data[i3]);
      double h1i = 0.5D * (data[(ii + 1)] - data[(i3 + 1)]);
      double h2r = 0.5D * (data[(ii + 1)] + data[(i3 + 1)]);
      double h2i = -0.5D * (data[ii] - data[i3]);

      data[ii] = (h1r + wr * h2r - wi * h2i);
      data[(ii + 1)] = (h1i + wr * h2i + wi * h2r);

      data[i3] = (h1r - wr * h2r + wi * h2i);
      data[(i3 + 1)] = (-h1i + wr * h2i + wi * h2r);

      double tmpWr = wr;
      wr = wr * wpr - wi * wpi + wr;
      wi = wi * wpr + tmpWr * wpi + wi;
    }

    // or by add real with image
    double tmp = data[0];
    data[0] = (tmp + data[1]);
    data[1] = (tmp - data[1]);
    // formel Pxx = sqrt(xx^2 + xy^2)

    int pointNr = 0;
    // Uses only even i and reads the pair (i, i+1), so pointNr 0 takes data[2] and data[3] and the
    // pair at data[0..1] is skipped; the loop stops after pointCount values.
    for (i = 2; i < n; i++) {
      if (i % 2 == 0) {
        if (pointNr == this.pointCount) break;
        // forwarding spectrum value
        double real = data[i];
        double imaginary = data[(i + 1)];

        // The magnitude is divided by n, which is 65536.
        this.spectrum[pointNr] = (Math.sqrt(real * real + imaginary * imaginary) / n);

        pointNr++;
      }
    }
    // frequencies[m] is binWidth times m, so index 1000 is about 99.99.
    for (m = 0; m < this.pointCount; m++) this.frequencies[m] = (this.binWidth * m);
  }

  public final Sample[] buildSamples(Parameters params, CalcMode mode) {
    // Reads spectrum, so computeSpectrum must have run first, or spectrum is still null.
    Sample[] samples = new Sample[this.pointCount];

    // init first two points and the last point
    samples[0] = new Sample();
    samples[1] = new Sample();
    samples[(this.pointCount - 1)] = new Sample();

    // Point i compares spectrum[i-1] with spectrum[i-2]. With spectrum[1] = 5 and spectrum[0] = 4,
    // point 2 gets value 1 in the absolute modes or 0.2 in the relative ones, and change 0.25. A
    // zero divisor gives Infinity or NaN, not an exception.
    for (int i = 2; i < this.pointCount - 1; i++) {
      if ((mode == CalcMode.Absolut) || (mode == CalcMode.AbsCoridor))
      {
        samples[i] = new Sample();
        samples[i].setValue(this.spectrum[(i - 1)] - this.spectrum[(i - 2)]);
      }
      else {
        samples[i] = new Sample();
        samples[i].setValue((this.spectrum[(i - 1)] - this.spectrum[(i - 2)]) / this.spectrum[(i - 1)]);
      }

      samples[i].setChange((this.spectrum[(i - 1)] - this.spectrum[(i - 2)]) / this.spectrum[(i - 2)]);
    }

    if ((mode == CalcMode.RelCoridor) || (mode == CalcMode.AbsCoridor)) {
      // The loop rewrites values in place, in order, so later iterations see first-crossing points
      // already set to 0 or 1.
      for (int i = 2; i < samples.length - 1; i++)
      {
        Polarity direction;
        // A value of exactly 0 counts as NEGATIVE.
        if (samples[i].getValue() > 0.0D) direction = Polarity.POSITIVE; else
          direction = Polarity.NEGATIVE;
        int firstCrossing = findCrossing(samples, i, 1, direction);
        int secondCrossing = findCrossing(samples, i, 2, direction);
        // Needs two further samples on the same side; otherwise point i leaves everything
        // unchanged.
        if (firstCrossing == 0 || secondCrossing == 0) continue;

        // Averages the two midpoints, which is (v_i + 2 v_first + v_second) / 4; values 2, 6 and 2
        // give a mean of 4.
        double mean = 
          ((samples[i].getValue() + samples[firstCrossing].getValue()) / 2.0D + (samples[firstCrossing].getValue() + samples[secondCrossing].getValue()) / 2.0D) / 2.0D;

        // With percentage 10 and a mean of 4 or -4, the band is 3.6..4.4 or -4.4..-3.6. A first
        // crossing inside that band becomes 0, outside it becomes 1.
        double upper = (params.corridorPercent * Math.abs(mean)) / 100.0D + mean;
        double lower = mean - (params.corridorPercent * Math.abs(mean)) / 100.0D;

        // Both band edges are inclusive, so a value equal to upper or lower becomes 0.
        if (!(samples[firstCrossing].getValue() > upper) && !(samples[firstCrossing].getValue() < lower))
          samples[firstCrossing].setValue(0.0D); 
        else {
          samples[firstCrossing].setValue(1.0D);
        }
      }
    }

    return samples;
  }
}
