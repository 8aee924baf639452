package com.esri.gw.tools.rss;

/**
 * Text node: the text of last build date.
 */
public class LastBuildDateNode extends Node
{
  public String getLastBuildDate()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
