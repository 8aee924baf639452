package com.esri.gw.tools.rss;

/**
 * Text node: the text of skip hours.
 */
public class SkipHoursNode extends Node
{
  public String getSkipHours()
  {
    // Kept as text; the listed hours are not split or parsed here.
    return text();
  }
}
