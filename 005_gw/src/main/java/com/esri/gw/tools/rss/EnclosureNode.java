package com.esri.gw.tools.rss;

/**
 * Text node: the text of enclosure.
 */
public class EnclosureNode extends Node
{
  public String getEnclosure()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
