package com.esri.gw.tools.rss;

/**
 * Node of a longitude in degrees, 0 when the text is not a number.
 */
public class LongitudeNode extends Node
{
  public double getLongitude()
  {
    double[] n = numbers();
    // Uses the first number only. No number gives 0, the same as a real 0.
    return n.length > 0 ? n[0] : 0;
  }
}
