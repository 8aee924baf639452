package com.esri.gw.tools.rss;

/**
 * Text node: the text of cloud.
 */
public class CloudNode extends Node
{
  public String getCloud()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
