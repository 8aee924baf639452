package com.esri.gw.tools.rss;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the nodes that hand each direct child element to a child node of its kind, and take that node when its
 * element closes.
 */
abstract class ParentNode extends Node
{
  /** The node for a direct child element of that name. */
  abstract Node newChild(String name);

  /** Takes a child node whose element has closed. */
  abstract void childClosed(Node closed);

  @Override
  public void startElement(String name, Attributes attributes) throws SAXException
  {
    if (isTagClosed())
    {
      OpenTag();
      // The parent's own start only opens it. Later starts go to a child.
      return;
    }
    if (child == null)
    {
      // A child is made only for a direct child element. Deeper starts go to that child.
      child = newChild(name);
    }
    child.startElement(name, attributes);
  }

  @Override
  public void endElement(String name) throws SAXException
  {
    if (child == null)
    {
      // With no open child, this end belongs to the parent's own element.
      CloseTag();
      return;
    }
    child.endElement(name);
    if (child.isTagClosed())
    {
      childClosed(child);
      // Cleared so the next start element makes a new child.
      child = null;
    }
  }
}
