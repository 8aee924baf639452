package com.esri.gw.tools.rss;

/**
 * Text node: the text of text input.
 */
public class TextInputNode extends Node
{
  public String getTextInput()
  {
    // Returned as one string; this class adds no parsing of its own.
    return text();
  }
}
