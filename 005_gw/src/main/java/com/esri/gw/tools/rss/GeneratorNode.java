package com.esri.gw.tools.rss;

/**
 * Text node: the text of generator.
 */
public class GeneratorNode extends Node
{
  public String getGenerator()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
