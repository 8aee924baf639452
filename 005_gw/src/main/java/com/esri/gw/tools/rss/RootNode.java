package com.esri.gw.tools.rss;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of a feed: an Atom feed (root element {@code feed}) or an RSS document (any other root), built from the
 * events by qualified name. Also hands out the feature ids.
 */
public class RootNode extends DefaultHandler
{
  private AtomNode atom;

  private RssNode rss;

  private Node top;

  private int idCount;

  /** The Atom feed, null for an RSS document. */
  public AtomNode getAtom()
  {
    return atom;
  }

  /** The RSS document, null for an Atom feed. */
  public RssNode getRss()
  {
    return rss;
  }

  /** A new decimal id on each call. */
  public synchronized String generateId()
  {
    // Pre-increment, so the first id is 1; synchronized so that concurrent callers never get the
    // same id.
    return Integer.toString(++idCount);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    // The first element picks the document kind: a root whose local name is feed, in any case,
    // builds an Atom feed, and any other root builds an RSS document.
    if (top == null)
    {
      if (Node.localName(qName).equalsIgnoreCase("feed"))
      {
        top = atom = new AtomNode(this);
      }
      else
      {
        top = rss = new RssNode();
      }
    }
    top.startElement(qName, attributes);
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    top.endElement(qName);
  }

  @Override
  public void characters(char[] ch, int start, int length)
  {
    if (top != null)
    {
      top.characters(ch, start, length);
    }
  }
}
