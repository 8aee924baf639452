package com.esri.gw.tools.rss;

/**
 * Text node: the text of comments.
 */
public class CommentsNode extends Node
{
  public String getComments()
  {
    // Trimmed text, or null when the element never opened.
    return text();
  }
}
