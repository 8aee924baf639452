package com.esri.gw.tools.rss;

/**
 * Text node: the text of skip days.
 */
public class SkipDaysNode extends Node
{
  public String getSkipDays()
  {
    // Kept as text; the listed days are not split or parsed here.
    return text();
  }
}
