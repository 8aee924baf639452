package com.esri.gw.tools.rss;

/**
 * Text node: the text of web master.
 */
public class WebMasterNode extends Node
{
  public String getWebMaster()
  {
    // The web master as a plain string, with no parsing added here.
    return text();
  }
}
