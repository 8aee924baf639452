package com.esri.gw.tools.rss;

/**
 * Text node: the text of image.
 */
public class ImageNode extends Node
{
  public String getImage()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
