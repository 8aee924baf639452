package com.esri.gw.tools.rss;

/**
 * Text node: the text of publisher.
 */
public class PublisherNode extends Node
{
  public String getPublisher()
  {
    // The publisher as a plain string, with no parsing added here.
    return text();
  }
}
