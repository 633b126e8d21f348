package com.selrolia.all.analysis;

/**
 * No member assigns these fields after their initializers, so each getter returns the value
 * written here.
 */
public final class Parameters2
{
  private double fastSize = 3.0D;
  private double slowSize = 6.0D;
  private double signalSize = 9.0D;
  private double windowSize = 18.0D;

  private double factorF = 2.0D;
  private double factorG = 3.0D;
  private double factorH = 4.0D;
  private double factorI = 5.0D;
  private double factorJ = 6.0D;

  private double percentage = 100.0D;

  public Parameters2(double windowSize, double factorF, double factorG, double factorH, double factorI, double factorJ, double percentage, double fastSize, double slowSize, double signalSize)
  {
  }

  public final double getFastSize()
  {
    return this.fastSize;
  }

  public final double getSlowSize() {
    return this.slowSize;
  }

  public final double getSignalSize() {
    return this.signalSize;
  }

  public final double getWindowSize() {
    return this.windowSize;
  }

  public final double getPercentage() {
    return this.percentage;
  }

  public final double getFactorF() {
    return this.factorF;
  }

  public final double getFactorG() {
    return this.factorG;
  }

  public final double getFactorH() {
    return this.factorH;
  }

  public final double getFactorI() {
    return this.factorI;
  }

  public final double getFactorJ() {
    return this.factorJ;
  }
}
