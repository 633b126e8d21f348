/*
 * Modes that choose how buildSamples derives values; the constructor ignores its index.
 */
package com.selrolia.all.analysis;

public enum CalcMode
{
  Absolut(0), Relative(1), AbsCoridor(2), RelCoridor(3), WindowsCalc(4);

  CalcMode(int index) {}
}
