package com.esri.gw.tools.rss;

/**
 * Text node: the text of copyright.
 */
public class CopyrightNode extends Node
{
  public String getCopyright()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
