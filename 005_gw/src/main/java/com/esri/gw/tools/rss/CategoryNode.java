package com.esri.gw.tools.rss;

/**
 * Text node: the text of category.
 */
public class CategoryNode extends Node
{
  public String getCategory()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
