package com.esri.gw.tools.rss;

/**
 * Text node: the text of source.
 */
public class SourceNode extends Node
{
  public String getSource()
  {
    // The source as a plain string, with no parsing done here.
    return text();
  }
}
