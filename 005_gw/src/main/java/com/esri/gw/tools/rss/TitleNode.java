package com.esri.gw.tools.rss;

/**
 * Text node: the text of a title.
 */
public class TitleNode extends Node
{
  public String getTitle()
  {
    // RssNode.childClosed reads this to set the document title.
    return text();
  }
}
