package com.esri.gw.tools.rss;

/**
 * Text node: the text of docs.
 */
public class DocsNode extends Node
{
  public String getDocs()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
