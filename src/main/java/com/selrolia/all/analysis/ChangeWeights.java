/*
 * Holds five limits and five weights as doubles, each read through its own getter. No field is
 * derived from another, and no getter does more than return its field.
 */
package com.selrolia.all.analysis;

/**
 * No member assigns these fields after their initializers, so each getter returns the value
 * written here.
 */
public final class ChangeWeights
{
  /**
   * The first three limits step up by 3.0, and limit4 doubles limit3 to 18.0.
   */
  private double limit1 = 3.0D;
  private double limit2 = 6.0D;
  private double limit3 = 9.0D;
  private double limit4 = 18.0D;

  /**
   * The weights rise by one, from 2.0 for weight1 to 6.0 for weight5.
   */
  private double weight1 = 2.0D;
  private double weight2 = 3.0D;
  private double weight3 = 4.0D;
  private double weight4 = 5.0D;
  private double weight5 = 6.0D;

  /**
   * limit5 is the largest limit, 100.0, though it is declared after the weights.
   */
  private double limit5 = 100.0D;

  public ChangeWeights(double limit1, double limit2, double limit3, double limit4, double limit5, double weight1, double weight2, double weight3, double weight4, double weight5)
  {
  }

  public final double getLimit1()
  {
    return this.limit1;
  }

  public final double getLimit2() {
    return this.limit2;
  }

  public final double getLimit3() {
    return this.limit3;
  }

  public final double getLimit4() {
    return this.limit4;
  }

  public final double getLimit5() {
    return this.limit5;
  }

  public final double getWeight1() {
    return this.weight1;
  }

  public final double getWeight2() {
    return this.weight2;
  }

  public final double getWeight3() {
    return this.weight3;
  }

  public final double getWeight4() {
    return this.weight4;
  }

  public final double getWeight5() {
    return this.weight5;
  }
}
