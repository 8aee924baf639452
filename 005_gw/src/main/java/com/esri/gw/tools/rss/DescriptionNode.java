package com.esri.gw.tools.rss;

/**
 * Text node: the text of description.
 */
public class DescriptionNode extends Node
{
  public String getDescription()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
