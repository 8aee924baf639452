package com.esri.gw.tools.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the feed element nodes. A node follows one element: the first start element opens it, nested elements count
 * its depth and the matching end element closes it. Characters go down {@link #child} or {@link #childNode} to the
 * deepest open node, which keeps them as its text.
 */
public abstract class Node
{
  Node child;

  Node childNode;

  private StringBuilder text;

  private boolean tagOpen;

  private int depth;

  public boolean isTagOpen()
  {
    return tagOpen;
  }

  public boolean isTagClosed()
  {
    return !tagOpen;
  }

  public void OpenTag()
  {
    tagOpen = true;
    // Depth 1 is this node's own element, and each nested start raises it.
    depth = 1;
    // The text restarts on each open, so a reused node keeps only the text of its last element.
    text = new StringBuilder();
  }

  public void CloseTag()
  {
    tagOpen = false;
    depth = 0;
  }

  public void startElement(String name, Attributes attributes) throws SAXException
  {
    if (isTagClosed())
    {
      OpenTag();
    }
    else
    {
      depth++;
    }
  }

  public void endElement(String name) throws SAXException
  {
    // Ends outside an open element are ignored. The end that brings depth to 0 closes the node.
    if (isTagOpen() && --depth == 0)
    {
      CloseTag();
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    // A parent's current child gets the characters first, so nested text never lands in the
    // parent.
    if (child != null)
    {
      child.characters(ch, start, length);
    }
    else if (childNode != null)
    {
      childNode.characters(ch, start, length);
    }
    else if (isTagOpen())
    {
      text.append(ch, start, length);
    }
  }

  /** The trimmed text of the element, null when it was never opened. */
  protected String text()
  {
    return text == null ? null : text.toString().trim();
  }

  /** The numbers of the text, separated by white space or commas; what is not a number is skipped. */
  protected double[] numbers()
  {
    List<Double> values = new ArrayList<Double>();
    String t = text();
    if (t != null)
    {
      // Example: "10,20 abc 30" gives [10, 20, 30].
      for (String part : t.split("[\\s,]+"))
      {
        try
        {
          values.add(Double.valueOf(part));
        }
        catch (NumberFormatException e)
        {
          // not a number
        }
      }
    }
    double[] result = new double[values.size()];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = values.get(i);
    }
    return result;
  }

  /** The element name without its namespace prefix. */
  static String localName(String name)
  {
    // With no colon, indexOf gives -1, so the whole name is kept.
    return name.substring(name.indexOf(':') + 1);
  }
}
